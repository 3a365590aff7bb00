/*
 * View side of the account header: the presenter forwards clicks and drawer closing here, and sets
 * the account text, status icon and text style.
 */
package kr.co.veldarix.cne.front.main.views;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * View side of the account header, driven by SmartTicketPresenter.
 */
public interface UserAccountAreaContract {

    void dispatchAttemptToLogin(boolean isLoggedIn);

    void dispatchCloseNavigationDrawer();

    void displayAccount(@NonNull String account);

    void displayLoginStatusIcon(Drawable drawable);

    void displayLoginTextStyle(boolean isLoggedIn);
}
