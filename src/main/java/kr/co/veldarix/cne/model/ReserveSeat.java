/*
 * Describes one reserved ticket entry, filled by Gson from the JSON keys in each @SerializedName:
 * reservation numbers, grade and price names, the sale price, the cancel flag, and the mobile
 * ticket image links and barcode state. As a Parcelable it writes its twelve fields in one fixed
 * order, and the private Parcel constructor reads them in that same order. The shorter constructor
 * fills only the first eight fields, so objects built with it carry a ticketNo of 0 and null
 * mobile ticket fields. Getters and setters read and write single fields without checks.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 입장권 정보 객체
 */
public class ReserveSeat implements Parcelable {

    /**
     * 예약번호
     */
    @SerializedName("reserveNo")
    private int reserveNo;

    /**
     * 예약상세순번
     */
    @SerializedName("reserveDetailNo")
    private int reserveDetailNo;

    /**
     * 등급명
     */
    @SerializedName("gradeName")
    private String gradeName;

    /**
     * 좌석속성설명
     */
    @SerializedName("seatAttribute")
    private String seatAttribute;

    /**
     * 가격티켓명
     */
    @SerializedName("priceTicketName")
    private String priceTicketName;

    /**
     * 실제로 결제한 판매금액 - 할인된 금액이 들어온다
     */
    @SerializedName("salePrice")
    private int salePrice;//좌석가격

    /**
     * 취소여부
     */
    @SerializedName("cancelYn")
    private String cancelYn;

    /**
     * 상품등급가격명
     */
    @SerializedName("productGradePriceTypeName")
    private String productGradePriceTypeName;

    /**
     * 티켓번호
     */
    @SerializedName("ticketNo")
    private int ticketNo;

    /**
     * 모바일 식권 공연장 이미지 URL
     */
    @SerializedName("mobileTicketProductImageUrl")
    private String mobileTicketProductImageUrl;

    /**
     * 모바일 식권 바코드 이미지 URL
     */
    @SerializedName("mobileTicketBarcodeImageUrl")
    private String mobileTicketBarcodeImageUrl;

    /**
     * 모바일 바코드 상태
     */
    @SerializedName("mobileTicketBarcodeState")
    private String mobileTicketBarcodeState;

    /**
     * No-arg constructor for Gson; fields whose keys are absent stay 0 or null.
     */
    public ReserveSeat() {
    }

    /**
     * Sets all twelve fields in the same order they are parceled.
     */
    public ReserveSeat(int reserveNo, int reserveDetailNo, String gradeName, String seatAttribute,
                       String priceTicketName, int salePrice, String cancelYn, String productGradePriceTypeName, int ticketNo, String mobileTicketProductImageUrl, String mobileTicketBarcodeImageUrl, String mobileTicketBarcodeState) {
        this.reserveNo = reserveNo;
        this.reserveDetailNo = reserveDetailNo;
        this.gradeName = gradeName;
        this.seatAttribute = seatAttribute;
        this.priceTicketName = priceTicketName;
        this.salePrice = salePrice;
        this.cancelYn = cancelYn;
        this.productGradePriceTypeName = productGradePriceTypeName;
        this.ticketNo = ticketNo;
        this.mobileTicketProductImageUrl = mobileTicketProductImageUrl;
        this.mobileTicketBarcodeImageUrl = mobileTicketBarcodeImageUrl;
        this.mobileTicketBarcodeState = mobileTicketBarcodeState;
    }

    /**
     * Sets the first eight fields only; ticketNo stays 0 and the three mobile ticket strings stay
     * null, and these still parcel without error because writeString accepts null.
     */
    public ReserveSeat(int reserveNo, int reserveDetailNo, String gradeName, String seatAttribute,
                       String priceTicketName, int salePrice, String cancelYn, String productGradePriceTypeName) {
        this.reserveNo = reserveNo;
        this.reserveDetailNo = reserveDetailNo;
        this.gradeName = gradeName;
        this.seatAttribute = seatAttribute;
        this.priceTicketName = priceTicketName;
        this.salePrice = salePrice;
        this.cancelYn = cancelYn;
        this.productGradePriceTypeName = productGradePriceTypeName;
    }

    /**
     * Reads in exactly the writeToParcel order, mixing readInt and readString; swapping an int
     * read and a String read would no longer line up with the written types and would misalign
     * every value after it.
     */
    private ReserveSeat(Parcel in) {
        reserveNo = in.readInt();
        reserveDetailNo = in.readInt();
        gradeName = in.readString();
        seatAttribute = in.readString();
        priceTicketName = in.readString();
        salePrice = in.readInt();
        cancelYn = in.readString();
        productGradePriceTypeName = in.readString();
        // ticketNo is read even for seats built by the short constructor, where it was written as
        // 0.
        ticketNo = in.readInt();
        mobileTicketProductImageUrl = in.readString();
        mobileTicketBarcodeImageUrl = in.readString();
        mobileTicketBarcodeState = in.readString();
    }

    /**
     * CREATOR is the public static field Android uses to rebuild a seat from a Parcel, since the
     * constructor is private.
     */
    public static final Creator<ReserveSeat> CREATOR = new Creator<ReserveSeat>() {
        @Override
        public ReserveSeat createFromParcel(Parcel in) {
            return new ReserveSeat(in);
        }

        @Override
        public ReserveSeat[] newArray(int size) {
            // Slots of the returned array start null.
            return new ReserveSeat[size];
        }
    };

    /**
     * cancelYn is kept as the raw String from the response; nothing here converts it to a boolean.
     */
    public String getCancelYn() {
        return cancelYn;
    }

    public void setCancelYn(String cancelYn) {
        this.cancelYn = cancelYn;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * The URL strings are returned as received; nothing here checks their form, and they are null
     * for seats built by the short constructor.
     */
    public String getMobileTicketBarcodeImageUrl() {
        return mobileTicketBarcodeImageUrl;
    }

    public void setMobileTicketBarcodeImageUrl(String mobileTicketBarcodeImageUrl) {
        this.mobileTicketBarcodeImageUrl = mobileTicketBarcodeImageUrl;
    }

    /**
     * The barcode state is a raw String; no values are defined or checked in this class.
     */
    public String getMobileTicketBarcodeState() {
        return mobileTicketBarcodeState;
    }

    public void setMobileTicketBarcodeState(String mobileTicketBarcodeState) {
        this.mobileTicketBarcodeState = mobileTicketBarcodeState;
    }

    public String getMobileTicketProductImageUrl() {
        return mobileTicketProductImageUrl;
    }

    public void setMobileTicketProductImageUrl(String mobileTicketProductImageUrl) {
        this.mobileTicketProductImageUrl = mobileTicketProductImageUrl;
    }

    public String getPriceTicketName() {
        return priceTicketName;
    }

    public void setPriceTicketName(String priceTicketName) {
        this.priceTicketName = priceTicketName;
    }

    public String getProductGradePriceTypeName() {
        return productGradePriceTypeName;
    }

    public void setProductGradePriceTypeName(String productGradePriceTypeName) {
        this.productGradePriceTypeName = productGradePriceTypeName;
    }

    public int getReserveDetailNo() {
        return reserveDetailNo;
    }

    public void setReserveDetailNo(int reserveDetailNo) {
        this.reserveDetailNo = reserveDetailNo;
    }

    public int getReserveNo() {
        return reserveNo;
    }

    public void setReserveNo(int reserveNo) {
        this.reserveNo = reserveNo;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public String getSeatAttribute() {
        return seatAttribute;
    }

    public void setSeatAttribute(String seatAttribute) {
        this.seatAttribute = seatAttribute;
    }

    /**
     * Returns 0 when the short constructor was used or the JSON omitted ticketNo.
     */
    public int getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(int ticketNo) {
        this.ticketNo = ticketNo;
    }

    /**
     * No file descriptors are parceled, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused; each new field must be added here and in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reserveNo);
        dest.writeInt(reserveDetailNo);
        dest.writeString(gradeName);
        dest.writeString(seatAttribute);
        dest.writeString(priceTicketName);
        dest.writeInt(salePrice);
        dest.writeString(cancelYn);
        dest.writeString(productGradePriceTypeName);
        dest.writeInt(ticketNo);
        dest.writeString(mobileTicketProductImageUrl);
        dest.writeString(mobileTicketBarcodeImageUrl);
        dest.writeString(mobileTicketBarcodeState);

    }
}
