/*
 * Holds the exhibition planning section: a flag for whether the whole section is shown, and its
 * list of planning items, as read from JSON by Gson. Gson uses the no-arg constructor, so a
 * response without these keys leaves the section shown with an empty list. The items travel inside
 * the parcel as a typed list built through ExhibitionPlanningItem.CREATOR.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionPlanning implements Parcelable {

    @SerializedName("exposure")
    private boolean                        mExposure;                 // 전체 기획전 노출 여부
    @SerializedName("list")
    private List<ExhibitionPlanningItem>   mExhibitionPlanningItems;  // 기획전 리스트

    public ExhibitionPlanning() {
        mExposure = true;
        mExhibitionPlanningItems = new ArrayList<>();
    }

    public List<ExhibitionPlanningItem> getExhibitionPlanningItems() {
        return mExhibitionPlanningItems;
    }

    public boolean isExposure() {
        return mExposure;
    }

    public void setExhibitionPlanningItems(List<ExhibitionPlanningItem> exhibitionPlanningItems) {
        mExhibitionPlanningItems = exhibitionPlanningItems;
    }

    public void setExposure(boolean exposure) {
        mExposure = exposure;
    }

    /**
     * Takes the list reference as given, so a null argument stays null, unlike with the no-arg
     * constructor.
     */
    public ExhibitionPlanning(boolean exposure, List<ExhibitionPlanningItem> exhibitionPlanningItem) {
        mExposure = exposure;
        mExhibitionPlanningItems = exhibitionPlanningItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true. The items follow as a typed list that the Parcel constructor rebuilds in the same
        // order.
        dest.writeByte(this.mExposure ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mExhibitionPlanningItems);
    }

    protected ExhibitionPlanning(Parcel in) {
        this.mExposure = in.readByte() != 0;
        this.mExhibitionPlanningItems = in.createTypedArrayList(ExhibitionPlanningItem.CREATOR);
    }

    public static final Parcelable.Creator<ExhibitionPlanning> CREATOR = new Parcelable.Creator<ExhibitionPlanning>() {
        @Override
        public ExhibitionPlanning createFromParcel(Parcel source) {
            return new ExhibitionPlanning(source);
        }

        @Override
        public ExhibitionPlanning[] newArray(int size) {
            return new ExhibitionPlanning[size];
        }
    };
}
