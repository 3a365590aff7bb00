/*
 * Declares what the survey answer edit presenter calls: adapter setup, showing questions with
 * their saved answers, and dialogs that close the screen after a successful or failed request.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.additionalinfoedit;

import java.util.ArrayList;

import kr.co.veldarix.cne.base.BaseView;
import kr.co.veldarix.cne.model.ReserveSurveyAnswerList;
import kr.co.veldarix.cne.model.ReserveSurveyQuestionList;

public interface AdditionalInformationEditView extends BaseView<AdditionalInformationEditPresenter> {

    void initializeAdditionalInformationAdapter();

    void displayAdditionalQuestion(ArrayList<ReserveSurveyQuestionList> questions, ArrayList<ReserveSurveyAnswerList> answers);

    /** After a successful edit. */
    void showAlertDialogAndFinish(String message);

    void showErrorDialogAndFinish(String message);
}
