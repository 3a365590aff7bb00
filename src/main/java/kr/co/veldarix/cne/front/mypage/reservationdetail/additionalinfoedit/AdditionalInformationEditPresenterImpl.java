/*
 * Backs one reservation's survey answer edit screen. The view sets up its adapter,
 * requestAdditionInformation fetches the questions with the saved answers for display, and
 * requestEditAdditionInformation posts the edited answers. The view must be a BaseActivity, since
 * it serves as the listener's activity and as the source of the success string. A failure of
 * either request closes the screen, and so does a successful submit.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.additionalinfoedit;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.front.mypage.MyPageApiUrl;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.ReserveSurvey;
import kr.co.veldarix.cne.model.ReserveSurveyAnswerItem;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Loads a reservation's survey questions with the saved answers, and sends the edited answers as a
 * JSON list.
 */
public class AdditionalInformationEditPresenterImpl implements AdditionalInformationEditPresenter {

    private final AdditionalInformationEditView view;
    /**
     * Filled into both the load URL and the submit URL.
     */
    private final int reserveNo;

    public AdditionalInformationEditPresenterImpl(AdditionalInformationEditView view, int reserveNo) {
        this.view = view;
        this.reserveNo = reserveNo;
    }

    @Override
    public void setupAdditionInformationAdapter() {
        view.initializeAdditionalInformationAdapter();
    }

    @Override
    public void requestAdditionInformation() {
        Type type = new TypeToken<JsonResponseBase<ReserveSurvey>>() {}.getType();
        TLApplication.getInstance().getDataManager().requestJson(MyPageApiUrl.MY_PAGE_SURVEY_EDIT.getUrl(reserveNo), new HashMap<String, String>(), type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<ReserveSurvey>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<ReserveSurvey> response) {
                        // A success without data closes the screen with the server message, just
                        // like a failure.
                        if (response.getResult().isSuccess() && response.getData() != null) {
                            view.displayAdditionalQuestion(response.getData().getQuestionList(), response.getData().getAnswerList());
                        } else {
                            view.showErrorDialogAndFinish(response.getResult().getMessage());
                        }
                    }
                });
    }

    @Override
    public void requestEditAdditionInformation(ArrayList<ReserveSurveyAnswerItem> reserveSurveyAnswerItems) {
        Type type = new TypeToken<JsonResponseBase<Object>>() {}.getType();
        // Unlike the load, the answers are passed as the list object itself instead of a string
        // map.
        TLApplication.getInstance().getDataManager().requestJsonModelObject(MyPageApiUrl.MY_PAGE_SURVEY_SUBMIT.getUrl(reserveNo), reserveSurveyAnswerItems, type,
                new DefaultApiRequestListenerImpl<JsonResponseBase<Object>>((BaseActivity) view) {
                    @Override
                    public void onResponse(JsonResponseBase<Object> response) {
                        if (response.getResult().isSuccess()) {
                            // The completion text comes from a string resource rather than the
                            // server message, and the screen closes afterwards.
                            view.showAlertDialogAndFinish(((BaseActivity) view).getString(R.string.additional_information_edit_complete));
                        } else {
                            view.showErrorDialogAndFinish(response.getResult().getMessage());
                        }
                    }
                });
    }
}
