/*
 * Models one answer row for a survey question: the question id, title and display order, two
 * answer strings (formalAnswer and answer), the chosen option id and a quantity. Gson maps it from
 * JSON by the serialized names, and it travels between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor share one fixed field order, and CREATOR
 * relies on that order to rebuild instances.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReserveSurveyAnswerList implements Parcelable {

    @SerializedName("questionId")
    private int questionId;
    @SerializedName("questionTitle")
    private String questionTitle;
    /**
     * Position of the question when it is shown; nothing in this class sorts by it.
     */
    @SerializedName("questionExposureOrder")
    private int questionExposureOrder;
    @SerializedName("formalAnswer")
    private String formalAnswer;
    @SerializedName("answer")
    private String answer;
    @SerializedName("optionId")
    private int optionId;
    @SerializedName("quantity")
    private int quantity;

    public String getAnswer() {
        return answer;
    }

    public String getFormalAnswer() {
        return formalAnswer;
    }

    public int getOptionId() {
        return optionId;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQuestionExposureOrder() {
        return questionExposureOrder;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setFormalAnswer(String formalAnswer) {
        this.formalAnswer = formalAnswer;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuestionExposureOrder(int questionExposureOrder) {
        this.questionExposureOrder = questionExposureOrder;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven values in a fixed order: int, String, int, String, String, int, int. The
        // Parcel constructor must read them in this same sequence, or the fields shift into one
        // another.
        dest.writeInt(this.questionId);
        dest.writeString(this.questionTitle);
        dest.writeInt(this.questionExposureOrder);
        dest.writeString(this.formalAnswer);
        dest.writeString(this.answer);
        dest.writeInt(this.optionId);
        dest.writeInt(this.quantity);
    }

    /**
     * Left empty for Gson and for callers that fill the row through setters. Unset ints read as 0
     * and unset strings as null.
     */
    public ReserveSurveyAnswerList() {
    }

    public ReserveSurveyAnswerList(int questionId, String questionTitle, int questionExposureOrder, String formalAnswer, String answer, int optionId, int quantity) {
        this.questionId = questionId;
        this.questionTitle = questionTitle;
        this.questionExposureOrder = questionExposureOrder;
        this.formalAnswer = formalAnswer;
        this.answer = answer;
        this.optionId = optionId;
        this.quantity = quantity;
    }

    /**
     * Mirrors writeToParcel step by step. It is protected, so CREATOR and subclasses can call it
     * while other code uses the public constructors.
     */
    protected ReserveSurveyAnswerList(Parcel in) {
        this.questionId = in.readInt();
        this.questionTitle = in.readString();
        this.questionExposureOrder = in.readInt();
        this.formalAnswer = in.readString();
        this.answer = in.readString();
        this.optionId = in.readInt();
        this.quantity = in.readInt();
    }

    /**
     * The platform looks this up by its field name when unparceling, and newArray only allocates.
     */
    public static final Creator<ReserveSurveyAnswerList> CREATOR = new Creator<ReserveSurveyAnswerList>() {
        @Override
        public ReserveSurveyAnswerList createFromParcel(Parcel source) {
            return new ReserveSurveyAnswerList(source);
        }

        @Override
        public ReserveSurveyAnswerList[] newArray(int size) {
            return new ReserveSurveyAnswerList[size];
        }
    };
}
