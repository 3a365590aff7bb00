/*
 * Keeps state between two moments. First, callJsByPaycoAuth records which page callback and
 * WebView to answer. Later, the SMS receiver reads incoming messages and answers that WebView.
 * registerSmsReceiver and unregisterSmsReceiver bracket the listening, so the activity pairs them
 * with its own lifecycle. The phone number is answered at once if the permission is already
 * granted.
 */
package com.pridalio.android.paycoid.util;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.pridalio.android.paycoid.auth.PaycoIdConstants;
import com.pridalio.android.paycoid.log.Logger;

/**
 * Phone number and SMS code for the phone verification of the login pages. A page asks with
 * payco://getPhoneNumber?callback=f or payco://getPaycoSmsAuthInfo?callback=f and is answered
 * with javascript:f("0","...") . The SMS code is taken only from a "[PAYCO] ... [123456]" message
 * sent by 15550100.
 */
public class PaycoSmsHandler {
    private static final String TAG = PaycoSmsHandler.class.getSimpleName();
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Compared exactly to the trimmed sender address of each message part.
     */
    private static final String PAYCO_SMS_SENDER = "15550100";

    private final Activity activity;
    private final String smsHash;
    /**
     * Null until a phone number request arrives; callJsByFillMobileNumber answers nothing before
     * then.
     */
    private String phoneNumberCallback;
    /**
     * Callback name used when the page's SMS request gives none.
     */
    private String smsAuthCallback = "fillSmsInfo";
    /**
     * Set by the SMS-code request; until then, received codes are dropped.
     */
    private WebView smsWebView;

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkPhoneSms(intent);
        }
    };

    /**
     * smsHash is the app hash of AppSignatureHelper that the PAYCO server appends to its SMS.
     */
    public PaycoSmsHandler(Activity activity, String smsHash) {
        this.activity = activity;
        this.smsHash = smsHash;
    }

    public void registerSmsReceiver(Context context) {
        // The SMS broadcast comes from the telephony process, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_EXPORTED exists only from API 33, so older versions use the two-argument
            // form.
            context.registerReceiver(smsReceiver, new IntentFilter(SMS_RECEIVED), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(smsReceiver, new IntentFilter(SMS_RECEIVED));
        }
    }

    public void unregisterSmsReceiver(Context context) {
        try {
            // Throws IllegalArgumentException when the receiver is not registered, so a second or
            // unmatched call only logs.
            context.unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void callJsByPaycoAuth(String url, WebView webView) {
        Uri uri = Uri.parse(url);
        String callback = uri.getQueryParameter(PaycoIdConstants.AUTH_SMS_INFO_CALLBACK_KEY);
        // Only the two known hosts are handled; a URL with any other host changes nothing.
        if (PaycoIdConstants.AUTH_SMS_INFO_BY_PHONE_NUMBER_HOST.equals(uri.getHost())) {
            phoneNumberCallback = callback;
            callJsByFillMobileNumber(webView);
        } else if (PaycoIdConstants.AUTH_SMS_INFO_BY_SMS_AUTH_NUMBER_HOST.equals(uri.getHost())) {
            if (StringUtils.isNotBlank(callback)) {
                // A blank callback keeps the earlier name or the default.
                smsAuthCallback = callback;
            }
            smsWebView = webView;
        }
    }

    /**
     * Answers the page's phone number request once the phone state may be read.
     */
    @SuppressWarnings("MissingPermission")
    public void callJsByFillMobileNumber(WebView webView) {
        // Without a WebView, a recorded callback or READ_PHONE_STATE, no answer is sent. A later
        // call, once the permission is granted, can still answer.
        if (webView == null || phoneNumberCallback == null
                || activity.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        try {
            // The line number may be null, or the read may be refused even with the permission;
            // both cases end without an answer.
            number = telephonyManager == null ? null : telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            Logger.e(TAG, e.getMessage());
        }
        if (StringUtils.isNotBlank(number)) {
            // Uses Korea as the default region, so a local number comes out in +82 form. If it
            // can't be parsed, the raw number is sent.
            String e164 = PhoneNumberUtils.formatNumberToE164(number, "KR");
            invoke(webView, phoneNumberCallback, e164 == null ? number : e164);
        }
    }

    private void checkPhoneSms(Intent intent) {
        Bundle bundle = intent.getExtras();
        // "pdus" is the standard extra that holds the raw parts of one received SMS.
        Object[] pdus = bundle == null ? null : (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        // Parts are trimmed and joined, and the check runs after every part, so a code split
        // across parts is found once its last part has arrived.
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            body.append(message.getMessageBody().trim());
            String sender = message.getDisplayOriginatingAddress().trim();
            String text = body.toString();
            // The last "]" must come after the last "[", or the substring below would fail.
            if (text.contains("[PAYCO]") && PAYCO_SMS_SENDER.equals(sender)
                    && text.lastIndexOf("]") > text.lastIndexOf("[")) {
                // For "[PAYCO] code [4821]", the last "[" and "]" enclose "4821".
                String number = text.substring(text.lastIndexOf("[") + 1, text.lastIndexOf("]"));
                // Only 4 to 8 digits pass, and only once a page has asked for the code.
                if (number.matches("\\d{4,8}") && smsWebView != null) {
                    invoke(smsWebView, smsAuthCallback, number);
                }
            }
        }
    }

    private static void invoke(WebView webView, String callback, String value) {
        // For example, callback fillSmsInfo with value 4821 loads javascript:fillSmsInfo("0",
        // "4821");.
        webView.loadUrl(String.format("javascript:%s(\"0\", \"%s\");", callback, value));
    }
}
