/*
 * Models one question of a product survey: ids for the question, the survey and the product; the
 * display order and visibility; the title and type code; whether an answer is required and whether
 * a quantity is answered; an optional description with its own visibility flag; and the list of
 * options. Gson builds it from JSON and nests ReserveSurveyOptionList objects under
 * "surveyOptionList". It is passed between Android components as a Parcelable, and its nested
 * options are written and read through ReserveSurveyOptionList.CREATOR. Its write and read methods
 * must keep the same twelve-field order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReserveSurveyQuestionList implements Parcelable {

    @SerializedName("surveyQuestionId")
    private int surveyQuestionId;
    @SerializedName("productSurveyId")
    private int productSurveyId;
    @SerializedName("productId")
    private int productId;
    @SerializedName("exposureOrder")
    private int exposureOrder;
    /**
     * Unlike the other flags of this class, this one is a String. Gson therefore takes it as a
     * JSON string, and the parcel stores it with writeString rather than as a byte.
     */
    @SerializedName("exposureYn")
    private String exposureYn;
    @SerializedName("surveyQuestionTitle")
    private String surveyQuestionTitle;
    /**
     * Kept as the raw code string; nothing in this class interprets it.
     */
    @SerializedName("surveyQuestionTypeCode")
    private String surveyQuestionTypeCode;
    @SerializedName("mustAnswerYn")
    private boolean mustAnswerYn;
    @SerializedName("quantityAnswerYn")
    private boolean quantityAnswerYn;
    @SerializedName("surveyQuestionDescription")
    private String surveyQuestionDescription;
    @SerializedName("descriptionExposureYn")
    private boolean descriptionExposureYn;
    /**
     * May be null when the JSON omits the key or sends null. The parcel round trip keeps that null
     * instead of turning it into an empty list.
     */
    @SerializedName("surveyOptionList")
    private ArrayList<ReserveSurveyOptionList> surveyOptionList;

    public int getExposureOrder() {
        return exposureOrder;
    }

    public String getExposureYn() {
        return exposureYn;
    }

    public int getProductId() {
        return productId;
    }

    public int getProductSurveyId() {
        return productSurveyId;
    }

    /**
     * Returns the held list itself, so changes made through it alter this question.
     */
    public ArrayList<ReserveSurveyOptionList> getSurveyOptionList() {
        return surveyOptionList;
    }

    public String getSurveyQuestionDescription() {
        return surveyQuestionDescription;
    }

    public int getSurveyQuestionId() {
        return surveyQuestionId;
    }

    public String getSurveyQuestionTitle() {
        return surveyQuestionTitle;
    }

    public String getSurveyQuestionTypeCode() {
        return surveyQuestionTypeCode;
    }

    public boolean isDescriptionExposureYn() {
        return descriptionExposureYn;
    }

    public boolean isMustAnswerYn() {
        return mustAnswerYn;
    }

    public boolean isQuantityAnswerYn() {
        return quantityAnswerYn;
    }

    public void setDescriptionExposureYn(boolean descriptionExposureYn) {
        this.descriptionExposureYn = descriptionExposureYn;
    }

    public void setExposureOrder(int exposureOrder) {
        this.exposureOrder = exposureOrder;
    }

    public void setExposureYn(String exposureYn) {
        this.exposureYn = exposureYn;
    }

    public void setMustAnswerYn(boolean mustAnswerYn) {
        this.mustAnswerYn = mustAnswerYn;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductSurveyId(int productSurveyId) {
        this.productSurveyId = productSurveyId;
    }

    public void setQuantityAnswerYn(boolean quantityAnswerYn) {
        this.quantityAnswerYn = quantityAnswerYn;
    }

    public void setSurveyOptionList(ArrayList<ReserveSurveyOptionList> surveyOptionList) {
        this.surveyOptionList = surveyOptionList;
    }

    public void setSurveyQuestionDescription(String surveyQuestionDescription) {
        this.surveyQuestionDescription = surveyQuestionDescription;
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public void setSurveyQuestionTitle(String surveyQuestionTitle) {
        this.surveyQuestionTitle = surveyQuestionTitle;
    }

    public void setSurveyQuestionTypeCode(String surveyQuestionTypeCode) {
        this.surveyQuestionTypeCode = surveyQuestionTypeCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is four ints, three strings (exposureYn, title, type code), two flag bytes,
        // the description string, one more flag byte, then the typed option list. The Parcel
        // constructor must read in exactly this order.
        dest.writeInt(this.surveyQuestionId);
        dest.writeInt(this.productSurveyId);
        dest.writeInt(this.productId);
        dest.writeInt(this.exposureOrder);
        dest.writeString(this.exposureYn);
        dest.writeString(this.surveyQuestionTitle);
        dest.writeString(this.surveyQuestionTypeCode);
        // Each boolean becomes one byte, 1 or 0. For example, a required question with no quantity
        // answer writes 1 then 0.
        dest.writeByte(this.mustAnswerYn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quantityAnswerYn ? (byte) 1 : (byte) 0);
        dest.writeString(this.surveyQuestionDescription);
        dest.writeByte(this.descriptionExposureYn ? (byte) 1 : (byte) 0);
        // Writes the list size and then each option through the option's own writeToParcel.
        dest.writeTypedList(this.surveyOptionList);
    }

    /**
     * Needed by Gson and by setter-based construction; surveyOptionList stays null until it is
     * set.
     */
    public ReserveSurveyQuestionList() {
    }

    public ReserveSurveyQuestionList(int surveyQuestionId, int productSurveyId, int productId, int exposureOrder, String exposureYn, String surveyQuestionTitle, String surveyQuestionTypeCode, boolean mustAnswerYn, boolean quantityAnswerYn, String surveyQuestionDescription, boolean descriptionExposureYn, ArrayList<ReserveSurveyOptionList> surveyOptionList) {
        this.surveyQuestionId = surveyQuestionId;
        this.productSurveyId = productSurveyId;
        this.productId = productId;
        this.exposureOrder = exposureOrder;
        this.exposureYn = exposureYn;
        this.surveyQuestionTitle = surveyQuestionTitle;
        this.surveyQuestionTypeCode = surveyQuestionTypeCode;
        this.mustAnswerYn = mustAnswerYn;
        this.quantityAnswerYn = quantityAnswerYn;
        this.surveyQuestionDescription = surveyQuestionDescription;
        this.descriptionExposureYn = descriptionExposureYn;
        this.surveyOptionList = surveyOptionList;
    }

    /**
     * Mirrors writeToParcel. A nonzero byte reads as true, and the option list is rebuilt with
     * ReserveSurveyOptionList.CREATOR.
     */
    protected ReserveSurveyQuestionList(Parcel in) {
        this.surveyQuestionId = in.readInt();
        this.productSurveyId = in.readInt();
        this.productId = in.readInt();
        this.exposureOrder = in.readInt();
        this.exposureYn = in.readString();
        this.surveyQuestionTitle = in.readString();
        this.surveyQuestionTypeCode = in.readString();
        this.mustAnswerYn = in.readByte() != 0;
        this.quantityAnswerYn = in.readByte() != 0;
        this.surveyQuestionDescription = in.readString();
        this.descriptionExposureYn = in.readByte() != 0;
        this.surveyOptionList = in.createTypedArrayList(ReserveSurveyOptionList.CREATOR);
    }

    /**
     * The platform's entry point for rebuilding questions, including questions held inside typed
     * lists.
     */
    public static final Creator<ReserveSurveyQuestionList> CREATOR = new Creator<ReserveSurveyQuestionList>() {
        @Override
        public ReserveSurveyQuestionList createFromParcel(Parcel source) {
            return new ReserveSurveyQuestionList(source);
        }

        @Override
        public ReserveSurveyQuestionList[] newArray(int size) {
            return new ReserveSurveyQuestionList[size];
        }
    };
}
