/*
 * Holds one answered survey entry: the question id and title, the chosen option id and title, a
 * free answer text and a quantity. Gson fills it from JSON keys that match the field names, and it
 * passes between Android components as a Parcelable. writeToParcel and the Parcel constructor are
 * a pair that write and read the same six fields in the same order (int, String, int, String,
 * String, int). CREATOR is how the platform rebuilds instances from that stream.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReserveSurveyAnswerItem implements Parcelable {

    @SerializedName("surveyQuestionId")
    private int surveyQuestionId;
    @SerializedName("surveyQuestionTitle")
    private String surveyQuestionTitle;

    @SerializedName("surveyOptionId")
    private int surveyOptionId;
    @SerializedName("surveyOptionTitle")
    private String surveyOptionTitle;

    @SerializedName("surveyAnswerText")
    private String surveyAnswerText;
    @SerializedName("quantity")
    private int quantity;

    public int getQuantity() {
        return quantity;
    }

    public String getSurveyAnswerText() {
        return surveyAnswerText;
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

    public String getSurveyQuestionTitle() {
        return surveyQuestionTitle;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSurveyAnswerText(String surveyAnswerText) {
        this.surveyAnswerText = surveyAnswerText;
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

    public void setSurveyQuestionTitle(String surveyQuestionTitle) {
        this.surveyQuestionTitle = surveyQuestionTitle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor, so the parcel reports no
        // special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. Reordering or adding a field here
        // without the same change in the Parcel constructor makes every later read take the wrong
        // bytes, for example a title string read as an int.
        dest.writeInt(this.surveyQuestionId);
        dest.writeString(this.surveyQuestionTitle);
        dest.writeInt(this.surveyOptionId);
        dest.writeString(this.surveyOptionTitle);
        dest.writeString(this.surveyAnswerText);
        dest.writeInt(this.quantity);
    }

    /**
     * Gson and callers that build an item field by field use this constructor. The ints start at 0
     * and the strings at null until they are set.
     */
    public ReserveSurveyAnswerItem() {
    }

    public ReserveSurveyAnswerItem(int surveyQuestionId, String surveyQuestionTitle, int surveyOptionId, String surveyOptionTitle, String surveyAnswerText, int quantity) {
        this.surveyQuestionId = surveyQuestionId;
        this.surveyQuestionTitle = surveyQuestionTitle;
        this.surveyOptionId = surveyOptionId;
        this.surveyOptionTitle = surveyOptionTitle;
        this.surveyAnswerText = surveyAnswerText;
        this.quantity = quantity;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, and null strings written there come
     * back as null.
     */
    protected ReserveSurveyAnswerItem(Parcel in) {
        this.surveyQuestionId = in.readInt();
        this.surveyQuestionTitle = in.readString();
        this.surveyOptionId = in.readInt();
        this.surveyOptionTitle = in.readString();
        this.surveyAnswerText = in.readString();
        this.quantity = in.readInt();
    }

    /**
     * The platform looks this up under this exact field name. newArray only allocates an empty
     * array of the requested size for typed-array reads.
     */
    public static final Creator<ReserveSurveyAnswerItem> CREATOR = new Creator<ReserveSurveyAnswerItem>() {
        @Override
        public ReserveSurveyAnswerItem createFromParcel(Parcel source) {
            return new ReserveSurveyAnswerItem(source);
        }

        @Override
        public ReserveSurveyAnswerItem[] newArray(int size) {
            return new ReserveSurveyAnswerItem[size];
        }
    };
}
