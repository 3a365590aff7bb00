/*
 * Declares the survey answer edit steps: set up the adapter, load the questions with saved
 * answers, then submit the edited answers.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.additionalinfoedit;

import java.util.ArrayList;

import kr.co.veldarix.cne.model.ReserveSurveyAnswerItem;

public interface AdditionalInformationEditPresenter {

    void setupAdditionInformationAdapter();

    void requestAdditionInformation();

    void requestEditAdditionInformation(ArrayList<ReserveSurveyAnswerItem> reserveSurveyAnswerItems);
}
