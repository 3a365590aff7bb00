/*
 * Holds the view and passes startLoginTypeActivity to it unchanged, while start and release do
 * nothing, so all login handling and page loading stay in the activity.
 */
package kr.co.veldarix.cne.front.smartticket;

import androidx.annotation.NonNull;

public class SmartTicketReceiveWebViewPresenter implements SmartTicketReceiveWebViewContract.Presenter {

    private final SmartTicketReceiveWebViewContract.View view;

    SmartTicketReceiveWebViewPresenter(@NonNull SmartTicketReceiveWebViewContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {

    }

    @Override
    public void startLoginTypeActivity(int requestCode) {
        view.launchLoginTypeActivityForReservation(requestCode);
    }
}
