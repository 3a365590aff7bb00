/*
 * Drives the sports event bridge screen for one event ID: it builds the bridge page URL, checks
 * whether the selected product can be booked and refreshes member details after login-related
 * screens return. The activity feeds it product and schedule IDs from reservation links and
 * forwards all activity results to onActivityResult, which maps request codes 9001, 9008 and 9011
 * to the next step. Network replies arrive through DataManager callbacks and become View calls
 * such as opening booking, adult verification or the dormant-account screen. The view passed in
 * must be a BaseActivity, since it is cast for strings, listeners and logout.
 */
package kr.co.veldarix.cne.front.sports.event;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.booking.ProductPossible;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

public class SportsEventBridgePresenter implements SportsEventBridgeContract.Presenter {

    // region Member Variables
    private final SportsEventBridgeContract.View view;
    /**
     * Set to null in onDestroy; both request methods return early when it is null, so no request
     * is sent after teardown.
     */
    private DataManager dataManager;

    private final int eventId; // 이벤트 ID
    /**
     * Both stay -1 until setProductIdAndScheduleId runs from a reservation link.
     */
    private int productId = -1; // 경기(상품)ID
    private int scheduleId = -1; // 상품 일정 ID
    // endregion

    SportsEventBridgePresenter(SportsEventBridgeContract.View view, int eventId) {
        this.view = view;
        this.eventId = eventId;

        dataManager = TLApplication.getInstance().getDataManager();

        // The activity rejects only negative IDs; this check also rejects 0. The constructor still
        // completes, so the caller carries on after the dialog is shown.
        if(eventId <= 0) {
            view.showErrorMessageAndFinish(((BaseActivity)view).getString(R.string.invalidate_access));
        }
    }

    // region After Login Aware
    /**
     * 예매 전 회원정보 확인 또는 회원가입을 위한 로그인
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9001:
                // For a login result, a global-member refusal reopens the login type screen with
                // the same code and a dormant-account code opens the lift screen; other result
                // codes are ignored here.
                if (resultCode == RESPONSE_ERROR_CODE.GLOBAL_MEMBER_REFUSE.getCode()) {
                    view.launchLoginTypeActivityForReservation(requestCode);
                } else if (resultCode == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                    view.launchLiftSleepAccountActivity();
                }
                break;
            case 9008: // 휴면계정
                // After the dormant-account screen, success refetches the member and any other
                // result logs out through the activity.
                if (resultCode == Activity.RESULT_OK) {
                    requestMember();
                } else {
                    ((BaseActivity)view).directLogout(false);
                }
                break;
            case 9011:
                // A completed agreement refetches the member; any other result does nothing.
                if(resultCode == Activity.RESULT_OK) {
                    requestMember();
                }
                break;
        }
    }
    // endregion

    // region Presenter
    @Override
    public void onDestroy() {
        if (dataManager != null)
            dataManager = null;
    }

    @Override
    public void setupEventBridgePageUrl() {
        // Fills the {eventId} placeholder of the configured URL; replace changes every occurrence,
        // so for eventId 42 each {eventId} becomes 42.
        String bridgePageUrl = API_URL.TICKETLINK_WEBVIEW.SPORTS_EVENT_AND_SEASON_GAME.getUrl().replace("{eventId}", String.valueOf(eventId));
        view.loadEventBridgePage(bridgePageUrl);
    }

    @Override
    public void requestMember() {
        if (dataManager == null) return;

        // The TypeToken keeps the generic JsonResponseBase<Member> type so the JSON is parsed into
        // a Member.
        Type type = new TypeToken<JsonResponseBase<Member>>() {}.getType();
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>((BaseActivity)view) {
                    @Override
                    public void onResponse(JsonResponseBase<Member> memberDetailInfo) {
                        // On success the member is stored on the application and passed to the
                        // view, then a member login call is posted whose reply is not used; on
                        // failure the error is reported and shown in a dialog.
                        if (memberDetailInfo.getResult().isSuccess()) {
                            TLApplication.getInstance().setMember(memberDetailInfo.getData());
                            view.responseSuccessMemberDetail(memberDetailInfo.getData());
                            AuthApiUtil.postMemberLogin(MemberLoginResult.class, new DefaultApiRequestListenerImpl<MemberLoginResult>((BaseActivity)view, false) {
                                @Override
                                public void onResponse(MemberLoginResult memberLoginResult) { }
                            });
                        } else {
                            ToastLogUtils.sendApiErrorMessageToLNC(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(),
                                    memberDetailInfo.getResult());
                            view.showErrorDialog(memberDetailInfo.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void requestPossible() {
        if (dataManager == null) return;

        final BaseActivity activity = (BaseActivity) view;

        Type type = new TypeToken<JsonResponseBase<ProductPossible>>() {}.getType();
        String url = API_URL.TICKETLINK_API.PRODUCT_RESERVE_POSSIBLE.getUrl();
        Map<String, String> parameters = new HashMap<>();
        // Only productId is sent; scheduleId is kept for startReservationActivity.
        parameters.put("productId", String.valueOf(productId));
        dataManager.requestJson(url, parameters, type, new DefaultApiRequestListenerImpl<JsonResponseBase<ProductPossible>>(activity) {
            @Override
            public void onResponse(JsonResponseBase<ProductPossible> productPossibleInfo) {
                // Success opens booking for the stored schedule, and the adult-auth and
                // dormant-account codes open those screens. Any other code is reported with the
                // parameters and shown as an error.
                if (productPossibleInfo.getResult().isSuccess()) {
                    startReservationActivity();
                } else if (productPossibleInfo.getResult().getCode() == RESPONSE_ERROR_CODE.NEED_AUDLT_AUTH.getCode()) {
                    view.launchAuthAdultActivity();
                } else if(productPossibleInfo.getResult().getCode() == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                    view.launchLiftSleepAccountActivity();
                } else {
                    ToastLogUtils.sendApiErrorMessageToLNC(API_URL.TICKETLINK_API.PRODUCT_RESERVE_POSSIBLE.getUrl(), parameters,
                            productPossibleInfo.getResult());
                    view.showErrorDialog(productPossibleInfo.getResult().getMessage());
                }
            }
        });
    }
    // endregion

    // region Delegate Method
    @Override
    public void setProductIdAndScheduleId(int productId, int scheduleId) {
        // Plain setters with no range check; the -1 defaults remain if this is never called.
        this.productId = productId;
        this.scheduleId = scheduleId;
    }

    @Override
    public void startLoginTypeActivity(int requestCode) {
        view.launchLoginTypeActivityForReservation(requestCode);
    }

    @Override
    public void startReservationActivity() {
        // Uses the stored scheduleId, which is still -1 if no reservation link has set it.
        view.launchReservationActivity(scheduleId);
    }

    @Override
    public void startMemberAgreementActivity() {
        view.launchMemberAgreementActivity();
    }

    @Override
    public void start() {}

    @Override
    public void release() {}
    // endregion
}
