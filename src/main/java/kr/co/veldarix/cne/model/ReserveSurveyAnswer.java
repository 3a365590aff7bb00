/*
 * Pairs a survey question's text with its answer text, filled by Gson from the question and answer
 * keys and passed as a Parcelable. writeToParcel writes the question and then the answer, and the
 * Parcel constructor reads them in that order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 설문조사 답변
 */
public class ReserveSurveyAnswer implements Parcelable {
    /**
     * 설문조사 질문 원문
     */
    @SerializedName("question")
    private String mQuestion;

    /**
     * 설문조사 답변
     */
    @SerializedName("answer")
    private String mAnswer;

    /**
     * No-arg constructor for Gson; missing keys leave the strings null.
     */
    public ReserveSurveyAnswer() {
    }

    public ReserveSurveyAnswer(String question, String answer) {
        mQuestion = question;
        mAnswer = answer;
    }

    /**
     * Reads the question before the answer to match writeToParcel; either may come back null.
     */
    protected ReserveSurveyAnswer(Parcel in) {
        mQuestion = in.readString();
        mAnswer = in.readString();
    }

    public String getAnswer() {
        return mAnswer;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQuestion);
        dest.writeString(mAnswer);
    }


    /**
     * The public static CREATOR is how Android rebuilds an answer through the protected
     * constructor.
     */
    public static final Parcelable.Creator<ReserveSurveyAnswer> CREATOR = new Parcelable.Creator<ReserveSurveyAnswer>() {
        @Override
        public ReserveSurveyAnswer createFromParcel(Parcel in) {
            return new ReserveSurveyAnswer(in);
        }

        @Override
        public ReserveSurveyAnswer[] newArray(int size) {
            return new ReserveSurveyAnswer[size];
        }
    };
}
