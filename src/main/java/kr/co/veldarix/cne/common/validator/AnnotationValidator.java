/*
 * Validates an object's fields by reflection against TLValid rules, stops at the first failure and
 * returns that rule's message. validate lists the declared fields, and filterAnnotatedFields keeps
 * those carrying TLValid or TLValids, sorted by order. validateField then checks each rule against
 * the field's text, CheckBox state or raw value. Rules of type CONSTRAINT go to the Constraint in
 * the array given at construction whose key equals the field name. A failed rule's
 * errorMessageResId is resolved through the Application to give the result message.
 */
package kr.co.veldarix.cne.common.validator;

import android.app.Application;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class AnnotationValidator {
    final static String TAG = AnnotationValidator.class.getSimpleName();

    private Application application;
    private Constraint[] constraints;
    /**
     * When true, validating one group also checks rules whose group is at or below that group, not
     * just the exact group.
     */
    private boolean strictGroupOrder = false;

    public AnnotationValidator(Application application, Constraint[] constraints, boolean strictGroupOrder) {
        this.application = application;
        this.constraints = constraints;
        this.strictGroupOrder = strictGroupOrder;
    }

    public AnnotationValidator(Application application, Constraint[] constraints) {
        this.application = application;
        this.constraints = constraints;
    }

    public AnnotationValidator(Application application) {
        this.application = application;
    }

    /**
     * Linear search by field name; returns null when no key matches, and the CONSTRAINT rule then
     * falls through to the checks in validateField.
     */
    private Constraint findConstraint(String key) {
        for (Constraint constraint : constraints) {
            if (constraint.isEquals(key)) {
                return constraint;
            }
        }
        return null;
    }

    /**
     * Builds a new list, so the input array keeps its order; only fields with at least one of the
     * two annotations are kept.
     */
    private Field[] filterAnnotatedFields(Field[] fields) {
        List<Field> validateFields = new ArrayList<Field>();
        for (Field field : fields) {
            TLValid valid = field.getAnnotation(TLValid.class);
            TLValids valids = field.getAnnotation(TLValids.class);
            if (valid != null || valids != null) {
                validateFields.add(field);
            }
        }

        /*
        TLValid와 TLValids가 나누어져 있어서, 순서 정렬이 가능하지가 않음. 따라서 정렬을 통해 순서를 맞춤.
         */
        Collections.sort(validateFields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                // A field with a TLValid uses that order even if it also has TLValids; otherwise
                // the container's order is used. Both default to Integer.MAX_VALUE, so fields
                // without an order sort last, and Collections.sort is stable, so ties keep their
                // input order.
                int orderA;
                {
                    TLValid tl = a.getAnnotation(TLValid.class);
                    TLValids tls = a.getAnnotation(TLValids.class);
                    if (tl != null) {
                        orderA = tl.order();
                    } else {
                        orderA = tls.order();
                    }
                }
                int orderB;
                {
                    TLValid tl = b.getAnnotation(TLValid.class);
                    TLValids tls = b.getAnnotation(TLValids.class);
                    if (tl != null) {
                        orderB = tl.order();
                    } else {
                        orderB = tls.order();
                    }
                }

                // Explicit comparison instead of subtraction, which would overflow for distant
                // values: Integer.MAX_VALUE minus -1 wraps to a negative number.
                return orderA < orderB ? -1 : (orderA == orderB ? 0 : 1);
            }
        });

        return validateFields.toArray(new Field[validateFields.size()]);
    }

    /**
     * Returns true when the rule passes or does not apply to this field, and false only on a
     * failed check.
     */
    boolean validateField(String fieldName, Type type, Object obj, TLValid valid, int validationGroup) {
        boolean successAtNull = valid.successAtNull();
        boolean checked = false;
        CharSequence text = null;
        // For rules other than CONSTRAINT, a null value decides the result at once through
        // successAtNull. Otherwise the value is read as text or as a checked state before the
        // group filter.
        if (valid.type() != TL_VALID_TYPE.CONSTRAINT) {
            if (obj == null) {
                if (successAtNull) {
                    return true;
                } else {
                    return false;
                }
            }
            if (type == CharSequence.class || type == String.class) {
                text = (CharSequence) obj;
            } else {
                if (type == CheckBox.class) {
                    checked = ((CheckBox) obj).isChecked();
                } else if (type == TextView.class) {
                    text = ((TextView) obj).getText();
                } else if (type == EditText.class) {
                    text = ((EditText) obj).getText();
                } else {
                    // Fields of any other declared type pass every rule except CONSTRAINT
                    // unchecked.
                    return true;
                }
            }
        }
        int group = valid.group();
        String expression = valid.expression();
        TL_VALID_TYPE validType = valid.type();
        int minLength = valid.length();

        // A validationGroup of -1 checks all rules. Example: requesting group 2 skips a group 3
        // rule; with strictGroupOrder it still checks groups 0, 1 and 2, and also ungrouped rules,
        // since their default group is -1.
        if (validationGroup > -1 && validationGroup != group) {
            if (strictGroupOrder && group <= validationGroup) {
                // NOP
            } else {
                return true;
            }
        }

        // Without a matching Constraint, a CONSTRAINT rule fails only on a null value, because no
        // case in the switches below handles CONSTRAINT.
        if (validType == TL_VALID_TYPE.CONSTRAINT) {
            Constraint constraint = findConstraint(fieldName);
            if (constraint != null) {
                return constraint.validate();
            }
        }
        // Rules other than CONSTRAINT already returned on null, so this check only affects
        // CONSTRAINT rules with no matching Constraint.
        if (obj == null) {
            return false;
        }

        if (type == CheckBox.class) {
            switch (validType) {
                case CHECKED:
                    if (checked == false) {
                        return false;
                    }
                    break;
                case UNCHECKED:
                    if (checked == true) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (validType) {
                case NOT_NULL:
                    if (text == null || text.length() == 0) {
                        return false;
                    }
                    break;
                case MAX_LENGTH:
                    // MAX_LENGTH reuses length() as an upper bound: with length 10, an
                    // 11-character text fails and a 10-character text passes.
                    if (text == null || text.length() > minLength) {
                        return false;
                    }
                    break;
                case MIN_LENGTH:
                    if (text == null || text.length() < minLength) {
                        return false;
                    }
                    break;
                case REG_EXPRESSION:
                    if (text == null) {
                        return false;
                    } else if (!Pattern.matches(expression, text)) {
                        return false;
                    }
                    break;
                case MOBILE_PHONE:
                case NUMBER:
                case EMAIL:
                case BIRTHDAY:
                case PASSWORD:
                case USER_ID:
                    if (text == null) {
                        return false;
                    } else if (!Pattern.matches(validType.getExpression(), text)) {
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    public Field[] sort(Field[] fields) {
        Field[] result = new Field[fields.length];
        Arrays.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field lhs, Field rhs) {
                return 0;
            }
        });
        return result;
    }

    /**
     * Passes -1, which turns off the group filter in validateField, so rules of every group are
     * checked.
     */
    public TLValidResult validate(Object targetObject) {
        return validate(targetObject, -1);
    }

    public TLValidResult validate(Object targetObject, int validationGroup) {
        // Starts as a success with an empty message; only the first failure changes it, and
        // validation stops there.
        TLValidResult result = new TLValidResult(true, "");
        // getDeclaredFields gives this class's own fields, private ones included but not inherited
        // ones; setAccessible below lets the private ones be read.
        Field[] fields = targetObject.getClass().getDeclaredFields();
        Field[] validateFields = filterAnnotatedFields(fields);

        for (Field field : validateFields) {
            field.setAccessible(true);
            String fieldName = field.getName();
            Object obj = null;

            try {
                obj = field.get(targetObject);
            } catch (Exception e) {
                Log.d(TAG, "Exception============" + e.getMessage());
                // 비 정상적인 상황이므로, 그냥 fail 리턴, 에러 메시지 추가.
                result.success = false;
                // An unreadable field ends validation with this fixed text rather than a string
                // resource.
                result.message = "not exist field";
                break;
            }

            Annotation[] annotations = field.getAnnotations();

            int tempId = 0;
            // A failed rule's break only leaves the innermost loop, so the result.success checks
            // after it carry the stop outward to the field loop.
            for (Annotation annotation : annotations) {
                if (annotation instanceof TLValid) {
                    TLValid valid = (TLValid) annotation;
                    tempId = valid.errorMessageResId();
                    if (!validateField(fieldName, field.getType(), obj, valid, validationGroup)) {
                        Log.d(TAG, "fieldName====================" + fieldName);
                        result.success = false;
                        result.message = application.getString(tempId);
                        break;
                    }
                } else if (annotation instanceof TLValids) {
                    TLValids valids = (TLValids) annotation;
                    TLValid[] validList = valids.value();

                    for (TLValid valid : validList) {
                        tempId = valid.errorMessageResId();
                        if (!validateField(fieldName, field.getType(), obj, valid, validationGroup)) {
                            Log.d(TAG, "fieldName====================" + fieldName);
                            result.success = false;
                            result.message = application.getString(tempId);
                            break;
                        }
                    }

                    if(!result.success) {
                        break;
                    }
                }

            }
            if (!result.success) {
                break;
            }
        }

        return result;
    }
}
