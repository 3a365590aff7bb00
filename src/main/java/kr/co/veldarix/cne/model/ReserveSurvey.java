/*
 * Holds a survey's question list and answer list, filled by Gson from the questionList and
 * answerList keys and passed between Android components as a Parcelable. writeToParcel writes each
 * list with writeTypedList, and the Parcel constructor reads them back in the same order through
 * each element type's CREATOR.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReserveSurvey implements Parcelable {
    /**
     * 질문 리스트
     */
    @SerializedName("questionList")
    private ArrayList<ReserveSurveyQuestionList> questionList;
    /**
     * 답변 리스트
     */
    @SerializedName("answerList")
    private ArrayList<ReserveSurveyAnswerList> answerList;

    public ReserveSurvey() {
    }

    public ReserveSurvey(ArrayList<ReserveSurveyQuestionList> questionList, ArrayList<ReserveSurveyAnswerList> answerList) {
        this.questionList = questionList;
        this.answerList = answerList;
    }

    /**
     * Questions are read before answers to match the write order; a list written as null comes
     * back as null.
     */
    protected ReserveSurvey(Parcel in) {
        questionList = in.createTypedArrayList(ReserveSurveyQuestionList.CREATOR);
        answerList = in.createTypedArrayList(ReserveSurveyAnswerList.CREATOR);
    }

    public ArrayList<ReserveSurveyAnswerList> getAnswerList() {
        return answerList;
    }

    public ArrayList<ReserveSurveyQuestionList> getQuestionList() {
        return questionList;
    }

    public void setAnswerList(ArrayList<ReserveSurveyAnswerList> answerList) {
        this.answerList = answerList;
    }

    public void setQuestionList(ArrayList<ReserveSurveyQuestionList> questionList) {
        this.questionList = questionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList also accepts a null list, so a survey with no lists still parcels.
        dest.writeTypedList(questionList);
        dest.writeTypedList(answerList);
    }


    /**
     * The public static CREATOR is what Android uses to rebuild the survey.
     */
    public static final Parcelable.Creator<ReserveSurvey> CREATOR = new Parcelable.Creator<ReserveSurvey>() {
        @Override
        public ReserveSurvey createFromParcel(Parcel in) {
            return new ReserveSurvey(in);
        }

        @Override
        public ReserveSurvey[] newArray(int size) {
            return new ReserveSurvey[size];
        }
    };
}
