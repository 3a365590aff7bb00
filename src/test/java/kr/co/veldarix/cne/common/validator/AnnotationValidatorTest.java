/*
 * Exercises AnnotationValidator on plain objects whose fields carry TLValid or TLValids
 * annotations, reading each result's success flag and message. The forms cover views with their
 * text or checked state, several rules on one field, a field decided by a Constraint, and group
 * numbers with and without strict order. A last test matches the regular expressions held by
 * TL_VALID_TYPE directly.
 */
package kr.co.veldarix.cne.common.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

import kr.co.veldarix.cne.R;

/**
 * The validator as a screen uses it: the form's views carry the rules, and the first failing
 * rule in order gives its message.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationValidatorTest {

    /**
     * Used to build the views and to resolve message IDs into the strings the validator returns.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    static class LoginForm {
        @TLValid(order = 1, type = TL_VALID_TYPE.NOT_NULL, errorMessageResId = R.string.theater_login_input_required)
        EditText memberId;
        /**
         * MOBILE_PHONE accepts a 010 number written with dashes and rejects a 02 number.
         */
        @TLValid(order = 2, type = TL_VALID_TYPE.MOBILE_PHONE, errorMessageResId = R.string.invalidate_access)
        EditText phone;
        @TLValid(order = 3, type = TL_VALID_TYPE.CHECKED, errorMessageResId = R.string.validate_error_agree_ticketlink_terms)
        CheckBox agree;
    }

    static class JoinForm {
        /**
         * The two rules share order 1 and run in the listed order: the length of 8 first, then the
         * PASSWORD pattern.
         */
        @TLValids(order = 1, value = {
                @TLValid(type = TL_VALID_TYPE.MIN_LENGTH, length = 8, errorMessageResId = R.string.invalidate_access),
                @TLValid(type = TL_VALID_TYPE.PASSWORD, errorMessageResId = R.string.theater_login_input_required)})
        String password;
        /**
         * CONSTRAINT carries no pattern; the outcome comes from the Constraint handed to the
         * validator under the name passwordConfirm.
         */
        @TLValid(order = 2, type = TL_VALID_TYPE.CONSTRAINT, errorMessageResId = R.string.validate_error_privacy_terms)
        String passwordConfirm;
        /**
         * successAtNull lets an unset email pass; once a value is set, it must match the EMAIL
         * pattern.
         */
        @TLValid(order = 3, type = TL_VALID_TYPE.EMAIL, successAtNull = true, errorMessageResId = R.string.invalidate_access)
        String email;
    }

    static class StepForm {
        /**
         * These rules carry a group instead of an order, and both fields start empty, so either
         * NOT_NULL rule fails whenever it runs.
         */
        @TLValid(group = 1, type = TL_VALID_TYPE.NOT_NULL, errorMessageResId = R.string.theater_login_input_required)
        String first = "";
        @TLValid(group = 2, type = TL_VALID_TYPE.NOT_NULL, errorMessageResId = R.string.validate_error_privacy_terms)
        String second = "";
    }

    /**
     * The message is compared with the resolved resource string, so the validator must return
     * text, not an ID.
     */
    private void assertFails(TLValidResult result, int messageResId) {
        assertFalse(result.isSuccess());
        assertEquals(app.getString(messageResId), result.getMessage());
    }

    @Test
    public void formReportsTheFirstFailingRuleInOrder() {
        LoginForm form = new LoginForm();
        form.memberId = new EditText(app);
        form.phone = new EditText(app);
        form.agree = new CheckBox(app);
        AnnotationValidator validator = new AnnotationValidator(app);

        // Every view starts empty, so memberId's NOT_NULL rule at order 1 reports first, even
        // though the phone and checkbox rules would fail too.
        assertFails(validator.validate(form), R.string.theater_login_input_required);
        form.memberId.setText("kim01");
        form.phone.setText("02-123-4567");
        assertFails(validator.validate(form), R.string.invalidate_access);
        form.phone.setText("010-1234-5678");
        assertFails(validator.validate(form), R.string.validate_error_agree_ticketlink_terms);
        form.agree.setChecked(true);

        TLValidResult result = validator.validate(form);
        assertTrue(result.isSuccess());
        // On success the message is an empty string, not null.
        assertEquals("", result.getMessage());
    }

    @Test
    public void rulesOfOneFieldRunInTurnAndConstraintsDecideByFieldName() {
        final JoinForm form = new JoinForm();
        // The anonymous Constraint reads the same form instance, so it sees whatever the test has
        // set before each validate call.
        AnnotationValidator validator = new AnnotationValidator(app, new Constraint[]{
                new Constraint("passwordConfirm") {
                    @Override
                    public boolean validate() {
                        return form.password.equals(form.passwordConfirm);
                    }
                }});

        form.password = "abc1";
        // "abc1" has 4 characters, fewer than 8, so MIN_LENGTH fails. "abcdefgh" then meets the
        // length but fails the PASSWORD pattern, giving the second message.
        assertFails(validator.validate(form), R.string.invalidate_access);
        form.password = "abcdefgh";
        assertFails(validator.validate(form), R.string.theater_login_input_required);
        form.password = "abcdefg1";
        form.passwordConfirm = "abcdefg2";
        assertFails(validator.validate(form), R.string.validate_error_privacy_terms);
        form.passwordConfirm = "abcdefg1";
        // email is still null here and passes through successAtNull.
        assertTrue(validator.validate(form).isSuccess());
        form.email = "kim@";
        assertFails(validator.validate(form), R.string.invalidate_access);
    }

    @Test
    public void groupsCheckOnlyTheirOwnRulesUnlessTheOrderIsStrict() {
        StepForm form = new StepForm();
        form.second = "x";

        // Without strict order, validating group 2 checks only the field second, which is set, so
        // it passes although first is empty.
        assertTrue(new AnnotationValidator(app).validate(form, 2).isSuccess());
        // With strict order (true as the third argument), group 2 also runs group 1's rule and
        // fails with its message. The null second argument means no constraints are given.
        assertFails(new AnnotationValidator(app, null, true).validate(form, 2), R.string.theater_login_input_required);
        // Without a group number every rule runs, and first fails.
        assertFails(new AnnotationValidator(app).validate(form), R.string.theater_login_input_required);
    }

    @Test
    public void patternsMatchWhatTheirNamesCallFor() {
        String[][] cases = {
                // type, accepted, rejected
                {"MOBILE_PHONE", "01012345678", "0212345678"},
                {"NUMBER", "007", "12a"},
                {"EMAIL", "kim.lee@mail.example.kr", "kim@mail"},
                {"BIRTHDAY", "19991231", "19991301"},
                {"PASSWORD", "secret99", "secretpw"},
                {"USER_ID", "kim_01", "1kim"},
        };
        for (String[] c : cases) {
            // Each row reads the type's expression and checks one accepted and one rejected value
            // as whole-string matches. For example, BIRTHDAY rejects month 13 and USER_ID rejects
            // a leading digit.
            String expression = TL_VALID_TYPE.valueOf(c[0]).getExpression();
            assertTrue(c[0], Pattern.matches(expression, c[1]));
            assertFalse(c[0], Pattern.matches(expression, c[2]));
        }
    }
}
