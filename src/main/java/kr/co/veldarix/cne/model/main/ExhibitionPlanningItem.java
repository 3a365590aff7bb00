/*
 * Describes one planning entry, with its id, image path and name. Gson reads it from JSON, and
 * ExhibitionPlanning writes and reads it as a Parcelable inside its typed list.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExhibitionPlanningItem implements Parcelable {

    @SerializedName("planningId")
    private int     mPlanningId;            // 기획전 id
    @SerializedName("planningImagePath")
    private String  mPlanningImagePath;     // 기획전 이미지 path
    @SerializedName("planningName")
    private String  mPlanningName;          // 기획전 명

    public ExhibitionPlanningItem() { }

    public int getPlanningId() {
        return mPlanningId;
    }

    public String getPlanningImagePath() {
        return mPlanningImagePath;
    }

    public String getPlanningName() {
        return mPlanningName;
    }

    public void setPlanningId(int planningId) {
        mPlanningId = planningId;
    }

    public void setPlanningImagePath(String planningImagePath) {
        mPlanningImagePath = planningImagePath;
    }

    public void setPlanningName(String planningName) {
        mPlanningName = planningName;
    }

    public ExhibitionPlanningItem(int planningId, String planningImagePath, String planningName) {
        mPlanningId = planningId;
        mPlanningImagePath = planningImagePath;
        mPlanningName = planningName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, image path, then name; the Parcel constructor reads in the same
        // order, and a change to one side must be matched on the other.
        dest.writeInt(this.mPlanningId);
        dest.writeString(this.mPlanningImagePath);
        dest.writeString(this.mPlanningName);
    }

    /**
     * Used by the CREATOR below; no field is checked, so strings written as null come back as
     * null.
     */
    protected ExhibitionPlanningItem(Parcel in) {
        this.mPlanningId = in.readInt();
        this.mPlanningImagePath = in.readString();
        this.mPlanningName = in.readString();
    }

    /**
     * ExhibitionPlanning passes this creator to createTypedArrayList, and Android looks it up by
     * this exact public static field name.
     */
    public static final Parcelable.Creator<ExhibitionPlanningItem> CREATOR = new Parcelable.Creator<ExhibitionPlanningItem>() {
        @Override
        public ExhibitionPlanningItem createFromParcel(Parcel source) {
            return new ExhibitionPlanningItem(source);
        }

        @Override
        public ExhibitionPlanningItem[] newArray(int size) {
            return new ExhibitionPlanningItem[size];
        }
    };
}
