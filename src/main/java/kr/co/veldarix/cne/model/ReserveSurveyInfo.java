/*
 * Groups a list of ReserveSurveyAnswer entries with a flag that says whether those answers may be
 * modified. Gson reads it from JSON, and it is passed around as a Parcelable. The flag travels as
 * one byte and the list as a typed list, so ReserveSurveyAnswer must itself be Parcelable with a
 * CREATOR for the round trip to work.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReserveSurveyInfo implements Parcelable {

    @SerializedName("reserveSurveyAnswerModifiable")
    private boolean reserveSurveyAnswerModifiable;
    @SerializedName("reserveSurveyAnswerList")
    private ArrayList<ReserveSurveyAnswer> reserveSurveyAnswerList;

    public ArrayList<ReserveSurveyAnswer> getReserveSurveyAnswerList() {
        return reserveSurveyAnswerList;
    }

    public boolean getReserveSurveyAnswerModifiable() {
        return reserveSurveyAnswerModifiable;
    }

    public void setReserveSurveyAnswerList(ArrayList<ReserveSurveyAnswer> reserveSurveyAnswerList) {
        this.reserveSurveyAnswerList = reserveSurveyAnswerList;
    }

    public void setReserveSurveyAnswerModifiable(boolean reserveSurveyAnswerModifiable) {
        this.reserveSurveyAnswerModifiable = reserveSurveyAnswerModifiable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes into the parcel as a byte, 1 for true and 0 for false. The constructor
        // maps any nonzero byte back to true.
        dest.writeByte(this.reserveSurveyAnswerModifiable ? (byte) 1 : (byte) 0);
        // A null list is written as a null marker, and createTypedArrayList then returns null
        // rather than an empty list, so readers of the list still need a null check.
        dest.writeTypedList(this.reserveSurveyAnswerList);
    }

    public ReserveSurveyInfo() {
    }

    public ReserveSurveyInfo(boolean reserveSurveyAnswerModifiable, ArrayList<ReserveSurveyAnswer> reserveSurveyAnswerList) {
        this.reserveSurveyAnswerModifiable = reserveSurveyAnswerModifiable;
        this.reserveSurveyAnswerList = reserveSurveyAnswerList;
    }

    protected ReserveSurveyInfo(Parcel in) {
        this.reserveSurveyAnswerModifiable = in.readByte() != 0;
        this.reserveSurveyAnswerList = in.createTypedArrayList(ReserveSurveyAnswer.CREATOR);
    }

    public static final Creator<ReserveSurveyInfo> CREATOR = new Creator<ReserveSurveyInfo>() {
        @Override
        public ReserveSurveyInfo createFromParcel(Parcel source) {
            return new ReserveSurveyInfo(source);
        }

        @Override
        public ReserveSurveyInfo[] newArray(int size) {
            return new ReserveSurveyInfo[size];
        }
    };
}
