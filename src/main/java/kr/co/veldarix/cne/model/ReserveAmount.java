/*
 * Holds the money breakdown of a reservation: total payment, ticket amount, reservation and phone
 * commissions, delivery price, discount, additional product amount, and a list of coupon strings.
 * Gson fills the fields by their SerializedName keys, so incoming JSON must use those keys. No
 * amount is computed from the others; the total is stored as given. Instances travel between
 * Android components as a Parcel: writeToParcel writes the fields in a fixed order, and CREATOR
 * calls the private Parcel constructor, which reads them back in that same order.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReserveAmount implements Parcelable {
    
    @SerializedName("totalPaymentAmount")
    private int totalPaymentAmount;
    @SerializedName("ticketAmount")
    private int ticketAmount;
    @SerializedName("reserveCommission")
    private int reserveCommission;
    @SerializedName("deliveryPrice")
    private int deliveryPrice;
    @SerializedName("discountAmount")
    private int discountAmount;
    @SerializedName("couponUseList")
    private ArrayList<String> couponUseList = new ArrayList<>();
    @SerializedName("additionalProductAmount")
    private int additionalProductAmount;
    @SerializedName("cellPhoneCommission")
    private int cellPhoneCommission;

    /***** getter *****/
    public int getTotalPaymentAmount() { return totalPaymentAmount; }
    public int getTicketAmount() { return ticketAmount; }
    public int getReserveCommission() { return reserveCommission; }
    public int getDeliveryPrice() { return deliveryPrice; }
    public int getDiscountAmount() { return discountAmount; }
    public ArrayList<String> getCouponUseList() { return couponUseList; }
    public int getAdditionalProductAmount() { return additionalProductAmount; }
    public int getCellPhoneCommission() { return cellPhoneCommission; }

    /***** setter *****/
    public void setTotalPaymentAmount(int totalPaymentAmount) { this.totalPaymentAmount = totalPaymentAmount; }
    public void setTicketAmount(int ticketAmount) { this.ticketAmount = ticketAmount; }
    public void setReserveCommission(int reserveCommission) { this.reserveCommission = reserveCommission; }
    public void setDeliveryPrice(int deliveryPrice) { this.deliveryPrice = deliveryPrice; }
    public void setDiscountAmount(int discountAmount) { this.discountAmount = discountAmount; }
    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public void setCouponUseList(ArrayList<String> couponUseList) { this.couponUseList = couponUseList; }
    public void setAdditionalProductAmount(int additionalProductAmount) { this.additionalProductAmount = additionalProductAmount; }
    public void setCellPhoneCommission(int cellPhoneCommission) { this.cellPhoneCommission = cellPhoneCommission;}

    /**
     * Leaves every int at zero and the coupon list empty.
     */
    public ReserveAmount(){

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public ReserveAmount(int totalPaymentAmount, int ticketAmount, int reserveCommission, int deliveryPrice, int discountAmount, ArrayList<String> couponUseList, int additionalProductAmount, int cellPhoneCommission){
        this.totalPaymentAmount = totalPaymentAmount;
        this.ticketAmount = ticketAmount;
        this.reserveCommission = reserveCommission;
        this.deliveryPrice = deliveryPrice;
        this.discountAmount = discountAmount;
        this.couponUseList = couponUseList;
        this.additionalProductAmount = additionalProductAmount;
        this.cellPhoneCommission = cellPhoneCommission;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly. A new
        // field has to go in the same position in both methods, or every later value is read into
        // the wrong field.
        dest.writeInt(this.totalPaymentAmount);
        dest.writeInt(this.ticketAmount);
        dest.writeInt(this.reserveCommission);
        dest.writeInt(this.deliveryPrice);
        dest.writeInt(this.discountAmount);
        // The coupon list sits between discountAmount and additionalProductAmount in the stream,
        // not at the end.
        dest.writeStringList(this.couponUseList);
        dest.writeInt(this.additionalProductAmount);
        dest.writeInt(this.cellPhoneCommission);
    }

    private ReserveAmount(Parcel in) {
        this.totalPaymentAmount = in.readInt();
        this.ticketAmount = in.readInt();
        this.reserveCommission = in.readInt();
        this.deliveryPrice = in.readInt();
        this.discountAmount = in.readInt();
        // Builds a new ArrayList from the parcel, so the restored object does not share a list
        // with the sender.
        this.couponUseList = in.createStringArrayList();
        this.additionalProductAmount = in.readInt();
        this.cellPhoneCommission = in.readInt();
    }

    public static final Parcelable.Creator<ReserveAmount> CREATOR = new Parcelable.Creator<ReserveAmount>() {
        @Override
        public ReserveAmount createFromParcel(Parcel source) {
            return new ReserveAmount(source);
        }

        @Override
        public ReserveAmount[] newArray(int size) {
            // Returns an array of the given size whose slots are all null, for Parcel to fill.
            return new ReserveAmount[size];
        }
    };
}
