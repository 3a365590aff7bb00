/*
 * Shows one reservation's survey answers. The view sets up its adapter, then
 * requestAdditionInformation fetches the answers with the server's modifiable flag and passes both
 * to the view. The view must be a BaseActivity, because it serves as the listener's activity.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.addtionalinfo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.front.mypage.MyPageApiUrl;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.ReserveSurveyInfo;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Loads a reservation's survey answers and whether they may still be changed.
 */
public class AdditionalInformationPresenterImpl implements AdditionalInformationPresenter {

    private final AdditionalInformationView view;

    public AdditionalInformationPresenterImpl(AdditionalInformationView view) {
        this.view = view;
    }

    @Override
    public void setupAdditionInformationAdapter() {
        view.initializeAdditionalInformationAdapter();
    }

    @Override
    public void requestAdditionInformation(int reserveNo) {
        // reserveNo arrives with each call rather than being held by the presenter.
        Type type = new TypeToken<JsonResponseBase<ReserveSurveyInfo>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_SURVEY.getUrl(reserveNo), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ReserveSurveyInfo>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<ReserveSurveyInfo> response) {
                        // A failed result or missing data closes the screen with the server
                        // message.
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            // The server's modifiable flag is passed as the view's isModify
                            // argument.
                            view.displayAdditionalInformation(response.getData().getReserveSurveyAnswerList(),
                                    response.getData().getReserveSurveyAnswerModifiable());
                        } else {
                            view.showAlertDialogAndFinish(response.getResult().getMessage());
                        }
                    }
                });
    }
}
