/*
 * Holds an earlier reservation's step, key, plan, date, round, schedule and seat-coordinate flag,
 * plus a nested ReserveConfirmParam, so it can be read from JSON by Gson and written into and
 * rebuilt from an Android Parcel. writeToParcel flattens the fields in a fixed order. CREATOR
 * builds an instance through the Parcel constructor, which replays that order in readFromParcel.
 * The plan, date, schedule and coordinate fields share JSON keys with ProductRound, but the round
 * number is keyed productRound here.
 */
package kr.co.veldarix.cne.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PreviousReserve implements Parcelable {
    @SerializedName("reserveStep")
    private String reserveStep;

    @SerializedName("reserveKey")
    private String reserveKey;

    @SerializedName("logicalPlanId")
    private int logicalPlanId;

    @SerializedName("productDate")
    private long productDate;

    @SerializedName("productRound")
    private int productRound;

    @SerializedName("scheduleId")
    private int scheduleId;

    @SerializedName("existingAreaCoordinate")
    private boolean existingAreaCoordinate;

    private ReserveConfirmParam reserveConfirmParam;


    public int getLogicalPlanId() {
        return logicalPlanId;
    }

    public long getProductDate() {
        return productDate;
    }

    public int getProductRound() {
        return productRound;
    }

    public ReserveConfirmParam getReserveConfirmParam() {
        return reserveConfirmParam;
    }

    public String getReserveKey() {
        return reserveKey;
    }

    public String getReserveStep() {
        return reserveStep;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public boolean isExistingAreaCoordinate() {
        return existingAreaCoordinate;
    }

    public void setExistingAreaCoordinate(boolean existingAreaCoordinate) {
        this.existingAreaCoordinate = existingAreaCoordinate;
    }

    public void setLogicalPlanId(int logicalPlanId) {
        this.logicalPlanId = logicalPlanId;
    }

    public void setProductDate(long productDate) {
        this.productDate = productDate;
    }

    public void setProductRound(int productRound) {
        this.productRound = productRound;
    }

    public void setReserveConfirmParam(ReserveConfirmParam reserveConfirmParam) {
        this.reserveConfirmParam = reserveConfirmParam;
    }

    public void setReserveKey(String reserveKey) {
        this.reserveKey = reserveKey;
    }

    public void setReserveStep(String reserveStep) {
        this.reserveStep = reserveStep;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    public String toString() {
        // productDate is a long and still formats with %d, and the boolean goes through
        // String.valueOf for %s; a round of 2 prints as productRound[2] and a null key as
        // reserveKey[null].
        return String.format("reserveStep[%s], reserveKey[%s], logicalPlanId[%d], productDate[%d], productRound[%d], scheduleId[%d], existingAreaCoordinate[%s]", reserveStep, reserveKey, logicalPlanId, productDate, productRound, scheduleId, String.valueOf(existingAreaCoordinate));
    }

    /**
     * Parcelable Override Method
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match readFromParcel exactly: two strings, int, long, int, int, then a
     * one-element boolean array, then the confirm parameter as a Parcelable. Adding or reordering a field means changing both methods
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reserveStep);
        dest.writeString(reserveKey);
        dest.writeInt(logicalPlanId);
        dest.writeLong(productDate);
        dest.writeInt(productRound);
        dest.writeInt(scheduleId);
        // writeBooleanArray writes the array length before the value, so the reader must pass an
        // array of exactly that length.
        dest.writeBooleanArray(new boolean[]{existingAreaCoordinate});
        // A null reserveConfirmParam is written as a null marker and comes back as null from
        // readParcelable.
        dest.writeParcelable(reserveConfirmParam, flags);
    }

    public PreviousReserve() {

    }

    private void readFromParcel(Parcel in) {
        reserveStep = in.readString();
        reserveKey = in.readString();
        logicalPlanId = in.readInt();
        productDate = in.readLong();
        productRound = in.readInt();
        scheduleId = in.readInt();
        // Parcel.readBooleanArray throws when the given array's length differs from the stored
        // length, so this must stay at one to match the single element written.
        boolean[] tempA = new boolean[1];
        in.readBooleanArray(tempA);
        existingAreaCoordinate = tempA[0];
        // The class loader of ReserveConfirmParam lets the Parcel find that type's CREATOR when it
        // rebuilds the nested object.
        reserveConfirmParam = in.readParcelable(ReserveConfirmParam.class.getClassLoader());
    }

    public PreviousReserve(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The platform calls createFromParcel to rebuild an instance and newArray to size arrays of
     * this type.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public PreviousReserve createFromParcel(Parcel in) {
            return new PreviousReserve(in);
        }

        @Override
        public PreviousReserve[] newArray(int size) {
            return new PreviousReserve[size];
        }
    };
}
