/*
 * Each load goes through the application's DataManager with a listener built on the view, so the
 * view must be a BaseActivity. Every reply first checks that the view has not been released. The
 * summary reply picks one of three menu lists. A lift-sleep result passed in through
 * resultForActivity leads to a member-detail load, which stores the member app-wide and then
 * reloads the summary. The reservation pre-load fetches the filter options before the reservation
 * list is launched with them.
 */
package kr.co.veldarix.cne.front.mypage.main;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.front.mypage.MyPageApiUrl;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MyPageItem;
import kr.co.veldarix.cne.model.MyPageReservationBeforehandInfo;
import kr.co.veldarix.cne.model.MyPageSummary;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * My-page menu: the summary decides the menu rows (normal, purple or sports-club member), a
 * sleeping account is sent to the lift-sleep screen, and each row opens its screen.
 */
public class MyPagePresenterImpl implements MyPagePresenter {

    /** memberTypeCode of a purple member, whose menu shows the purple coupons. */
    public static final String MEMBER_TYPE_PURPLE = "PURPLE";

    private MyPageView view;
    /**
     * Fetched once from the application when the presenter is created.
     */
    private DataManager dataManager = TLApplication.getInstance().getDataManager();

    public MyPagePresenterImpl(MyPageView view) {
        this.view = view;
    }

    @Override
    public void requestMyPageSummary() {
        // After release nothing is requested, since the listener needs the view as its
        // BaseActivity.
        if (view == null) return;

        Type type = new TypeToken<JsonResponseBase<MyPageSummary>>() {}.getType();
        dataManager.requestJson(MyPageApiUrl.MY_PAGE_SUMMARY.getUrl(), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<MyPageSummary>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<MyPageSummary> response) {
                        // A reply can arrive after release; it is then dropped.
                        if (view == null) return;

                        // The sleeping-account code is tested before the success flag, so such a
                        // reply opens the sleep dialog instead of closing the screen with an
                        // error.
                        if (response.getResult().getCode() == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                            view.showSleepAccountErrorDialog(response.getResult().getMessage());
                        } else if (!response.getResult().isSuccess() || response.getData() == null) {
                            view.showErrorDialogAndFinish(response.getResult().getMessage());
                        } else {
                            MyPageSummary summary = response.getData();
                            // Sports-club membership is checked first, so a sports-club member
                            // whose type code is PURPLE still gets the sports-club rows. Calling
                            // equals on the constant also copes with a null type code, which falls
                            // through to the normal list.
                            if (TLApplication.getInstance().isSportsClubMember()) {
                                view.showMyPageListItems(MyPageItem.getSportsClubMemberList(summary));
                            } else if (MEMBER_TYPE_PURPLE.equals(summary.getMemberTypeCode())) {
                                view.showMyPageListItems(MyPageItem.getPurpleMemberList(summary));
                            } else {
                                view.showMyPageListItems(MyPageItem.getNormalMemberList(summary));
                            }
                        }
                    }
                });
    }

    /**
     * After the sleeping account is lifted: the member is stored again and the summary reloaded.
     */
    @Override
    public void requestMemberDetail() {
        if (view == null) return;

        Type type = new TypeToken<JsonResponseBase<Member>>() {}.getType();
        // This overload is called without a parameter map.
        dataManager.requestJson(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<Member> response) {
                        if (view == null) return;

                        if (response.getResult().isSuccess()) {
                            // The member is stored app-wide before the view hears of it, and the
                            // summary reload follows so the menu reflects the lifted account.
                            TLApplication.getInstance().setMember(response.getData());
                            view.responseSuccessMemberDetail(response.getData());
                            requestMyPageSummary();
                        } else {
                            view.showErrorDialogAndFinish(response.getResult().getMessage());
                        }
                    }
                });
    }

    /**
     * The periods and states the reservation list filters by come from the server.
     */
    @Override
    public void requestReservationBeforehandInfo() {
        if (view == null) return;

        Type type = new TypeToken<JsonResponseBase<MyPageReservationBeforehandInfo>>() {}.getType();
        dataManager.requestJson(MyPageApiUrl.MY_PAGE_RESERVE_BEFOREHAND_INFO.getUrl(), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<MyPageReservationBeforehandInfo>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<MyPageReservationBeforehandInfo> response) {
                        if (view == null) return;

                        // Periods and states come from one reply. The list screen opens only on
                        // success with data; otherwise the error dialog leaves the menu open.
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            view.launchMyPageReservationListActivity(response.getData().getPeriods(), response.getData().getStates());
                        } else {
                            view.showErrorDialog(response.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void startLiftSleepAccountActivity() {
        // These launch methods hand straight to the view, so they are for use while the view is
        // attached, before release.
        view.launchLiftSleepAccountActivity();
    }

    @Override
    public void startMobileMemberCardActivity() {
        view.launchMobileMemberCardActivity();
    }

    @Override
    public void startMobileSeasonCardActivity() {
        view.launchMobileSeasonCardActivity();
    }

    @Override
    public void startMyPageAdvancedTicketActivity() {
        view.launchMyPageAdvancedTicketActivity();
    }

    @Override
    public void startMyPageCouponDetailActivity() {
        view.launchMyPageCouponDetailActivity();
    }

    @Override
    public void startMyPageRefundAccountActivity() {
        view.launchMyPageRefundAccountActivity();
    }

    @Override
    public void startSmartTicketListActivity() {
        view.launchSmartTicketListActivity();
    }

    /**
     * A screen opened for a refresh may have changed the counts, so the summary is reloaded. The
     * lift-sleep-account result (9008) reaches here too, since the activity hands every result
     * over: success reloads the member, anything else logs out.
     */
    @Override
    public void resultForActivity(int requestCode, int resultCode) {
        // Example: the refresh request code reloads the summary whatever resultCode is. The
        // sleep-account code with RESULT_CANCELED logs out. Any other request code is ignored.
        if (requestCode == MyPageActivity.REQUEST_CODE_FOR_MY_PAGE_REFRESH) {
            requestMyPageSummary();
        } else if (requestCode == BaseActivity.REQUEST_CODE_SLEEP_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                requestMemberDetail();
            } else {
                view.logoutAndFinish();
            }
        }
    }

    @Override
    public void release() {
        // Pending replies check this field and return without touching the screen.
        view = null;
    }
}
