package kr.co.veldarix.cne.front.main.views;

/**
 * Presenter of the account header (UserAccountAreaView).
 */
public interface SmartTicketPresenter {

    void clickAccountArea();

    void closeNavigationDrawer();

    /**
     * Shows the account text, icon and text style for the current login state.
     */
    void initializeAccount();
}
