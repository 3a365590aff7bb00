/*
 * Presenter of the account header. On each call it reads the login state and member from
 * TLApplication and pushes text, icon and style to the view. Clicks are passed on together with
 * the current login state.
 */
package kr.co.veldarix.cne.front.main.views;

import androidx.core.content.ContextCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.model.Member;

/**
 * Fills the account header from the login state: the member id (or a login prompt) and its icon.
 */
public class UserAccountAreaPresenter implements SmartTicketPresenter {
    private final UserAccountAreaContract view;

    public UserAccountAreaPresenter(UserAccountAreaContract view) {
        this.view = view;
    }

    @Override
    public void clickAccountArea() {
        view.dispatchAttemptToLogin(TLApplication.getInstance().isLoggedIn());
    }

    @Override
    public void closeNavigationDrawer() {
        view.dispatchCloseNavigationDrawer();
    }

    @Override
    public void initializeAccount() {
        TLApplication application = TLApplication.getInstance();
        boolean isLoggedIn = application.isLoggedIn();
        Member member = application.getMember();

        // A logged-in user with no cached member still sees the login prompt, while the icon and
        // style below follow isLoggedIn alone and show the logged-in look.
        if (isLoggedIn && member != null) {
            view.displayAccount(member.getMemberId());
        } else {
            view.displayAccount(application.getString(R.string.login_please));
        }
        view.displayLoginStatusIcon(ContextCompat.getDrawable(application,
                isLoggedIn ? R.drawable.ic_login_status : R.drawable.ic_logout_status));
        view.displayLoginTextStyle(isLoggedIn);
    }
}
