/*
 * Loads the club list and keeps the selected club, whose SportsClubForAuth sits in the selected
 * radio button's tag. Login runs in three chained asynchronous steps. requestSportsTeamLogin posts
 * the credentials to the club's login URL. requestAccessToken parses a token from that JSON reply.
 * requestSportsTeamMember fetches the member with the token in the shared request headers. Each
 * step starts only from the previous one's success callback. Failures either show a message and
 * keep the screen open, or show one and finish it.
 */
package kr.co.veldarix.cne.front.auth.teamauth;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLRadioButton;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.front.common.CommonStaticWebViewActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.Member;
import kr.co.veldarix.cne.model.MemberLoginResult;
import kr.co.veldarix.cne.model.SportsClubForAuth;
import kr.co.veldarix.cne.model.SportsClubForAuthItem;
import kr.co.veldarix.cne.util.AuthApiUtil;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.datamanager.DataManager;
import kr.co.veldarix.datamanager.dto.ResponseError;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class SportsTeamLoginPresenter implements SportsTeamLoginContract.Presenter {

    /**
     * This is the view cast to BaseActivity, so the constructor throws ClassCastException for a
     * view that is not one.
     */
    private final BaseActivity activity;
    private DataManager dataManager;
    protected final SportsTeamLoginContract.View view;

    private List<SportsClubForAuth> sportsClubList;
    /**
     * This button's tag supplies the club for field hints, the login URL, the request body and the
     * final afterLoginProcess call.
     */
    private TLRadioButton selectedRadioButton;
    /**
     * Set only when a token is parsed, and passed to afterLoginProcess.
     */
    private String accessToken;
    private Member member;

    SportsTeamLoginPresenter(SportsTeamLoginContract.View view) {
        this.view = view;
        this.sportsClubList = new ArrayList<>();
        this.dataManager = TLApplication.getInstance().getDataManager();
        this.activity = (BaseActivity) view;
    }

    @Override
    public TLRadioButton getCurrentSelectedRadioButton() {
        return selectedRadioButton;
    }

    @Override
    public void release() {
        if (dataManager != null) {
            dataManager = null;
        }
        if (selectedRadioButton != null) {
            selectedRadioButton = null;
        }
    }

    @Override
    public void requestSportsTeam() {
        if (dataManager == null) {
            return;
        }
        // The list is reset before the request, so a failed response leaves it empty rather than
        // stale.
        sportsClubList = new ArrayList<>();
        // A TypeToken keeps the nested generic type, so the response data arrives as a typed list
        // of groups.
        Type type = new TypeToken<JsonResponseBase<List<SportsClubForAuthItem>>>(){}.getType();
        final String sportsClubListUrl = API_URL.TICKETLINK_API.SPORTS_CLUB_LIST.getUrl();
        dataManager.requestJson(sportsClubListUrl, type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<List<SportsClubForAuthItem>>>(activity) {
                    @Override
                    public void onResponse(JsonResponseBase<List<SportsClubForAuthItem>> response) {
                        if (response.getResult().isSuccess()) {
                            // Each group expands into its own list of items, and the lists are
                            // joined in group order. The activity then lays them out by item type.
                            sportsClubList = flattenSportsClubList(response.getData());
                            view.displaySportsClubRadioButton(sportsClubList);
                        } else {
                            // A failure result is reported and shown, but the screen stays open.
                            ToastLogUtils.sendApiErrorMessageToLNC(sportsClubListUrl, response.getResult());
                            view.showErrorMessage(response.getResult().getMessage());
                        }
                    }

                });
    }

    @Override
    public void requestSportsTeamLogin(String membershipNumber, String membershipPassword) {
        if (dataManager == null) {
            return;
        }
        SportsClubForAuth sportsClubForAuth = (SportsClubForAuth) selectedRadioButton.getTag();
        int theaterNo = sportsClubForAuth.getTheaterNo();
        // The club's theater number fills the {theaterNo} placeholder. For example, theater 12
        // turns ".../{theaterNo}/..." into ".../12/...".
        final String sportsLoginUrl = API_URL.TICKETLINK_API.SPORTS_CLUB_LOGIN.getUrl().replace("{theaterNo}", String.valueOf(theaterNo));
        try {
            JSONObject jsonObject = new JSONObject();
            // The theater number is also sent in the body as the string companyId.
            jsonObject.put("companyId", String.valueOf(theaterNo));
            // The body keys come from the club's required field names. Index 0 gets the first edit
            // text and index 1 the second, matching the hint order from
            // setCurrentSelectedRadioButton.
            jsonObject.put(sportsClubForAuth.getRequiredFields().get(0).getFieldName(), membershipNumber);
            jsonObject.put(sportsClubForAuth.getRequiredFields().get(1).getFieldName(), membershipPassword);
            dataManager.requestJsonObject(sportsLoginUrl, jsonObject, new DefaultApiRequestListenerImpl<JSONObject>(activity) {
                @Override
                public void onResponse(JSONObject response) {
                    // A successful HTTP response can still carry an error code. The parser decides
                    // whether login really succeeded.
                    requestAccessToken(response);
                }

                @Override
                public void onErrorResponse(ResponseError responseError) {
                    // A transport-level error ends the screen once the user clicks the alert.
                    view.showErrorMessageAndFinish("[" + responseError.getErrorType().toString() + "]\n오류가 발생했습니다.\n잠시 후에 다시 시도해 주세요.");
                }
            });
        } catch (JSONException e) {
            // If building the body fails, only a log line is written and no request or message
            // follows.
            Log.e("SportsTeamLoginPres", e.getMessage());
        }
    }

    @Override
    public void requestSportsTeamMember(String accessToken) {
        // Club-member mode and the token are set before the member request. The token also goes
        // into the shared headers so that request carries it.
        TLApplication.getInstance().setSportsClubMember();
        TLApplication.getInstance().setTheaterAccessToken(accessToken);
        dataManager.getHeaders().put("accessToken", accessToken);
        AuthApiUtil.requestMember(new DefaultApiRequestListenerImpl<JsonResponseBase<Member>>((BaseActivity) view) {

            @Override
            public void onResponse(JsonResponseBase<Member> response) {
                if (response.getResult().isSuccess()) {
                    member = response.getData();
                    TLApplication.getInstance().setMember(member);
                    SportsClubForAuth currentSelectedSportsClubForAuth = (SportsClubForAuth) selectedRadioButton.getTag();
                    // This passes the token field that requestAccessToken stored; on that path it
                    // is the same value as the parameter.
                    view.afterLoginProcess(currentSelectedSportsClubForAuth, member, SportsTeamLoginPresenter.this.accessToken);
                    // The post-login call follows afterLoginProcess, which finishes the activity,
                    // and its result is ignored.
                    AuthApiUtil.postMemberLogin(MemberLoginResult.class,
                            new DefaultApiRequestListenerImpl<MemberLoginResult>(activity, false) {
                                @Override
                                public void onResponse(MemberLoginResult result) {

                                }
                            });
                } else {
                    // On a rejected result the token header is blanked so later requests do not
                    // carry it. The error is shown and the screen stays open.
                    dataManager.getHeaders().put("accessToken", "");
                    view.showErrorMessage(response.getResult().getMessage());
                    ToastLogUtils.sendApiErrorMessageToLNC(API_URL.TICKETLINK_API.MEMBER_DETAIL.getUrl(), response.getResult());
                }
            }

            @Override
            public void onErrorResponse(ResponseError responseError) {
                // On a transport error the header is cleared the same way, but the screen finishes
                // after the alert.
                dataManager.getHeaders().put("accessToken", "");
                view.showErrorMessageAndFinish("[" + responseError.getErrorType().toString() + "]\n오류가 발생했습니다.\n잠시 후에 다시 시도해 주세요.");
            }
        });
    }

    @Override
    public void setCurrentSelectedRadioButton(TLRadioButton radioButton) {
        // The buttons sit in a GridLayout rather than a RadioGroup, so only one stays checked
        // because the old one is unchecked here by hand.
        if (selectedRadioButton != null) {
            selectedRadioButton.setChecked(false);
        }
        selectedRadioButton = radioButton;
        radioButton.setChecked(true);
        SportsClubForAuth sportsClubForAuth = (SportsClubForAuth) selectedRadioButton.getTag();
        // The selected club must have at least two required fields; with fewer, get(1) throws
        // IndexOutOfBoundsException.
        String firstFieldDescription = sportsClubForAuth.getRequiredFields().get(0).getFieldDescription();
        String firstFieldInputType = sportsClubForAuth.getRequiredFields().get(0).getFieldInputType();
        int firstFieldMaxLength = sportsClubForAuth.getRequiredFields().get(0).getFieldMaxLength();
        String secondFieldDescription = sportsClubForAuth.getRequiredFields().get(1).getFieldDescription();
        String secondFieldInputType = sportsClubForAuth.getRequiredFields().get(1).getFieldInputType();
        int secondFieldMaxLength = sportsClubForAuth.getRequiredFields().get(1).getFieldMaxLength();
        view.displayEditTextHint(
                firstFieldDescription, firstFieldInputType, firstFieldMaxLength,
                secondFieldDescription, secondFieldInputType, secondFieldMaxLength);
    }

    @Override
    public void startTicketLinkPrivacyTermActivity() {
        String targetType = CommonStaticWebViewActivity.ExternalTarget.PRIVACY_PROTECTION_POLICY_FOR_CLUB.getTargetType();
        String title = ((BaseActivity) view).getResources().getString(R.string.ticket_link_privacy_policy_for_club);
        view.launchTicketLinkPrivacyTermActivity(targetType, title);
    }

    @Override
    public void startTicketLinkUseTermActivity() {
        String targetType = CommonStaticWebViewActivity.ExternalTarget.TERM_USER_AGREEMENT_FOR_CLUB.getTargetType();
        String title = ((BaseActivity) view).getResources().getString(R.string.ticket_link_access_terms_for_club);
        view.launchTicketLinkUseTermActivity(targetType, title);
    }

    /**
     * Left empty. The screen starts its work from the activity's requestSportsTeam call instead.
     */
    @Override
    public void start() {

    }

    /**
     * The raw List return is assigned to List<SportsClubForAuth> without a compile-time check.
     */
    private List flattenSportsClubList(List<SportsClubForAuthItem> nestedSportsClubList) {
        List<SportsClubForAuth> flattenSportsClubList = new ArrayList<>();
        int totalSportsClubGroupCount = nestedSportsClubList.size();
        for (int i = 0; i < totalSportsClubGroupCount; i++) {
            flattenSportsClubList.addAll(nestedSportsClubList.get(i).generateSportsClubForAuthList());
        }
        return flattenSportsClubList;
    }

    private void requestAccessToken(JSONObject response) {
        // A new parser per reply means the token read in onCompleted comes from this reply only.
        final SportsClubAccessTokenParser parser = new SportsClubAccessTokenParser();
        parser.parse(response, new Listener() {
            @Override
            public void onCompleted() {
                accessToken = parser.getAccessToken();
                requestSportsTeamMember(accessToken);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A parse failure shows the message and leaves the screen open for another
                // attempt.
                view.showErrorMessage(errorMessage);
            }
        });
    }

    /**
     * Expects a reply shaped like {"result":{"code":0,"message":"..."},"data":"token"}. Code 0
     * stores data as the token and calls onCompleted. Any other code calls onFailed with
     * result.message.
     */
    public static class SportsClubAccessTokenParser {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }

        public void parse(JSONObject response, Listener listener) {
            try {
                JSONObject result = response.getJSONObject("result");
                int resultCode = result.getInt("code");
                if (resultCode == 0) {
                    accessToken = response.getString("data");
                    listener.onCompleted();
                } else {
                    String errorMessage = result.getString("message");
                    // Both failure paths pass -1, so the errorCode argument does not tell failures
                    // apart.
                    listener.onFailed(-1, errorMessage);
                }
            } catch (JSONException e) {
                Log.e("SportsTeamLoginPres", e.toString());
                // A missing key or wrong type, such as a non-numeric code, lands here with a fixed
                // message.
                listener.onFailed(-1, "Error on server.");
            }
        }
    }

    /**
     * Each parse call invokes one of these methods.
     */
    public interface Listener {
        void onCompleted();
        void onFailed(int errorCode, String errorMessage);
    }
}
