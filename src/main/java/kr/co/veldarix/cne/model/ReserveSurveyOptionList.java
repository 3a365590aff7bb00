/*
 * Describes one selectable option of a survey question: the ids of its question and of the option,
 * its display order, its exposure flag, its title and the etcOptionYn flag. Gson builds instances
 * through the serialized names, and they travel as Parcelables. ReserveSurveyQuestionList nests
 * them in its option list and writes and reads them through this class's CREATOR.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReserveSurveyOptionList implements Parcelable {

    @SerializedName("surveyQuestionId")
    private int surveyQuestionId;
    @SerializedName("surveyOptionId")
    private int surveyOptionId;
    @SerializedName("exposureOrder")
    private int exposureOrder;
    /**
     * Kept as a boolean here, while ReserveSurveyQuestionList keeps its own exposureYn as a
     * String, so the two flags are not interchangeable in code.
     */
    @SerializedName("exposureYn")
    private boolean exposureYn;
    @SerializedName("surveyOptionTitle")
    private String surveyOptionTitle;
    @SerializedName("etcOptionYn")
    private boolean etcOptionYn;

    public int getExposureOrder() {
        return exposureOrder;
    }

    public int getSurveyOptionId() {
        return surveyOptionId;
    }

    public String getSurveyOptionTitle() {
        return surveyOptionTitle;
    }

    public int getSurveyQuestionId() {
        return surveyQuestionId;
    }

    public boolean isEtcOptionYn() {
        return etcOptionYn;
    }

    public boolean isExposureYn() {
        return exposureYn;
    }

    public void setEtcOptionYn(boolean etcOptionYn) {
        this.etcOptionYn = etcOptionYn;
    }

    public void setExposureOrder(int exposureOrder) {
        this.exposureOrder = exposureOrder;
    }

    public void setExposureYn(boolean exposureYn) {
        this.exposureYn = exposureYn;
    }

    public void setSurveyOptionId(int surveyOptionId) {
        this.surveyOptionId = surveyOptionId;
    }

    public void setSurveyOptionTitle(String surveyOptionTitle) {
        this.surveyOptionTitle = surveyOptionTitle;
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six values in order: three ints, a byte for exposureYn, the title string, then a
        // byte for etcOptionYn. The Parcel constructor reads in the same order and turns any
        // nonzero byte into true.
        dest.writeInt(this.surveyQuestionId);
        dest.writeInt(this.surveyOptionId);
        dest.writeInt(this.exposureOrder);
        dest.writeByte(this.exposureYn ? (byte) 1 : (byte) 0);
        dest.writeString(this.surveyOptionTitle);
        dest.writeByte(this.etcOptionYn ? (byte) 1 : (byte) 0);
    }

    /**
     * Used by Gson. The booleans start false, the ints 0 and the title null until they are set.
     */
    public ReserveSurveyOptionList() {
    }

    public ReserveSurveyOptionList(int surveyQuestionId, int surveyOptionId, int exposureOrder, boolean exposureYn, String surveyOptionTitle, boolean etcOptionYn) {
        this.surveyQuestionId = surveyQuestionId;
        this.surveyOptionId = surveyOptionId;
        this.exposureOrder = exposureOrder;
        this.exposureYn = exposureYn;
        this.surveyOptionTitle = surveyOptionTitle;
        this.etcOptionYn = etcOptionYn;
    }

    protected ReserveSurveyOptionList(Parcel in) {
        this.surveyQuestionId = in.readInt();
        this.surveyOptionId = in.readInt();
        this.exposureOrder = in.readInt();
        this.exposureYn = in.readByte() != 0;
        this.surveyOptionTitle = in.readString();
        this.etcOptionYn = in.readByte() != 0;
    }

    /**
     * ReserveSurveyQuestionList uses this when it rebuilds its option list from a parcel, and the
     * platform uses it for standalone instances.
     */
    public static final Creator<ReserveSurveyOptionList> CREATOR = new Creator<ReserveSurveyOptionList>() {
        @Override
        public ReserveSurveyOptionList createFromParcel(Parcel source) {
            return new ReserveSurveyOptionList(source);
        }

        @Override
        public ReserveSurveyOptionList[] newArray(int size) {
            return new ReserveSurveyOptionList[size];
        }
    };
}
