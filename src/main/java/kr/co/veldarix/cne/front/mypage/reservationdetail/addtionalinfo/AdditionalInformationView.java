/*
 * Declares the survey answer screen calls: adapter setup, showing the answers with whether they
 * may be modified, and a dialog that closes the screen.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.addtionalinfo;

import java.util.ArrayList;

import kr.co.veldarix.cne.base.BaseView;
import kr.co.veldarix.cne.model.ReserveSurveyAnswer;

public interface AdditionalInformationView extends BaseView<AdditionalInformationPresenter> {

    void initializeAdditionalInformationAdapter();

    void displayAdditionalInformation(ArrayList<ReserveSurveyAnswer> reserveSurveyAnswers, boolean isModify);

    void showAlertDialogAndFinish(String message);
}
