/*
 * Loads one team's game schedule and passes it to the view. It also carries a chosen game through
 * a reserve-possible check, which opens the reservation or sends the user to login, adult check,
 * the agreement screen or the dormant-account dialog. The chosen game is the shared state: the two
 * setters write it, requestPossible reads it, onActivityResult retries requestPossible with it
 * when a screen comes back, and the instance-state methods keep it across recreation. The network
 * callbacks check view for null because release may clear it before an answer arrives.
 */
package kr.co.veldarix.cne.front.sports.teamproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.constant.RESPONSE_ERROR_CODE;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.booking.ProductPossible;
import kr.co.veldarix.cne.model.sports.SportsTeamSchedule;
import kr.co.veldarix.cne.model.sports.SportsTeamScheduleItem;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;
import kr.co.veldarix.datamanager.listener.NetworkErrorAndProgressHandler;

/**
 * The view must be the screen itself (a BaseActivity), which also shows the request progress.
 * Results of login (9001), adult check (9006), dormant account (9008) and terms (9011) come back
 * through onActivityResult and continue with the game chosen before.
 */
public class SportsTeamProductPresenterImpl implements SportsTeamProductPresenter {
    /**
     * Bundle key used by both onSaveInstanceState and onRestoreInstanceState; changing it on one
     * side loses the selection.
     */
    private static final String STATE_SELECTED_ITEM = "currentSelectedSportsTeamScheduleItem";

    private SportsTeamProductView view;
    private final NetworkErrorAndProgressHandler handler;
    private final DataManager dataManager;
    private final String categoryId;
    private final int teamId;
    /**
     * Null until a game is chosen or restored; requestPossible does nothing while it is null.
     */
    private SportsTeamScheduleItem currentSelectedSportsTeamScheduleItem;

    public SportsTeamProductPresenterImpl(SportsTeamProductView view, String categoryId, int teamId) {
        this.view = view;
        // The view has to implement NetworkErrorAndProgressHandler as well, or this cast throws
        // ClassCastException during construction.
        this.handler = (NetworkErrorAndProgressHandler) view;
        this.dataManager = TLApplication.getInstance().getDataManager();
        this.categoryId = categoryId;
        this.teamId = teamId;
    }

    @Override
    public void setupListAdapter() {
        view.initializeAdapter();
    }

    @Override
    public void requestSportsTeamSchedule() {
        requestSportsTeamSchedule(false);
    }

    @Override
    public void requestSportsTeamSchedule(final boolean isRefresh) {
        if (isRefresh) {
            // The list is emptied before the request, so a pull never shows old rows mixed with
            // new ones.
            view.resetSportsTeamScheduleList();
        }
        // Both placeholders are filled from the constructor values. For example, categoryId "10"
        // and teamId 5 give a path with 10 and 5 in their places.
        String url = ApiUrls.ApiEndpoints.SPORTS_TEAM_SCHEDULE.getUrl()
                .replace("{categoryId}", String.valueOf(categoryId))
                .replace("{teamId}", String.valueOf(teamId));
        Type type = new TypeToken<JsonResponseBase<SportsTeamSchedule>>() {
        }.getType();
        dataManager.requestJson(url, type, new DefaultApiRequestListenerImpl<JsonResponseBase<SportsTeamSchedule>>(handler, !isRefresh) {
            @Override
            public void onResponse(JsonResponseBase<SportsTeamSchedule> response) {
                if (view == null) {
                    return;
                }
                // Hidden on every successful callback, even for a plain load, so a pull spinner
                // cannot stay visible whether the result succeeded or failed.
                view.hideSwipeRefreshProgress();
                if (!response.getResult().isSuccess()) {
                    // A failed schedule load leaves nothing to show, so the screen closes after
                    // the message.
                    view.showErrorDialogAndFinish(response.getResult().getMessage());
                    return;
                }
                SportsTeamSchedule schedule = response.getData();
                view.setTitle(schedule.getTeamName());
                List<SportsTeamScheduleItem> items = schedule.convertToSportsTeamScheduleItem();
                view.displaySportsTeamScheduleList(items);
                // The empty notice follows the raw schedule list from the response, not the
                // converted items.
                view.showNotDataNoticeView(schedule.getScheduleList().isEmpty());
            }

            @Override
            public void onErrorResponse(ResponseError error) {
                // The error path also stops the spinner, then leaves the rest of the error
                // handling to the base listener.
                if (view != null) {
                    view.hideSwipeRefreshProgress();
                }
                super.onErrorResponse(error);
            }
        });
    }

    @Override
    public void setCurrentSelectedSportsTeamScheduleItem(SportsTeamScheduleItem item) {
        currentSelectedSportsTeamScheduleItem = item;
    }

    @Override
    public void startLoginTypeActivity(SportsTeamScheduleItem item) {
        // Stored before login starts, so a RESULT_OK for 9001 can continue with this same game.
        currentSelectedSportsTeamScheduleItem = item;
        view.launchLoginTypeActivity();
    }

    /**
     * Asks whether the chosen game can be reserved by this member; only a yes opens the
     * reservation.
     */
    @Override
    public void requestPossible() {
        // Guards against a result arriving with nothing chosen, for example after a restore where
        // no game had been saved.
        if (currentSelectedSportsTeamScheduleItem == null) {
            return;
        }
        Type type = new TypeToken<JsonResponseBase<ProductPossible>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("scheduleId", String.valueOf(currentSelectedSportsTeamScheduleItem.getScheduleId()));
        dataManager.requestJson(ApiUrls.ApiEndpoints.PRODUCT_RESERVE_POSSIBLE.getUrl(), params, type, new DefaultApiRequestListenerImpl<JsonResponseBase<ProductPossible>>(handler) {
            @Override
            public void onResponse(JsonResponseBase<ProductPossible> response) {
                if (view == null) {
                    return;
                }
                int code = response.getResult().getCode();
                // Success is checked first, then three known codes in turn; any other code only
                // shows the server's message.
                if (response.getResult().isSuccess()) {
                    view.launchReservationSportsProductActivity(currentSelectedSportsTeamScheduleItem);
                } else if (code == RESPONSE_ERROR_CODE.NEED_AUDLT_AUTH.getCode()) {
                    view.launchAuthAdultActivity();
                } else if (code == RESPONSE_ERROR_CODE.SLEEP_ACCOUNT.getCode()) {
                    view.showSleepAccountDialog(response.getResult().getMessage());
                } else if (code == RESPONSE_ERROR_CODE.NEED_MEMBER_AGREEMENT.getCode()) {
                    view.launchMemberAgreementActivity();
                } else {
                    view.showErrorDialog(response.getResult().getMessage());
                }
            }
        });
    }

    /**
     * A dormant account that was not reactivated is logged out.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes are literals here and have to match the codes the view uses when it
        // starts those screens.
        switch (requestCode) {
            case 9001:
            case 9006:
            case 9011:
                // Any result other than RESULT_OK, such as a cancelled login, ends the flow with
                // the user still on the list.
                if (resultCode == Activity.RESULT_OK) {
                    requestPossible();
                }
                break;
            case 9008:
                if (resultCode == Activity.RESULT_OK) {
                    requestPossible();
                } else {
                    // Any result other than RESULT_OK from the dormant-account screen, a cancel
                    // included, logs the member out and closes the screen.
                    view.logoutAndFinish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null selection is saved as null and comes back as null.
        outState.putParcelable(STATE_SELECTED_ITEM, currentSelectedSportsTeamScheduleItem);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Expects a non-null bundle, since getParcelable is called on it directly.
        currentSelectedSportsTeamScheduleItem = savedInstanceState.getParcelable(STATE_SELECTED_ITEM);
    }

    @Override
    public void release() {
        // After this, the null checks in the network callbacks drop any answers still on their
        // way.
        view = null;
    }
}
