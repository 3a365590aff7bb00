/*
 * Declares adapter setup and loading the survey answers of a reservation.
 */
package kr.co.veldarix.cne.front.mypage.reservationdetail.addtionalinfo;

public interface AdditionalInformationPresenter {

    void setupAdditionInformationAdapter();

    void requestAdditionInformation(int reserveNo);
}
