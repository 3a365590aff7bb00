/*
 * Common base for the app's screens. On creation it restores any pending after-login delivery,
 * inflates a shared error view, tints the status bar, logs a page view, and opens the permission
 * agreement screen when grants are missing. showLoginActivity maps a server response code to the
 * authentication, login or dormant-account screen and remembers which fragment asked.
 * onActivityResult records login-related results. onResume refreshes the shared request headers,
 * then hands a recorded result once to that fragment or to the activity through AfterLoginAware.
 * Logout goes through PaycoLoginManager and clears the stored session on success.
 */
package kr.co.veldarix.cne.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyvirio.logging.android.AMZLogEventAPI;
import com.pridalio.android.paycologin.OnLogoutListener;
import com.pridalio.android.paycologin.PaycoLoginError;
import com.pridalio.android.paycologin.PaycoLoginManager;

import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.TLLoginCheckerImpl;
import kr.co.veldarix.cne.common.log.TLLog;
import kr.co.veldarix.cne.common.net.NetworkConnectionDetector;
import kr.co.veldarix.cne.common.widget.LottieProgressDialog;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.auth.AuthMemberActivity;
import kr.co.veldarix.cne.front.auth.LiftSleepAccountActivity;
import kr.co.veldarix.cne.front.auth.LoginActivity;
import kr.co.veldarix.cne.front.auth.logintype.LoginTypeActivity;
import kr.co.veldarix.cne.front.auth.teamauth.SportsTeamLoginActivity;
import kr.co.veldarix.cne.front.permission.PermissionAgreeActivity;
import kr.co.veldarix.cne.util.CommonPreference;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.helper.AfterLoginAware;
import kr.co.veldarix.datamanager.listener.NetworkErrorAndProgressHandler;

import org.apache.commons.lang3.StringUtils;

public class BaseActivity extends AppCompatActivity implements NetworkErrorAndProgressHandler {

    private static final String TAG = BaseActivity.class.getSimpleName();

    public static final String POST_CALLED_ACTIVITY_NAME = "postCalledActivityName";

    public static final int REQUEST_CODE_INPUT_FILE_REQUEST_CODE = 1100;

    /**
     * Request codes for startActivityForResult; onActivityResult records the login-related ones as
     * after-login results, which onResume then delivers.
     */
    public static final int REQUEST_CODE_LOGIN = 9001;
    public static final int REQUEST_CODE_AUTHENTICATION = 9005;
    public static final int REQUEST_CODE_LOGIN_FOR_FANCLUB = 9007;

    public static final int REQUEST_CODE_SLEEP_ACCOUNT = 9008;

    public static final int REQUEST_CODE_LOGIN_WITH_COUPON = 9009;

    public static final int REQUEST_CODE_ADULT_AUTHENTICATION = 9006;

    public static final int REQUEST_CODE_MEMBER_AGREEMENT = 9011;

    public static final int RESULT_NOT_AGREE_MEMBER_AGREEMENT = 9011;

    public static final int REQUEST_CODE_LOGIN_FOR_MY_PAGE = 9002;
    public static final int REQUEST_CODE_LOGIN_FOR_SMART_TICKET = 9003;
    public static final int REQUEST_CODE_LOGIN_FOR_REVIEW = 9012;
    public static final int REQUEST_CODE_LOGIN_FOR_COUPON = 9013;

    public static final int REQUEST_CODE_LOGIN_FOR_RESERVATION = 9014;
    public static final int REQUEST_CODE_RESERVATION = 9015;
    /**
     * Same value as REQUEST_CODE_LOGIN_FOR_COUPON (9013); neither is in the after-login list in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_REVIEW = REQUEST_CODE_LOGIN_FOR_COUPON;
    public static final int REQUEST_CODE_FACE_ENNTRACNE = 9016;
    public static final int REQUEST_CODE_DEVICE_REGISTER = 9017;

    public static final int RESULT_NOT_PRODUCT_DETAIL = -9995;

    /**
     * Shared DataManager from the application object; updateRequestHeaders writes the auth headers
     * onto it on each resume.
     */
    protected final DataManager dataManager = TLApplication.getInstance().getDataManager();

    /**
     * Tag of the fragment whose request triggered a login flow; set in showLoginActivity's dialog
     * callbacks, saved across recreation, and cleared once onResume has handled it.
     */
    protected String currentFragmentTag;
    /**
     * Set by onActivityResult for a login-related result; onResume consumes it once and resets it.
     */
    private boolean afterLoginPending;
    /**
     * Request code and result code later handed to executeAfterLogin.
     */
    private int afterLoginRequestCode;
    private int afterLoginResultCode;

    /**
     * Non-null only while a dialog created by showProgressDialog is held; dismissProgressDialog
     * nulls it so the next show creates a fresh one.
     */
    protected LottieProgressDialog progressDialog;

    /**
     * True between logout() and its listener callback; while set, onActivityResult forwards every
     * result to PaycoLoginManager.
     */
    private boolean loggingOut;

    /**
     * Inflated once in onCreate and swapped in as the whole content view by setErrorContentView.
     */
    protected View networkErrorView;

    /**
     * Blocks repeat calls to setErrorContentView and gates the retry button; the default retry
     * handler resets it.
     */
    protected boolean errorViewShown = false;

    /**
     * Default retry action recreates the activity; subclasses can replace it through
     * setErrorButtonClickHandler.
     */
    Runnable errorRetryHandler = new Runnable() {
        @Override
        public void run() {
            // recreate() returns normally, so the flag reset below still runs on this instance.
            recreate();

            errorViewShown = false;
        }
    };

    /**
     * The new handler runs only while errorViewShown is true, and the error view cannot be shown
     * again until that flag is false, so a replacement must reset the flag itself.
     */
    public void setErrorButtonClickHandler(Runnable handler) {
        this.errorRetryHandler = handler;
    }

    private void inflateNetworkErrorView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root params are dropped;
        // setErrorContentView supplies MATCH_PARENT params when attaching it.
        networkErrorView = inflater.inflate(R.layout.common_network_error, null);
    }

    private void applyStatusBarColor() {
        Window window = getWindow();

        // The translucent-status flag is cleared and system-bar background drawing enabled because
        // setStatusBarColor has no visible effect otherwise.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(BaseActivity.this, R.color.colorPrimaryDark));
    }

    /**
     * Reads the keys written by onSaveInstanceState; on a fresh start (null bundle) the fields
     * keep their defaults.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentFragmentTag = savedInstanceState.getString("mCurrentFragmentTag");
            afterLoginPending = savedInstanceState.getBoolean("mAfterLoginActivity");
            afterLoginResultCode = savedInstanceState.getInt("mAfterLoginActivityResultCode");

        }
    }

    /**
     * Drops the in-memory member and point balance and clears stored preferences; runs after a
     * successful logout.
     */
    protected void clearLoginSession() {
        TLApplication.getInstance().setPaycoPoint(0);
        TLApplication.getInstance().setMember(null);
        CommonPreference.clearPrefereces();
    }

    /**
     * 페이코 로그아웃
     */
    public void directLogout() {
        // On success the overridable onDirectLogout hook runs; on failure an alert shows "[code]
        // message" and the session is left as it was.
        PaycoLoginManager.getInstance().logout(new OnLogoutListener() {
            @Override
            public void onLogout() {
                onDirectLogout();
            }

            @Override
            public void onFail(PaycoLoginError error) {
                String errorMessage = "[" + error.getErrorCode() + "] " + error.getDisplayMessage();
                TLAlertDialogFragment.showAlertDialog(BaseActivity.this, "", errorMessage);
            }
        });
    }

    @CallSuper
    public void dismissProgressDialog() {
        // Returns early when no dialog is held, so repeated calls do nothing.
        if (progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing()) {
            // A dismiss that throws is swallowed; the field is cleared either way below.
            try {
                progressDialog.dismiss();
            } catch (Exception ignore) {
                progressDialog = null;
            }
        }

        progressDialog = null;
    }

    protected void updateRequestHeaders() {
        // Reuses the map DataManager already holds, so existing headers are kept; a new map with
        // only the User-Agent is started when none exists.
        Map<String, String> headers = dataManager.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("User-Agent", TLApplication.getInstance().getUserAgent());
        }

        // theater and sports club members use the theater access token
        if (TLApplication.getInstance().isTheaterMember() || TLApplication.getInstance().getTheaterNo() > 0 || TLApplication.getInstance().isSportsClubMember()) {
            // theaterNo is sent with the theater token, e.g. theater 12 gives "12"; a sports club
            // member with no theater sends "0".
            headers.put("accessToken", TLApplication.getInstance().getTheaterAccessToken());
            headers.put("theaterNo", String.valueOf(TLApplication.getInstance().getTheaterNo()));
        } else {
            headers.put("accessToken", TLApplication.getInstance().getAccessToken());
            // Removed so a theaterNo left from an earlier theater session is not sent with the
            // regular token.
            headers.remove("theaterNo");
        }

        dataManager.setHeaders(headers);
    }

    public boolean isConnectedNetwork() {
        return NetworkConnectionDetector.getInstance().isNetworkConnected();
    }

    /**
     * Unlike directLogout, a failure is silent and no hook runs; the session is cleared only on
     * success.
     */
    public void logout() {
        // Set before the call so onActivityResult forwards results to PaycoLoginManager until one
        // of the callbacks clears it.
        loggingOut = true;
        PaycoLoginManager.getInstance().logout(new OnLogoutListener() {
            @Override
            public void onLogout() {
                clearLoginSession();
                loggingOut = false;
            }

            @Override
            public void onFail(PaycoLoginError error) {
                loggingOut = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (loggingOut) {
            PaycoLoginManager.getInstance().onActivityResult(BaseActivity.this, requestCode, resultCode, data);
        }

        // On the login screens only the authentication result is recorded, and the login screen
        // then closes right away.
        if ((this instanceof LoginActivity) || (this instanceof LoginTypeActivity)) {
            switch (requestCode) {
                case REQUEST_CODE_AUTHENTICATION:
                    afterLoginResultCode = resultCode;
                    afterLoginPending = true;
                    afterLoginRequestCode = requestCode;
                    finish();
                    break;
            }
        } else {
            // Other screens record results for the listed login-related codes; e.g. returning from
            // a screen started with 9001 sets afterLoginRequestCode to 9001 with the returned
            // resultCode, and onResume delivers them. Other codes are left to subclasses.
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:    // fall through
                case REQUEST_CODE_LOGIN_FOR_MY_PAGE:
                case REQUEST_CODE_LOGIN_FOR_SMART_TICKET:
                case REQUEST_CODE_AUTHENTICATION:
                case REQUEST_CODE_LOGIN_FOR_FANCLUB:
                case REQUEST_CODE_SLEEP_ACCOUNT:
                case REQUEST_CODE_LOGIN_WITH_COUPON:
                case REQUEST_CODE_MEMBER_AGREEMENT:
                case REQUEST_CODE_LOGIN_FOR_REVIEW:
                    afterLoginResultCode = resultCode;
                    afterLoginPending = true;
                    afterLoginRequestCode = requestCode;
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so a recreated activity keeps a pending after-login delivery.
        restoreState(savedInstanceState);

        inflateNetworkErrorView();
        applyStatusBarColor();

        // Each screen reports a page view under its simple class name.
        AMZLogEventAPI api = AMZLogEventAPI.getInstance(BaseActivity.this);
        api.setPageName(getClass().getSimpleName());
        api.onViewPages(this);

        // 접근권한이 없으면 권한 동의 화면 요청
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 only CALL_PHONE is checked; below that WRITE_EXTERNAL_STORAGE is also
            // required.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The agreement and splash screens are excluded by name so the agreement screen
                // does not open itself; any subclass whose simple name contains either string is
                // skipped too.
                if (!this.getClass().getSimpleName().contains("PermissionAgreeActivity") && !this.getClass().getSimpleName().contains("TLSplashActivity")) {
                    Intent pIntent = PermissionAgreeActivity.newIntent(this);
                    startActivityForResult(pIntent,3100);
                }
            }
        }else{
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!this.getClass().getSimpleName().contains("PermissionAgreeActivity") && !this.getClass().getSimpleName().contains("TLSplashActivity")) {
                    Intent pIntent = PermissionAgreeActivity.newIntent(this);
                    startActivityForResult(pIntent,3100);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 페이코 로그아웃
     */
    public void onDirectLogout() {
        // Default hook after a successful directLogout(); subclasses can override it to add
        // screen-specific handling.
        clearLoginSession();
    }

    /**
     * 페이코 로그아웃
     */
    public void onDirectLogout(boolean isProgressSuccess) {
        // Reached from directLogout(boolean); the flag passes through for overriding screens and
        // is ignored here.
        clearLoginSession();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so a token or theater change made on another screen is in place
        // before this screen's next request.
        updateRequestHeaders();
        TLLog.d(TAG, "onResume mCurrentFragmentTag=====" + currentFragmentTag + "/" + getClass().getName() + "/" + afterLoginPending);
        // Cleared before delivery, so a later resume does not repeat the callback.
        if (afterLoginPending) {
            afterLoginPending = false;

            // A stored tag takes priority: the result goes to that fragment only if it still
            // exists and implements AfterLoginAware, and the activity receives it only when no tag
            // was stored.
            if (StringUtils.isNotBlank(currentFragmentTag)) {
                TLLog.d(TAG, "onResume mAfterLoginActivity=====" + currentFragmentTag + "/" + getClass().getName());
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
                if (fragment instanceof AfterLoginAware) {
                    ((AfterLoginAware) fragment).executeAfterLogin(afterLoginRequestCode, afterLoginResultCode, null);
                }

                // Cleared even when the fragment was not found, so a stale tag never catches a
                // later result.
                currentFragmentTag = null;
            } else if (this instanceof AfterLoginAware) {
                ((AfterLoginAware) this).executeAfterLogin(afterLoginRequestCode, afterLoginResultCode, null);
            }
        }
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TLLog.d(TAG, "onSaveInstanceState:" + currentFragmentTag + "/" + getClass().getName());
        // Keys must match those read in restoreState.
        outState.putString("mCurrentFragmentTag", currentFragmentTag);
        outState.putBoolean("mAfterLoginActivity", afterLoginPending);
        outState.putInt("mAfterLoginActivityResultCode", afterLoginResultCode);
    }

    @Override
    public void setErrorContentView() {
        // Empty message here makes the final overload fall back to its default text.
        setErrorContentView(ResponseError.ErrorType.UNKNOWN, "");
    }

    @Override
    public void setErrorContentView(ResponseError.ErrorType errorType) {
        setErrorContentView(errorType, "");
    }

    @Override
    public void setNetworErrorContentView() {
        // Always shows the fixed disconnect message.
        setErrorContentView(ResponseError.ErrorType.NEED_NETWORK_CONNECT);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setErrorContentView(ResponseError.ErrorType errorType, String message) {
        // Only the first call takes effect; later errors keep the first message until the flag is
        // reset, which the default retry handler does.
        if (errorViewShown) {
            return;
        }

        errorViewShown = true;

        // Replaces the whole content view with the shared error view, discarding the screen's
        // layout; recovery is by recreation or a custom handler.
        setContentView(networkErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView messageView = (TextView) networkErrorView.findViewById(R.id.networkErrorMessageTextView);
        Button button = (Button) networkErrorView.findViewById(R.id.networkErrorSubmitButton);

        TextView titleView = (TextView) networkErrorView.findViewById(R.id.networkErrorTitlebar);
        // Disconnect uses a fixed string; connection limit shows the caller's message as is, even
        // if empty; other types show the message, or the generic network error text when it is
        // blank.
        if (errorType == ResponseError.ErrorType.NEED_NETWORK_CONNECT) {
            titleView.setText(getString(R.string.common_network_error_title));
            messageView.setText(getResources().getString(R.string.common_error_network_disconnect_message));

        } else if (errorType == ResponseError.ErrorType.CRITICAL_CONNECTION_LIMIT) {
            titleView.setText(getString(R.string.common_network_error_title));
            messageView.setText(message);

        } else {
            titleView.setText(getString(R.string.common_network_error_title));
            if ( StringUtils.isNotBlank(message) ) {
                messageView.setText(message);
            } else {
                messageView.setText(getResources().getString(R.string.common_error_network_error_message));
            }
        }

        // Acts only on ACTION_UP and consumes every touch event.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Connectivity is probed again first; while still offline the tap is consumed
                    // and no retry runs.
                    NetworkConnectionDetector.getInstance().setNetworkStatus(BaseActivity.this);
                    if (!isConnectedNetwork()) {
                        return true;
                    }

                    if (errorViewShown) {
                        // Posted rather than called, so the retry runs on a later message-loop
                        // pass after this touch dispatch has returned.
                        new Handler().postDelayed(errorRetryHandler, 1);
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // only a newly created dialog is shown
        if (progressDialog == null) {
            // When a dialog is already held nothing happens, so nested calls share one dialog and
            // one dismiss closes it.
            progressDialog = new LottieProgressDialog(this);

            // If the activity is finishing, the dialog is kept in the field but not shown;
            // dismissProgressDialog still clears it.
            if (progressDialog.isShowing() || isFinishing()) {
                return;
            }

            progressDialog.show();
        }
    }

    @Override
    public <T> void showLoginActivity(@NonNull T responseData, final String fragmentTag) {
        // The response code picks the flow; codes other than the three handled leave the screen
        // unchanged.
        int responseCode = TLLoginCheckerImpl.getResultCode(responseData);

        TLLog.d(TAG, String.format("showLoginActivity:fragmentTag[%s], code[%d]", fragmentTag, responseCode));

        if (responseCode == RESPONSE_ERROR_CODE.INVALIDATE_AUTHENTICATION.getCode()) {
            // currentFragmentTag is not updated here, so any tag stored by an earlier flow decides
            // where onResume sends this result.
            Intent intent = new Intent(BaseActivity.this, AuthMemberActivity.class);
            startActivityForResult(intent, REQUEST_CODE_AUTHENTICATION);

        } else if (responseCode == RESPONSE_ERROR_CODE.INVALID_TOKEN.getCode()) {
            String message = "로그인이 해제되어 재로그인이 필요합니다.";
            // The login flow starts only when the user confirms the alert.
            TLAlertDialogFragment.showAlertDialog(BaseActivity.this, "", message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Remembering the tag lets onResume route the after-login callback back to the
                    // fragment whose request failed.
                    if (StringUtils.isNotBlank(fragmentTag)) {
                        currentFragmentTag = fragmentTag;
                    } else {
                        currentFragmentTag = null;
                    }

                    Intent intent = null;

                    // Sports club members are directed to SportsTeamLoginActivity.
                    if ( TLApplication.getInstance().isSportsClubMember() ) {
                        intent = new Intent(BaseActivity.this, SportsTeamLoginActivity.class);
                    } else if ( TLApplication.getInstance().isLoggedIn() ) {
                        intent = new Intent(BaseActivity.this, LoginActivity.class);
                    } else {
                        intent = new Intent(BaseActivity.this, LoginTypeActivity.class );
                    }

                    // All three screens use REQUEST_CODE_LOGIN, so their result is recorded as an
                    // after-login result in this screen's onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
            }, false);

        } else if (responseCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
            String message = getString(R.string.notice_sleep_account_message);
            TLAlertDialogFragment.showAlertDialog(BaseActivity.this, "", message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (StringUtils.isNotBlank(fragmentTag)) {
                        currentFragmentTag = fragmentTag;
                    } else {
                        currentFragmentTag = null;
                    }

                    Intent intent = new Intent(BaseActivity.this, LiftSleepAccountActivity.class);
                    // REQUEST_CODE_SLEEP_ACCOUNT is in the after-login list, so the fragment or
                    // activity is notified after the account is restored.
                    startActivityForResult(intent, REQUEST_CODE_SLEEP_ACCOUNT);
                }
            }, false);
        }
    }

    /**
     * Passes isProgressSuccess through to onDirectLogout(boolean); failure handling matches
     * directLogout().
     */
    public void directLogout(final boolean isProgressSuccess) {
        PaycoLoginManager.getInstance().logout(new OnLogoutListener() {
            @Override
            public void onLogout() {
                onDirectLogout(isProgressSuccess);
            }

            @Override
            public void onFail(PaycoLoginError error) {
                String errorMessage = "[" + error.getErrorCode() + "] " + error.getDisplayMessage();
                TLAlertDialogFragment.showAlertDialog(BaseActivity.this, "", errorMessage);
            }
        });
    }
}
