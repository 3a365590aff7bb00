/*
 * Collects up to four key-pad entries for a ticket password and reports the current state to a
 * listener after each change. The press methods change the internal list, then
 * convertFormattedPassword pads it to four slots before notifying, so the listener always receives
 * a list of exactly MAX_LENGTH entries.
 */
package kr.co.veldarix.cne.model;

import java.util.ArrayList;
import java.util.List;

public class SmartTicketPassword {

    public static final int MAX_LENGTH = 4;
    private final List<String> mPasswordList = new ArrayList<>();
    private SmartTicketPasswordListener mSmartTicketPasswordListener;

    /**
     * Fills any unused slot with an empty string; after two presses "1" and "2" the listener
     * receives ["1", "2", "", ""]. Nothing is reported if no listener is set.
     */
    private void convertFormattedPassword() {
        // Formatted Password
        List<String> formattedPasswordList = new ArrayList<>();
        for (int i = 0; i < MAX_LENGTH; i++) {
            formattedPasswordList.add("");
        }

        for (int i = 0; i < mPasswordList.size(); i++) {
            formattedPasswordList.set(i, mPasswordList.get(i));
        }

        if (getSmartTicketPasswordListener() != null) getSmartTicketPasswordListener().onChangePassword(formattedPasswordList);
    }

    public SmartTicketPasswordListener getSmartTicketPasswordListener() {
        return mSmartTicketPasswordListener;
    }

    public void setSmartTicketPasswordListener(SmartTicketPasswordListener smartTicketPasswordListener) {
        this.mSmartTicketPasswordListener = smartTicketPasswordListener;
    }

    public interface SmartTicketPasswordListener {
        void onChangePassword(List<String> paswordList);
    }

    public void pressNumberPad(String numberString) {
        // Max Length Filter
        if (mPasswordList.size() >= MAX_LENGTH) return;

        mPasswordList.add(numberString);
        convertFormattedPassword();
    }

    public void pressClearPad() {
        // Notifies the listener even if the list was already empty, sending four empty slots.
        mPasswordList.clear();
        convertFormattedPassword();
    }

    public void pressBackPad() {
        int length = mPasswordList.size();
        // Min Length Filter
        if (length <= 0) return;

        int i = length - 1;
        mPasswordList.remove(i);

        convertFormattedPassword();
    }
}
