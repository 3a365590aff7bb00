/*
 * Fetches a member profile by sending a prepared POST request to a friends member-lookup path and
 * hands the outcome to an OnMemberProfileListener on the UI thread. The constructor builds the
 * request once, with the client id, access token and a JSON content type as headers, and stores
 * the listener. execute() then needs a non-empty domain, creates a PaycoApiExecutor bound to it
 * and runs the request asynchronously with the member-profile parser. Each outcome of that call,
 * whether an exception, an unsuccessful API result, a result without data, or a profile, is turned
 * into a listener callback posted through UiThreadHelper.
 */
package com.pridalio.android.paycoid.api.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridalio.android.paycoid.OnMemberProfileListener;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.env.UrlManager;
import com.pridalio.android.paycoid.http.HttpExecutor;
import com.pridalio.android.paycoid.http.PaycoApiExecutor;
import com.pridalio.android.paycoid.http.PaycoResponseParsers;
import com.pridalio.android.paycoid.http.api.result.ApiResult;
import com.pridalio.android.paycoid.http.request.DefaultHttpRequest;
import com.pridalio.android.paycoid.http.request.HttpRequest;
import com.pridalio.android.paycoid.http.response.factory.PaycoHttpResponseFactory;
import com.pridalio.android.paycoid.model.user.PaycoMemberProfile;
import com.pridalio.android.paycoid.util.UiThreadHelper;
import com.pridalio.android.paycoid.util.Validate;

public class MemberProfileTask implements PaycoLoginApiTask {
    private static final String TAG = MemberProfileTask.class.getSimpleName();

    /**
     * Built once in the constructor and reused by every execute() call, so running the task again
     * sends the same path and headers.
     */
    @NonNull
    private HttpRequest mHttpRequest;

    /**
     * Receives either onMemberProfile or onFail, and only from runnables posted through
     * UiThreadHelper.
     */
    @NonNull
    private OnMemberProfileListener mOnMemberProfileListener;

    public MemberProfileTask(@NonNull String clientId, @Nullable String accessToken, @NonNull OnMemberProfileListener onMemberProfileListener) {
        // Only the path is fixed here; the domain is supplied later in execute(), so the same
        // request can be sent to whichever domain the caller passes.
        mHttpRequest = new DefaultHttpRequest.Builder("POST")
                .path(UrlManager.buildPath("payco", "friends", "find_member_v2.json"))
                .addHeader("client_id", clientId)
                .addHeader("access_token", accessToken)
                .addHeader("Content-Type", "application/json")
                .build();

        mOnMemberProfileListener = onMemberProfileListener;
    }

    @Override
    public void execute(final String judgementDomain) {
        Validate.notNull(mHttpRequest, "http request must not be null to execute flow.");
        Validate.notNullOrEmpty(judgementDomain, "base url must not be null to execute flow.");

        // A new executor is created per call and bound to the given domain, so the task itself
        // keeps no domain state.
        PaycoApiExecutor apiExecutor = new PaycoApiExecutor(judgementDomain);
        apiExecutor.executeAsync(mHttpRequest, new PaycoResponseParsers.MemberProfileParser(), new PaycoHttpResponseFactory<PaycoMemberProfile>(),
                new HttpExecutor.OnResponseListener<PaycoMemberProfile>() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only the exception's localized message is carried into the PaycoIdError;
                        // the exception object is not passed on.
                        callMemberProfileFailureListenerOnUiThread(new PaycoIdError(e.getLocalizedMessage()));
                    }

                    @Override
                    public void onSuccess(@NonNull final ApiResult<PaycoMemberProfile> apiResult) {
                        // An API-level failure is reported with the server's result code and
                        // message before the data is looked at.
                        if (!apiResult.isSuccessful()) {
                            callMemberProfileFailureListenerOnUiThread(PaycoIdError.makePaycoApiResponseFail(apiResult.getResultCode(), apiResult.getResultMessage()));
                            return;
                        }

                        final PaycoMemberProfile userProfile = apiResult.getData();
                        // A successful result with null data is still reported as a failure, built
                        // from the same code and message plus a fixed note, so onMemberProfile is
                        // never called with null.
                        if(userProfile != null) {
                            callMemberProfileSuccessListenerOnUiThread(userProfile);
                        } else {
                            callMemberProfileFailureListenerOnUiThread(PaycoIdError.makePaycoLoginError(apiResult.getResultCode(),
                                    apiResult.getResultMessage(), "result data is empty."));
                        }
                    }
                });
    }

    /**
     * Posting through UiThreadHelper means the listener runs on the UI thread whatever thread the
     * executor's callback arrives on.
     */
    private void callMemberProfileSuccessListenerOnUiThread(@NonNull final PaycoMemberProfile memberProfile) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOnMemberProfileListener.onMemberProfile(memberProfile);
            }
        });
    }

    private void callMemberProfileFailureListenerOnUiThread(@NonNull final PaycoIdError error) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOnMemberProfileListener.onFail(error);
            }
        });
    }
}
