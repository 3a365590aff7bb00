/*
 * Collects a four-digit smart ticket password from an on-screen keypad. Clicks on the twelve
 * SmartTicketNumPadView keys go to a SmartTicketPassword object as digit, clear or back presses.
 * That object reports the current digit list to passwordListener, which updates the four
 * SmartTicketPasswordNumberView slots and, once four characters are present, calls the registered
 * PasswordInputListener. The view also shows a guide text from XML and seat information pushed in
 * through setSeatAttributeInfo. The constructor inflates, reads attributes, then looks up slots
 * and keys, and that order is required because the lookups search the inflated children.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketsendgift.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.model.SmartTicketPassword;

import org.apache.commons.lang3.StringUtils;

public class SmartTicketPasswordInputView extends LinearLayout {

    private TextView seatInfoTextView;
    private TextView guideTextView;

    /**
     * Null until setSeatAttributeInfo is called; updateTexts leaves the seat text view untouched
     * while it stays null.
     */
    private String seatAttributeInfo;

    /**
     * Read from the first styleable attribute, it reaches guideTextView only through updateTexts,
     * so the guide appears once seat info is set.
     */
    private String guideText;

    private View.OnClickListener numPadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int resId = view.getId();

            if (password == null) {
                return;
            }

            // The default branch covers every digit key; cancel and back are singled out by id, so
            // only digit keys are cast and asked for their label.
            switch (resId) {
                default:
                    SmartTicketNumPadView numPadView = (SmartTicketNumPadView) view;
                    // The key's label from its XML attribute becomes the entered digit.
                    password.pressNumberPad(numPadView.getNumPad());
                    break;

                case R.id.num_pad_cancel:
                    password.pressClearPad();
                    break;

                case R.id.num_pad_back:
                    password.pressBackPad();
                    break;
            }
        }
    };

    /**
     * Slot i shows entry i of the password list, so the list reported by SmartTicketPassword must
     * hold at most these four entries.
     */
    private List<SmartTicketPasswordNumberView> passwordViews;
    private SmartTicketPassword password;

    private PasswordInputListener passwordInputListener;

    private SmartTicketPassword.SmartTicketPasswordListener passwordListener = new SmartTicketPassword.SmartTicketPasswordListener() {
        @Override
        public void onChangePassword(List<String> passwordList) {
            // Entries are joined with no separator and trimmed, so surrounding whitespace does not
            // count toward the length.
            String value = StringUtils.join(passwordList.toArray(), "");
            if (value == null) {
                return;
            }

            value = value.trim();
            TLLog.d("SmartTicketPWInputV", "[password] length: " + value.length());

            // The last entered slot is focused, earlier ones enabled and later ones disabled.
            // Example: after "1" and "2" the value has length 2, so length is 1: slot 0 ENABLED,
            // slot 1 FOCUSED, slots 2 and 3 DISABLED. With nothing entered, length is -1 and every
            // listed slot is DISABLED.
            final int length = value.length() - 1;
            for (int i = 0; i < passwordList.size(); i++) {
                passwordViews.get(i).setText(passwordList.get(i));

                if (i < length) {
                    passwordViews.get(i).setStatus(SmartTicketPasswordNumberView.Status.ENABLED);
                } else if (i == length) {
                    passwordViews.get(i).setStatus(SmartTicketPasswordNumberView.Status.FOCUSED);
                } else {
                    passwordViews.get(i).setStatus(SmartTicketPasswordNumberView.Status.DISABLED);
                }
            }

            // Completion fires on each change that leaves exactly four characters, which is how
            // the activity receives the password.
            if (value.length() == 4 && getOnPasswordInputListener() != null) {
                getOnPasswordInputListener().onInputComplete(value);
            }
        }
    };

    //==============================================================================================
    //  CONSTRUCTOR
    //==============================================================================================

    /**
     * 기본 생성자
     */
    public SmartTicketPasswordInputView(Context context) {
        this(context, null);
    }

    /**
     * XML로 정의된 View 사용 처리
     */
    public SmartTicketPasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 기본 생성자
     */
    public SmartTicketPasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initPassword must run first, because it inflates the layout that initNumPads searches
        // and creates the password object the key listener uses.
        initPassword();

        setAttributeSet(attrs);

        initNumPads();
    }

    //==============================================================================================
    //  MEMBER METHOD
    //==============================================================================================

    private void initNumPads() {
        // The layout is already inflated by initPassword.
        View rootView = this;

        this.passwordViews = new ArrayList<>();
        this.passwordViews.add((SmartTicketPasswordNumberView) rootView.findViewById(R.id.password_0));
        this.passwordViews.add((SmartTicketPasswordNumberView) rootView.findViewById(R.id.password_1));
        this.passwordViews.add((SmartTicketPasswordNumberView) rootView.findViewById(R.id.password_2));
        this.passwordViews.add((SmartTicketPasswordNumberView) rootView.findViewById(R.id.password_3));

        List<SmartTicketNumPadView> numPadViews = new ArrayList<>();
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_0));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_1));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_2));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_3));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_4));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_5));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_6));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_7));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_8));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_9));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_cancel));
        numPadViews.add((SmartTicketNumPadView) rootView.findViewById(R.id.num_pad_back));

        // All twelve keys, digits, cancel and back, share numPadClickListener, which tells them
        // apart by view id.
        for (int i = 0; i < numPadViews.size(); i++) {
            SmartTicketNumPadView numPadView = numPadViews.get(i);
            numPadView.setOnClickListener(this.numPadClickListener);
        }
    }

    private void initPassword() {
        // The listener is registered before any key can be clicked, so the first press already
        // updates the slots.
        this.password = new SmartTicketPassword();
        this.password.setSmartTicketPasswordListener(passwordListener);

        View rootView = LinearLayout.inflate(getContext(), R.layout.smart_ticket_password_input_view, this);

        this.seatInfoTextView = (TextView) rootView.findViewById(R.id.seat_info_text_view);
        this.guideTextView = (TextView) rootView.findViewById(R.id.smart_ticket_input_guide_text_view);

        if (seatAttributeInfo != null) {
            updateTexts();
        }
    }

    private void updateTexts() {
        this.guideTextView.setText(this.guideText);

        if (this.seatAttributeInfo != null) {
            this.seatInfoTextView.setText(this.seatAttributeInfo);
        }
    }

    private void setAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ViewStyleables.SmartTicketPasswordInputView);
        try {
            // Attribute 0 of the styleable; getString gives null when it is absent.
            this.guideText = typedArray.getString(0);
        } catch (Exception e) {
            TLLog.e("SmartTicketPWInputV", e.getMessage());
        } finally {
            typedArray.recycle();
        }
    }

    //==============================================================================================
    //  GETTER/SETTER METHOD
    //==============================================================================================

    public void setSeatAttributeInfo(String seatAttributeInfo) {
        // The activity calls this when moving to the first step, and it refreshes the guide text
        // too.
        this.seatAttributeInfo = seatAttributeInfo;
        updateTexts();
    }

    public PasswordInputListener getOnPasswordInputListener() {
        return passwordInputListener;
    }

    public void setOnPasswordInputListener(PasswordInputListener passwordInputListener) {
        this.passwordInputListener = passwordInputListener;
    }

    //==============================================================================================
    //  INTERFACES
    //==============================================================================================

    /**
     * 비밀번호 입력 완료 리스너
     */
    public interface PasswordInputListener {
        /**
         * Receives the trimmed four-character password; the activity rejects anything shorter and
         * otherwise stores it and moves to the next step.
         */
        void onInputComplete(String password);
    }
}
