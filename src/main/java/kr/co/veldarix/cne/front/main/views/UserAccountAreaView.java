/*
 * A drawer header view that shows the user's account text and login icon and forwards taps. It
 * inflates its layout into itself, wires click handlers that go to a presenter, and the presenter
 * calls back through the UserAccountAreaContract methods to update the views or to dispatch
 * events. Those events reach the host only through the optional UserAccountAreaListener.
 */
package kr.co.veldarix.cne.front.main.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

/**
 * 유저 정보 영역 뷰
 */

public class UserAccountAreaView extends RelativeLayout implements UserAccountAreaContract {
    /**
     * Built in initializeView after the click handlers are attached, so it is set before any tap
     * can reach them.
     */
    protected SmartTicketPresenter presenter;
    private TextView accountTextView;
    private ImageView loginStatusIcon;
    private UserAccountAreaListener listener;

    /**
     * Host callbacks; the view only relays them, so without a listener set they are dropped.
     */
    public interface UserAccountAreaListener {
        void onClickUserAccountArea(boolean isLoggedIn);

        void onCloseNavigationDrawer();
    }

    public UserAccountAreaView(Context context) {
        this(context, null);
    }

    public UserAccountAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAccountAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initializeView();
    }

    private void initializeView() {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the click listener below covers the whole area.
        View v = inflate(getContext(), R.layout.user_account_area_view, this);
        ImageView drawerCloseButton = (ImageView) v.findViewById(R.id.drawer_close_button);
        accountTextView = (TextView) v.findViewById(R.id.account_text_view);
        loginStatusIcon = (ImageView) v.findViewById(R.id.login_status_icon_image_view);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the area reach the presenter only while logged out; once logged in they
                // do nothing here.
                if (!TLApplication.getInstance().isLoggedIn()) {
                    presenter.clickAccountArea();
                }
            }
        });

        drawerCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.closeNavigationDrawer();
            }
        });

        presenter = new UserAccountAreaPresenter(this);
        // Skipped in the layout editor, where the application instance and account data are not
        // available.
        if (!isInEditMode()) {
            presenter.initializeAccount();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void dispatchAttemptToLogin(boolean isLoggedIn) {
        if (getUserAccountAreaViewListener() != null) {
            getUserAccountAreaViewListener().onClickUserAccountArea(isLoggedIn);
        }
    }

    @Override
    public void dispatchCloseNavigationDrawer() {
        if (getUserAccountAreaViewListener() != null) {
            getUserAccountAreaViewListener().onCloseNavigationDrawer();
        }
    }

    @Override
    public void displayAccount(@NonNull String account) {
        accountTextView.setText(account);
    }

    @Override
    public void displayLoginStatusIcon(Drawable drawable) {
        loginStatusIcon.setImageDrawable(drawable);
    }

    @Override
    public void displayLoginTextStyle(boolean isLoggedIn) {
        // Green-style colour for logged in, dark for logged out; the presenter chooses the state.
        if (isLoggedIn) {
            accountTextView.setTextColor(0xff41b40a);
        } else {
            accountTextView.setTextColor(0xff333333);
        }
    }

    public UserAccountAreaListener getUserAccountAreaViewListener() {
        return listener;
    }

    /**
     * Re-runs the presenter's account setup so the text, icon and colour follow a login state that
     * changed after construction.
     */
    public void setLoginStatus() {
        presenter.initializeAccount();
    }

    public void setUserAccountAreaViewListener(UserAccountAreaListener listener) {
        this.listener = listener;
    }
}
