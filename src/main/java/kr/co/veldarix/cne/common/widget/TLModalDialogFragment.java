/*
 * Shows a full-screen, titleless dialog that loads a content URL into a WebView, with a close
 * button and a "don't show today" checkbox. show() puts the modal id and URL into the arguments
 * and sets the listener directly on the new instance. Both the close button and the back key go
 * through closeTLModalDialog. That method dismisses the dialog and then reports the modal id and
 * the checkbox state to the listener. The WebView runs JavaScript, has DOM storage and keeps every
 * navigation inside itself.
 */
package kr.co.veldarix.cne.common.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kr.co.veldarix.cne.R;

public class TLModalDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface TLModalDialogListener {

        /* dialog 가 닫힐때 modalID 와 오늘 그만보기에 대한 boolean 값을 callback 으로 전달.*/
        void onCloseModalDialog(int modalID, boolean isRead);
    }

    /**
     * Tag under which the dialog is added, equal to the simple class name.
     */
    private static final String dialogTag = TLModalDialogFragment.class.getSimpleName();
    private TLCheckBox dontShowTodayCheckBox;
    private WebView modalWebView;
    private ImageButton closeButton;

    /**
     * Held only as a field, not in the arguments, so it is null after the system recreates the
     * fragment; closeTLModalDialog checks for null and then skips the callback.
     */
    private TLModalDialogListener modalDialogListener;

    private String contentUrl;

    /**
     * Comes from the arguments, or is -1 when the key is absent.
     */
    private int modalId;

    /**
     * A public no-argument constructor is what the fragment framework needs to re-create this
     * dialog.
     */
    public TLModalDialogFragment() {
    }

    /**
     * Arguments carry the id and URL, and the listener is attached before show, so it is in place
     * before any close can happen.
     */
    public static void show(FragmentManager fragmentManager, int modalId , String contentUrl, TLModalDialogListener listener) {
        Bundle arguments = new Bundle();
        arguments.putInt("modalId", modalId);
        arguments.putString("contentUrl", contentUrl);
        TLModalDialogFragment dialogFragment = new TLModalDialogFragment();
        dialogFragment.setArguments(arguments);
        dialogFragment.setModalDailogListener(listener);
        dialogFragment.show(fragmentManager, dialogTag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle arguments = getArguments();
        contentUrl = arguments.getString("contentUrl");
        modalId = arguments.getInt("modalId" , -1);
        View rootView = inflater.inflate(R.layout.tl_modal_dialog_fragment, container);

        closeButton = (ImageButton) rootView.findViewById(R.id.modalDialogCloseImageButton);
        dontShowTodayCheckBox = (TLCheckBox) rootView.findViewById(R.id.dontShowTodayCheckBox);
        // The WebView must be found and contentUrl read before setupWebView runs below, since it
        // configures this view and loads that URL.
        modalWebView = (WebView) rootView.findViewById(R.id.modalWebView);

        // Both views send clicks to onClick, which acts only on the close button's id; the
        // checkbox keeps its own checked state, which is read only at close time.
        closeButton.setOnClickListener(this);
        dontShowTodayCheckBox.setOnClickListener(this);

         /* Web view 를 setting 해주는 메서드. */
        setupWebView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            // In onStart the dialog window exists, so the window is sized to the full screen and
            // given a transparent background for the layout to draw on.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnKeyListener(backKeyListener);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the close button's id is handled; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.modalDialogCloseImageButton:
                closeTLModalDialog();
                break;
        }
    }

    /*  Modal Dialog 를 닫는 메서드.
    *  close 되면서 등록된 listener 에 callback 을 해준다.
    *  callback 은 onCloseModalDialog() */
    public void closeTLModalDialog() {

        // The dialog is dismissed first and the listener is told afterwards; for example, closing
        // modal 7 with the box ticked calls onCloseModalDialog(7, true).
        dismiss();
        if (modalDialogListener != null) {

            modalDialogListener.onCloseModalDialog(modalId , dontShowTodayCheckBox.isChecked());
        }
    }

    /**
     * Called from show before the dialog is displayed; name spelled as in the code.
     */
    public void setModalDailogListener(TLModalDialogListener modalDialogListener) {

        this.modalDialogListener = modalDialogListener;
    }

    public TLModalDialogListener getModalDailogListener() {
        return modalDialogListener;
    }

    /* Web view 를 setting 해주는 메서드.*/
    private void setupWebView() {

        // JavaScript and DOM storage are on for the page content, and overview mode with a wide
        // viewport scales the page's width to fit the screen.
        modalWebView.getSettings().setJavaScriptEnabled(true);
        modalWebView.getSettings().setDomStorageEnabled(true);
        modalWebView.getSettings().setLoadWithOverviewMode(true);
        modalWebView.getSettings().setUseWideViewPort(true);
        modalWebView.setWebViewClient(new TLModalWebViewClient());
        modalWebView.setWebChromeClient(new TLModalWebChromeClient());
        // The page load starts during onCreateView, using the URL from the arguments.
        modalWebView.loadUrl(contentUrl);
    }

    /**
     * Loads each requested URL into the same view and returns true, so link clicks stay in this
     * WebView instead of opening another app. Only the deprecated String overload is overridden.
     */
    public class TLModalWebViewClient extends WebViewClient {
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Each override just calls the superclass, so JavaScript alert, confirm and prompt get the
     * default WebChromeClient handling.
     */
    public class TLModalWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * The back key closes through the same path as the close button, so the listener is still
     * told, and the event is consumed.
     */
    private final DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeTLModalDialog();
                return true;
            }
            return false;
        }
    };
}
