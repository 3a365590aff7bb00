/*
 * Gathers one reservation's details: basic info, amounts, payments, seats, refund info, season
 * ticket users, survey answers and advance tickets, plus six booleans. Gson parses it from JSON,
 * and it passes between Android components as a Parcelable. Single nested objects go through
 * writeParcelable and readParcelable, lists through writeTypedList and createTypedArrayList with
 * each element type's CREATOR, and each boolean as one byte. writeToParcel and the Parcel
 * constructor must keep the same fourteen steps in the same order, because a mismatch shifts every
 * later read. The has… flags are stored as sent, and nothing derives them from whether the
 * matching object or list is present.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 예약 상세 정보.
 *
 */
public class ReserveDetail implements Parcelable {

    /**
     * reserve basic.
     */
    @SerializedName("reserveBasic")
    private ReserveBasic reserveBasic;
    /**
     * reserve amount.
     */
    @SerializedName("reserveAmount")
    private ReserveAmount reserveAmount;
    /**
     * reserve payment.
     */
    @SerializedName("reservePaymentList")
    private ArrayList<ReservePayment> reservePayments;
    /**
     * reserve seat.
     */
    @SerializedName("reserveSeatList")
    private ArrayList<ReserveSeat> reserveSeats;
    /**
     * reserve refund info.
     */
    @SerializedName("reserveRefundInfo")
    private ReserveRefundInfo reserveRefundInfo;
    /**
     * season ticket user info.
     */
    @SerializedName("seasonTicketUserInfoList")
    private ArrayList<SeasonTicketUserInfo> seasonTicketUserInfos;
    /**
     * reserve survey answer.
     */
    @SerializedName("reserveSurveyAnswerList")
    private ArrayList<ReserveSurveyAnswer> reserveSurveyAnswers;
    /**
     * reserve advance ticket list.
     *
     */
    @SerializedName("reserveAdvanceTicketList")
    private ArrayList<ReserveAdvanceTicket> reserveAdvanceTicketList;
    /**
     * has reserve refund info.
     */
    @SerializedName("hasReserveRefundInfo")
    private boolean hasReserveRefundInfo;
    /**
     * has season ticket use info list.
     */
    @SerializedName("hasSeasonTicketUseInfoList")
    private boolean hasSeasonTicketUseInfoList;
    /**
     * has reserve survey answer list.
     */
    @SerializedName("hasReserveSurveyAnswerList")
    private boolean hasReserveSurveyAnswerList;
    /**
     * reserve survey answer modifiable.
     */
    @SerializedName("reserveSurveyAnswerModifiable")
    private boolean reserveSurveyAnswerModifiable;
    /**
     * has reserve advance ticket list.
     *
     */
    @SerializedName("hasReserveAdvanceTicketList")
    private boolean hasReserveAdvanceTicketList;
    /**
     * provide my seat view.
     *
     */
    @SerializedName("provideMySeatView")
    private boolean provideMySeatView;


    /**
     * Gson calls this no-arg constructor and then assigns fields reflectively; a key missing from
     * the JSON leaves its object or list null and its flag false.
     */
    public ReserveDetail() {
    }

    /**
     * Uses the get prefix instead of is, unlike the other boolean accessors, so search for both
     * forms when renaming.
     */
    public boolean getProvideMySeatView() {
        return provideMySeatView;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object and in any later parcel of it.
     */
    public ArrayList<ReserveAdvanceTicket> getReserveAdvanceTicketList() {
        return reserveAdvanceTicketList;
    }

    public ReserveAmount getReserveAmount() {
        return reserveAmount;
    }

    public ReserveBasic getReserveBasic() {
        return reserveBasic;
    }

    public ArrayList<ReservePayment> getReservePayments() {
        return reservePayments;
    }

    public ReserveRefundInfo getReserveRefundInfo() {
        return reserveRefundInfo;
    }

    public ArrayList<ReserveSeat> getReserveSeats() {
        return reserveSeats;
    }

    public ArrayList<ReserveSurveyAnswer> getReserveSurveyAnswers() {
        return reserveSurveyAnswers;
    }

    public ArrayList<SeasonTicketUserInfo> getSeasonTicketUserInfos() {
        return seasonTicketUserInfos;
    }

    /**
     * Returns the flag as received; nothing ties it to the list, so it can be true while the list
     * getter returns null or an empty list. Check the list itself before iterating.
     */
    public boolean isHasReserveAdvanceTicketList() {
        return hasReserveAdvanceTicketList;
    }

    public boolean isHasReserveRefundInfo() {
        return hasReserveRefundInfo;
    }

    public boolean isHasReserveSurveyAnswerList() {
        return hasReserveSurveyAnswerList;
    }

    public boolean isHasSeasonTicketUseInfoList() {
        return hasSeasonTicketUseInfoList;
    }

    public boolean isReserveSurveyAnswerModifiable() {
        return reserveSurveyAnswerModifiable;
    }

    public void setHasReserveAdvanceTicketList(boolean hasReserveAdvanceTicketList) {
        this.hasReserveAdvanceTicketList = hasReserveAdvanceTicketList;
    }

    public void setHasReserveRefundInfo(boolean hasReserveRefundInfo) {
        this.hasReserveRefundInfo = hasReserveRefundInfo;
    }

    public void setHasReserveSurveyAnswerList(boolean hasReserveSurveyAnswerList) {
        this.hasReserveSurveyAnswerList = hasReserveSurveyAnswerList;
    }

    public void setHasSeasonTicketUseInfoList(boolean hasSeasonTicketUseInfoList) {
        this.hasSeasonTicketUseInfoList = hasSeasonTicketUseInfoList;
    }

    public void setProvideMySeatView(boolean provideMySeatView) {
        this.provideMySeatView = provideMySeatView;
    }

    public void setReserveAdvanceTicketList(ArrayList<ReserveAdvanceTicket> reserveAdvanceTicketList) {
        this.reserveAdvanceTicketList = reserveAdvanceTicketList;
    }

    public void setReserveAmount(ReserveAmount reserveAmount) {
        this.reserveAmount = reserveAmount;
    }

    public void setReserveBasic(ReserveBasic reserveBasic) {
        this.reserveBasic = reserveBasic;
    }

    public void setReservePayments(ArrayList<ReservePayment> reservePayments) {
        this.reservePayments = reservePayments;
    }

    public void setReserveRefundInfo(ReserveRefundInfo reserveRefundInfo) {
        this.reserveRefundInfo = reserveRefundInfo;
    }

    public void setReserveSeats(ArrayList<ReserveSeat> reserveSeats) {
        this.reserveSeats = reserveSeats;
    }

    public void setReserveSurveyAnswerModifiable(boolean reserveSurveyAnswerModifiable) {
        this.reserveSurveyAnswerModifiable = reserveSurveyAnswerModifiable;
    }

    public void setReserveSurveyAnswers(ArrayList<ReserveSurveyAnswer> reserveSurveyAnswers) {
        this.reserveSurveyAnswers = reserveSurveyAnswers;
    }

    public void setSeasonTicketUserInfos(ArrayList<SeasonTicketUserInfo> seasonTicketUserInfos) {
        this.seasonTicketUserInfos = seasonTicketUserInfos;
    }

    @Override
    public int describeContents() {
        // Returns zero, declaring no file descriptors in this object's own contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name before its data; a null object
        // writes a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.reserveBasic, flags);
        dest.writeParcelable(this.reserveAmount, flags);
        // writeTypedList writes the element count and then each element, without class names; a
        // null list is written as -1 and read back as null, while an empty list stays empty.
        dest.writeTypedList(this.reservePayments);
        dest.writeTypedList(this.reserveSeats);
        dest.writeParcelable(this.reserveRefundInfo, flags);
        dest.writeTypedList(this.seasonTicketUserInfos);
        dest.writeTypedList(this.reserveSurveyAnswers);
        dest.writeTypedList(this.reserveAdvanceTicketList);
        // Each boolean becomes one byte, 1 for true and 0 for false; for example, flags true,
        // false, false, true, false, true are written as 1, 0, 0, 1, 0, 1 in exactly this field
        // order.
        dest.writeByte(this.hasReserveRefundInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSeasonTicketUseInfoList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasReserveSurveyAnswerList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reserveSurveyAnswerModifiable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasReserveAdvanceTicketList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.provideMySeatView ? (byte) 1 : (byte) 0);
    }

    /**
     * Assigns every field directly and keeps the caller's list references without copying them.
     */
    public ReserveDetail(ReserveBasic reserveBasic, ReserveAmount reserveAmount, ArrayList<ReservePayment> reservePayments, ArrayList<ReserveSeat> reserveSeats, ReserveRefundInfo reserveRefundInfo, ArrayList<SeasonTicketUserInfo> seasonTicketUserInfos, ArrayList<ReserveSurveyAnswer> reserveSurveyAnswers, ArrayList<ReserveAdvanceTicket> reserveAdvanceTicketList, boolean hasReserveRefundInfo, boolean hasSeasonTicketUseInfoList, boolean hasReserveSurveyAnswerList, boolean reserveSurveyAnswerModifiable, boolean hasReserveAdvanceTicketList, boolean provideMySeatView) {
        this.reserveBasic = reserveBasic;
        this.reserveAmount = reserveAmount;
        this.reservePayments = reservePayments;
        this.reserveSeats = reserveSeats;
        this.reserveRefundInfo = reserveRefundInfo;
        this.seasonTicketUserInfos = seasonTicketUserInfos;
        this.reserveSurveyAnswers = reserveSurveyAnswers;
        this.reserveAdvanceTicketList = reserveAdvanceTicketList;
        this.hasReserveRefundInfo = hasReserveRefundInfo;
        this.hasSeasonTicketUseInfoList = hasSeasonTicketUseInfoList;
        this.hasReserveSurveyAnswerList = hasReserveSurveyAnswerList;
        this.reserveSurveyAnswerModifiable = reserveSurveyAnswerModifiable;
        this.hasReserveAdvanceTicketList = hasReserveAdvanceTicketList;
        this.provideMySeatView = provideMySeatView;
    }

    /**
     * Protected, so subclasses can chain to it; each read must match the write at the same
     * position in writeToParcel.
     */
    protected ReserveDetail(Parcel in) {
        // The nested type's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.reserveBasic = in.readParcelable(ReserveBasic.class.getClassLoader());
        this.reserveAmount = in.readParcelable(ReserveAmount.class.getClassLoader());
        // createTypedArrayList needs the element type's CREATOR, because writeTypedList stored no
        // class names.
        this.reservePayments = in.createTypedArrayList(ReservePayment.CREATOR);
        this.reserveSeats = in.createTypedArrayList(ReserveSeat.CREATOR);
        this.reserveRefundInfo = in.readParcelable(ReserveRefundInfo.class.getClassLoader());
        this.seasonTicketUserInfos = in.createTypedArrayList(SeasonTicketUserInfo.CREATOR);
        this.reserveSurveyAnswers = in.createTypedArrayList(ReserveSurveyAnswer.CREATOR);
        this.reserveAdvanceTicketList = in.createTypedArrayList(ReserveAdvanceTicket.CREATOR);
        // Any nonzero byte reads as true; these six reads restore the six flags in the order they
        // were written.
        this.hasReserveRefundInfo = in.readByte() != 0;
        this.hasSeasonTicketUseInfoList = in.readByte() != 0;
        this.hasReserveSurveyAnswerList = in.readByte() != 0;
        this.reserveSurveyAnswerModifiable = in.readByte() != 0;
        this.hasReserveAdvanceTicketList = in.readByte() != 0;
        this.provideMySeatView = in.readByte() != 0;
    }

    /**
     * Android looks up this field by exactly this name when a ReserveDetail is read from a Parcel.
     */
    public static final Creator<ReserveDetail> CREATOR = new Creator<ReserveDetail>() {
        public ReserveDetail createFromParcel(Parcel source) {
            return new ReserveDetail(source);
        }

        public ReserveDetail[] newArray(int size) {
            return new ReserveDetail[size];
        }
    };


}
