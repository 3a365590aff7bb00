/*
 * Describes one input a theater requires for authentication: its input type, name, description and
 * maximum length. It is parsed from JSON by Gson and passed between Android components as a
 * Parcelable. SportsClubForAuth reads lists of these through CREATOR, so writeToParcel and the
 * Parcel constructor must keep the same order of three strings followed by one int.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SportsClubRequiredField implements Parcelable {

    /**
     * Gives each allowed input type a text form, "Number" or "String", through getInputType.
     * mFieldInputType is a plain string, so nothing in this class converts between the two.
     */
    public enum FIELD_INPUT_TYPE {

        NUMBER("Number"), STRING("String");

        private final String mInputType;

        FIELD_INPUT_TYPE(String inputType) {
            this.mInputType = inputType;
        }

        public String getInputType() {
            return this.mInputType;
        }
    }

    /**
     * Whatever string the server sends is kept; it is not checked against FIELD_INPUT_TYPE.
     */
    @SerializedName("fieldInputType")
    private String mFieldInputType;

    @SerializedName("fieldName")
    private String mFieldName;

    @SerializedName("fieldDescription")
    private String mFieldDescription;

    /**
     * Primitive int, so an absent key gives 0; no length limit is enforced in this class.
     */
    @SerializedName("fieldMaxLength")
    private int mFieldMaxLength;

    public SportsClubRequiredField() {
    }

    public String getFieldDescription() {
        return mFieldDescription;
    }

    public String getFieldInputType() {
        return mFieldInputType;
    }

    public int getFieldMaxLength() {
        return mFieldMaxLength;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public void setFieldDescription(String mFieldDescription) {
        this.mFieldDescription = mFieldDescription;
    }

    public void setFieldInputType(String mFieldInputType) {
        this.mFieldInputType = mFieldInputType;
    }

    public void setFieldMaxLength(int mFieldMaxLength) {
        this.mFieldMaxLength = mFieldMaxLength;
    }

    public void setFieldName(String mFieldName) {
        this.mFieldName = mFieldName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFieldInputType);
        dest.writeString(this.mFieldName);
        dest.writeString(this.mFieldDescription);
        dest.writeInt(this.mFieldMaxLength);
    }

    public SportsClubRequiredField(String fieldInputType, String fieldName, String fieldDescription, int fieldMaxLength) {
        this.mFieldInputType = fieldInputType;
        this.mFieldName = fieldName;
        this.mFieldDescription = fieldDescription;
        this.mFieldMaxLength = fieldMaxLength;
    }

    /**
     * Protected, so subclasses can reuse the Parcel reading; CREATOR is the usual entry point.
     */
    protected SportsClubRequiredField(Parcel in) {
        this.mFieldInputType = in.readString();
        this.mFieldName = in.readString();
        this.mFieldDescription = in.readString();
        this.mFieldMaxLength = in.readInt();
    }

    public static final Parcelable.Creator<SportsClubRequiredField> CREATOR = new Parcelable.Creator<SportsClubRequiredField>() {
        @Override
        public SportsClubRequiredField createFromParcel(Parcel source) {
            return new SportsClubRequiredField(source);
        }

        @Override
        public SportsClubRequiredField[] newArray(int size) {
            return new SportsClubRequiredField[size];
        }
    };
}
