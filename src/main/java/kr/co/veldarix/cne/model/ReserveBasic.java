/*
 * Holds one reservation's details as Gson fills them from the JSON keys named in each
 * @SerializedName, and lets Android pass the object between components as a Parcelable. Beyond
 * plain getters and setters, the only logic is the parcel round trip. writeToParcel flattens every
 * field in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The no-argument constructor keeps the field initializer that sets
 * mobileTicketIssueStateCode to the HIDE status code, while the all-fields constructor and the
 * Parcel constructor replace it with whatever value they are given. Lists and the nested game
 * object are stored by reference, never copied.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.veldarix.cne.constants.MobileTicketIssueCodes;

public class ReserveBasic implements Parcelable {
    @SerializedName("reserveStateCode")
    private String reserveStateCode;
    @SerializedName("reserveStateName")
    private String reserveStateName;
    @SerializedName("productName")
    private String productName;
    @SerializedName("productId")
    private String productId;
    @SerializedName("gameTitle")
    private String gameTitle;
    @SerializedName("versusTitle")
    private String versusTitle;
    /**
     * The numeric reservation number is kept apart from displayReserveNo, which is a separate
     * String. Nothing in this class derives one from the other, so each must be set on its own.
     */
    @SerializedName("reserveNo")
    private int reserveNo;
    /**
     * Gson only assigns keys it finds in the JSON. If this key is absent the value stays 0, the
     * Java default for a long, and a 0 is parcelled like any other value.
     */
    @SerializedName("reserveDate")
    private long reserveDate;
    @SerializedName("validDate")
    private String validDate;
    @SerializedName("hallName")
    private String hallName;
    @SerializedName("reserveCancelCloseDate")
    private long reserveCancelCloseDate; //예매 취소마감일
    @SerializedName("deliveryMethodCode")
    private String deliveryMethodCode;
    @SerializedName("deliveryMethodName")
    private String deliveryMethodName;
    @SerializedName("deliveryZipcode")
    private String deliveryZipcode;
    @SerializedName("deliveryAddress")
    private String deliveryAddress;
    @SerializedName("deliveryAddressDetail")
    private String deliveryAddressDetail;
    @SerializedName("deliveryStateCode")
    private String deliveryStateCode;
    @SerializedName("invoiceNo")
    private String invoiceNo;
    @SerializedName("deliveryCompanyName")
    private String deliveryCompanyName;
    /**
     * The Yn fields are kept as the strings received and are never turned into booleans here.
     * Callers must compare the text themselves, and a missing key leaves the field null.
     */
    @SerializedName("barcodeImageNeedYn")
    private String barcodeImageNeedYn;
    @SerializedName("barcodeImagePath")
    private String barcodeImagePath;
    @SerializedName("cashReceiptStatus")
    private String cashReceiptStatus;
    @SerializedName("cashReceiptEnableYnByProduct")
    private String cashReceiptEnableYnByProduct;
    @SerializedName("reserveMemberName")
    private String reserveMemberName;
    //부가상품
    @SerializedName("additionalProductOrderList")
    private ArrayList<String> additionalProductOrderList;
    @SerializedName("additionalProductOrderNameAndCount")
    private ArrayList<String> additionalProductOrderNameAndCount;

    @SerializedName("additionalProductStateType")
    private String additionalProductStateType;
    @SerializedName("additionalProductDeliveryType")
    private String additionalProductDeliveryType;

    @SerializedName("additionalProductDeliveryAddress")
    private String additionalProductDeliveryAddress;
    @SerializedName("additionalProductDeliveryAddressDetail")
    private String additionalProductDeliveryAddressDetail;
    @SerializedName("additionalProductDeliveryStateCode")
    private String additionalProductDeliveryStateCode;
    @SerializedName("additionalProductDeliveryZipCode")
    private String additionalProductDeliveryZipCode;

    /**
     * A list like additionalProductCancelYn below it. The class keeps the two independent and
     * checks neither their sizes nor their element order against each other.
     */
    @SerializedName("additionalProductDeliveryId")
    private ArrayList<String> additionalProductDeliveryId;
    @SerializedName("additionalProductCancelYn")
    private ArrayList<String> additionalProductCancelYn;

    @SerializedName("mobileTicketIssueStateCode")
    private String mobileTicketIssueStateCode = MobileTicketIssueCodes.IssueStatus.HIDE.getIssueStatusCode();

    /**
     * It is written with writeParcelable, which requires ReserveDetailSportsGame to be Parcelable.
     * It is read back using that class's own class loader, so the nested object is rebuilt as its
     * own type.
     */
    @SerializedName("game")
    private ReserveDetailSportsGame game;

    @SerializedName("reserveChannelMypageDisplayName")
    private String reserveChannelMypageDisplayName;

    @SerializedName("displayReserveNo")
    private String displayReserveNo;

    @SerializedName("displayDate")
    private String displayDate;

    @SerializedName("homeTicketInfo")
    private String homeTicketInfo;

    /**
     * Last field in both the write and read sequences. New fields appended after it must be
     * appended at the end of both sequences too.
     */
    @SerializedName("entranceGateNameList")
    private ArrayList<String> entranceGateNameList;

    /**
     * Returns the stored list itself, not a copy. Changes the caller makes to it show up in this
     * object and in anything later parcelled from it.
     */
    public ArrayList<String> getAdditionalProductCancelYn() {
        return additionalProductCancelYn;
    }

    public String getAdditionalProductDeliveryAddress() {
        return additionalProductDeliveryAddress;
    }

    public String getAdditionalProductDeliveryAddressDetail() {
        return additionalProductDeliveryAddressDetail;
    }

    public ArrayList<String> getAdditionalProductDeliveryId() {
        return additionalProductDeliveryId;
    }

    public String getAdditionalProductDeliveryStateCode() {
        return additionalProductDeliveryStateCode;
    }

    public String getAdditionalProductDeliveryType() {
        return additionalProductDeliveryType;
    }

    public String getAdditionalProductDeliveryZipCode() {
        return additionalProductDeliveryZipCode;
    }

    /**
     * May return null rather than an empty list when the JSON had no such key, so callers should
     * check before iterating.
     */
    public ArrayList<String> getAdditionalProductOrderList() {
        return additionalProductOrderList;
    }

    public ArrayList<String> getAdditionalProductOrderNameAndCount() {
        return additionalProductOrderNameAndCount;
    }

    public String getAdditionalProductStateType() {
        return additionalProductStateType;
    }

    public String getBarcodeImageNeedYn() {
        return barcodeImageNeedYn;
    }

    public String getBarcodeImagePath() {
        return barcodeImagePath;
    }

    public String getCashReceiptEnableYnByProduct() {
        return cashReceiptEnableYnByProduct;
    }

    public String getCashReceiptStatus() {
        return cashReceiptStatus;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryAddressDetail() {
        return deliveryAddressDetail;
    }

    public String getDeliveryCompanyName() {
        return deliveryCompanyName;
    }

    public String getDeliveryMethodCode() {
        return deliveryMethodCode;
    }

    public String getDeliveryMethodName() {
        return deliveryMethodName;
    }

    public String getDeliveryStateCode() {
        return deliveryStateCode;
    }

    public String getDeliveryZipcode() {
        return deliveryZipcode;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getDisplayReserveNo() {
        return displayReserveNo;
    }

    public ArrayList<String> getEntranceGateNameList() {
        return entranceGateNameList;
    }

    /**
     * Returns the nested object by reference. It is null when the JSON had no game key or a null
     * was parcelled.
     */
    public ReserveDetailSportsGame getGame() {
        return game;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public String getHallName() {
        return hallName;
    }

    public String getHomeTicketInfo() {
        return homeTicketInfo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    /**
     * Returns the HIDE status code unless a setter, constructor argument or parcel value replaced
     * it.
     */
    public String getMobileTicketIssueStateCode() {
        return mobileTicketIssueStateCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns 0 when neither JSON, a setter nor a constructor supplied a value.
     */
    public long getReserveCancelCloseDate() {
        return reserveCancelCloseDate;
    }

    public String getReserveChannelMypageDisplayName() {
        return reserveChannelMypageDisplayName;
    }

    public long getReserveDate() {
        return reserveDate;
    }

    public String getReserveMemberName() {
        return reserveMemberName;
    }

    public int getReserveNo() {
        return reserveNo;
    }

    public String getReserveStateCode() {
        return reserveStateCode;
    }

    public String getReserveStateName() {
        return reserveStateName;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getVersusTitle() {
        return versusTitle;
    }

    /**
     * Stores the caller's list by reference. Later changes to that list change this object as
     * well.
     */
    public void setAdditionalProductCancelYn(ArrayList additionalProductCancelYn) {
        this.additionalProductCancelYn = additionalProductCancelYn;
    }

    public void setAdditionalProductDeliveryAddress(String additionalProductDeliveryAddress) {
        this.additionalProductDeliveryAddress = additionalProductDeliveryAddress;
    }

    public void setAdditionalProductDeliveryAddressDetail(String additionalProductDeliveryAddressDetail) {
        this.additionalProductDeliveryAddressDetail = additionalProductDeliveryAddressDetail;
    }

    public void setAdditionalProductDeliveryId(ArrayList additionalProductDeliveryId) {
        this.additionalProductDeliveryId = additionalProductDeliveryId;
    }

    public void setAdditionalProductDeliveryStateCode(String additionalProductDeliveryStateCode) {
        this.additionalProductDeliveryStateCode = additionalProductDeliveryStateCode;
    }

    public void setAdditionalProductDeliveryType(String additionalProductDeliveryType) {
        this.additionalProductDeliveryType = additionalProductDeliveryType;
    }

    public void setAdditionalProductDeliveryZipCode(String additionalProductDeliveryZipCode) {
        this.additionalProductDeliveryZipCode = additionalProductDeliveryZipCode;
    }

    /**
     * Keeps the given list as is, so passing null makes the getter and the parcel write both carry
     * null.
     */
    public void setAdditionalProductOrderList(ArrayList<String> additionalProductOrderList) {
        this.additionalProductOrderList = additionalProductOrderList;
    }

    public void setAdditionalProductOrderNameAndCount(ArrayList<String> additionalProductOrderNameAndCount) {
        this.additionalProductOrderNameAndCount = additionalProductOrderNameAndCount;
    }

    public void setAdditionalProductStateType(String additionalProductStateType) {
        this.additionalProductStateType = additionalProductStateType;
    }

    public void setBarcodeImageNeedYn(String barcodeImageNeedYn) {
        this.barcodeImageNeedYn = barcodeImageNeedYn;
    }

    public void setBarcodeImagePath(String barcodeImagePath) {
        this.barcodeImagePath = barcodeImagePath;
    }

    public void setCashReceiptEnableYnByProduct(String cashReceiptEnableYnByProduct) {
        this.cashReceiptEnableYnByProduct = cashReceiptEnableYnByProduct;
    }

    public void setCashReceiptStatus(String cashReceiptStatus) {
        this.cashReceiptStatus = cashReceiptStatus;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryAddressDetail(String deliveryAddressDetail) {
        this.deliveryAddressDetail = deliveryAddressDetail;
    }

    public void setDeliveryCompanyName(String deliveryCompanyName) {
        this.deliveryCompanyName = deliveryCompanyName;
    }

    public void setDeliveryMethodCode(String deliveryMethodCode) {
        this.deliveryMethodCode = deliveryMethodCode;
    }

    public void setDeliveryMethodName(String deliveryMethodName) {
        this.deliveryMethodName = deliveryMethodName;
    }

    public void setDeliveryStateCode(String deliveryStateCode) {
        this.deliveryStateCode = deliveryStateCode;
    }

    public void setDeliveryZipcode(String deliveryZipcode) {
        this.deliveryZipcode = deliveryZipcode;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDisplayReserveNo(String displayReserveNo) {
        this.displayReserveNo = displayReserveNo;
    }

    public void setEntranceGateNameList(ArrayList<String> entranceGateNameList) {
        this.entranceGateNameList = entranceGateNameList;
    }

    /**
     * Stores the reference only. Edits to the game object after this call are seen through getGame
     * and are included in the next writeToParcel.
     */
    public void setGame(ReserveDetailSportsGame game) {
        this.game = game;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public void setHomeTicketInfo(String homeTicketInfo) {
        this.homeTicketInfo = homeTicketInfo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * Replaces the HIDE default. A null passed here stays null, and writeString and readString
     * carry it through a parcel unchanged.
     */
    public void setMobileTicketIssueStateCode(String mobileTicketIssueStateCode) {
        this.mobileTicketIssueStateCode = mobileTicketIssueStateCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReserveCancelCloseDate(long reserveCancelCloseDate) {
        this.reserveCancelCloseDate = reserveCancelCloseDate;
    }

    public void setReserveChannelMypageDisplayName(String reserveChannelMypageDisplayName) {
        this.reserveChannelMypageDisplayName = reserveChannelMypageDisplayName;
    }

    public void setReserveDate(long reserveDate) {
        this.reserveDate = reserveDate;
    }

    public void setReserveMemberName(String reserveMemberName) {
        this.reserveMemberName = reserveMemberName;
    }

    public void setReserveNo(int reserveNo) {
        this.reserveNo = reserveNo;
    }

    public void setReserveStateCode(String reserveStateCode) {
        this.reserveStateCode = reserveStateCode;
    }

    public void setReserveStateName(String reserveStateName) {
        this.reserveStateName = reserveStateName;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setVersusTitle(String versusTitle) {
        this.versusTitle = versusTitle;
    }

    /**
     * Writes every field in declaration order, one Parcel call per field. The Parcel constructor
     * must consume them in exactly this sequence. flags is passed on only to the nested game
     * object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset String field is written as a null marker and read
        // back as null rather than failing.
        dest.writeString(this.reserveStateCode);
        dest.writeString(this.reserveStateName);
        dest.writeString(this.productName);
        dest.writeString(this.productId);
        dest.writeString(this.gameTitle);
        dest.writeString(this.versusTitle);
        // The two numeric types use writeInt here and writeLong next, matching readInt and
        // readLong at the same spots in the Parcel constructor. Changing either type on one side
        // alone would shift every later read.
        dest.writeInt(this.reserveNo);
        dest.writeLong(this.reserveDate);
        dest.writeString(this.validDate);
        dest.writeString(this.hallName);
        dest.writeLong(this.reserveCancelCloseDate);
        dest.writeString(this.deliveryMethodCode);
        dest.writeString(this.deliveryMethodName);
        dest.writeString(this.deliveryZipcode);
        dest.writeString(this.deliveryAddress);
        dest.writeString(this.deliveryAddressDetail);
        dest.writeString(this.deliveryStateCode);
        dest.writeString(this.invoiceNo);
        dest.writeString(this.deliveryCompanyName);
        dest.writeString(this.barcodeImageNeedYn);
        dest.writeString(this.barcodeImagePath);
        dest.writeString(this.cashReceiptStatus);
        dest.writeString(this.cashReceiptEnableYnByProduct);
        dest.writeString(this.reserveMemberName);
        // writeStringList writes the size followed by each element in list order, or a null marker
        // when the list is null.
        dest.writeStringList(this.additionalProductOrderList);
        dest.writeStringList(this.additionalProductOrderNameAndCount);
        dest.writeString(this.additionalProductStateType);
        dest.writeString(this.additionalProductDeliveryType);
        dest.writeString(this.additionalProductDeliveryAddress);
        dest.writeString(this.additionalProductDeliveryAddressDetail);
        dest.writeString(this.additionalProductDeliveryStateCode);
        dest.writeString(this.additionalProductDeliveryZipCode);
        dest.writeStringList(this.additionalProductDeliveryId);
        dest.writeStringList(this.additionalProductCancelYn);
        dest.writeString(this.mobileTicketIssueStateCode);
        // A null game is allowed: writeParcelable writes a null marker and readParcelable later
        // returns null for it.
        dest.writeParcelable(this.game, flags);
        dest.writeString(this.reserveChannelMypageDisplayName);
        dest.writeString(this.displayReserveNo);
        dest.writeString(this.displayDate);
        dest.writeString(this.homeTicketInfo);
        // Must stay the final write, matching the final createStringArrayList call in the Parcel
        // constructor.
        dest.writeStringList(this.entranceGateNameList);
    }

    /**
     * Gson creates instances through a no-argument constructor when one exists, so this is where
     * the HIDE default takes effect. Every other field keeps its Java default: null, or 0 for
     * numbers.
     */
    public ReserveBasic() {
    }

    /**
     * Assigns every field from positional arguments. Many neighbouring parameters are Strings, so
     * swapping two arguments still compiles but stores the values in the wrong fields. Lists and
     * game are kept by reference.
     */
    public ReserveBasic(String reserveStateCode, String reserveStateName, String productName, String productId, String gameTitle, String versusTitle, int reserveNo, long reserveDate, String validDate, String hallName, long reserveCancelCloseDate, String deliveryMethodCode, String deliveryMethodName, String deliveryZipcode, String deliveryAddress, String deliveryAddressDetail, String deliveryStateCode, String invoiceNo, String deliveryCompanyName, String barcodeImageNeedYn, String barcodeImagePath, String cashReceiptStatus, String cashReceiptEnableYnByProduct, String reserveMemberName, ArrayList<String> additionalProductOrderList, ArrayList<String> additionalProductOrderNameAndCount, String additionalProductStateType, String additionalProductDeliveryType, String additionalProductDeliveryAddress, String additionalProductDeliveryAddressDetail, String additionalProductDeliveryStateCode, String additionalProductDeliveryZipCode, ArrayList<String> additionalProductDeliveryId, ArrayList<String> additionalProductCancelYn, String mobileTicketIssueStateCode, ReserveDetailSportsGame game, String reserveChannelMypageDisplayName, String displayReserveNo, String displayDate, String homeTicketInfo, ArrayList<String> entranceGateNameList) {
        this.reserveStateCode = reserveStateCode;
        this.reserveStateName = reserveStateName;
        this.productName = productName;
        this.productId = productId;
        this.gameTitle = gameTitle;
        this.versusTitle = versusTitle;
        this.reserveNo = reserveNo;
        this.reserveDate = reserveDate;
        this.validDate = validDate;
        this.hallName = hallName;
        this.reserveCancelCloseDate = reserveCancelCloseDate;
        this.deliveryMethodCode = deliveryMethodCode;
        this.deliveryMethodName = deliveryMethodName;
        this.deliveryZipcode = deliveryZipcode;
        this.deliveryAddress = deliveryAddress;
        this.deliveryAddressDetail = deliveryAddressDetail;
        this.deliveryStateCode = deliveryStateCode;
        this.invoiceNo = invoiceNo;
        this.deliveryCompanyName = deliveryCompanyName;
        this.barcodeImageNeedYn = barcodeImageNeedYn;
        this.barcodeImagePath = barcodeImagePath;
        this.cashReceiptStatus = cashReceiptStatus;
        this.cashReceiptEnableYnByProduct = cashReceiptEnableYnByProduct;
        this.reserveMemberName = reserveMemberName;
        this.additionalProductOrderList = additionalProductOrderList;
        this.additionalProductOrderNameAndCount = additionalProductOrderNameAndCount;
        this.additionalProductStateType = additionalProductStateType;
        this.additionalProductDeliveryType = additionalProductDeliveryType;
        this.additionalProductDeliveryAddress = additionalProductDeliveryAddress;
        this.additionalProductDeliveryAddressDetail = additionalProductDeliveryAddressDetail;
        this.additionalProductDeliveryStateCode = additionalProductDeliveryStateCode;
        this.additionalProductDeliveryZipCode = additionalProductDeliveryZipCode;
        this.additionalProductDeliveryId = additionalProductDeliveryId;
        this.additionalProductCancelYn = additionalProductCancelYn;
        // Overwrites the HIDE default from the field initializer, even when the argument is null.
        this.mobileTicketIssueStateCode = mobileTicketIssueStateCode;
        this.game = game;
        this.reserveChannelMypageDisplayName = reserveChannelMypageDisplayName;
        this.displayReserveNo = displayReserveNo;
        this.displayDate = displayDate;
        this.homeTicketInfo = homeTicketInfo;
        this.entranceGateNameList = entranceGateNameList;
    }

    /**
     * CREATOR calls this to rebuild an object. It reads each value in exactly the order
     * writeToParcel wrote them, so any reorder in one method must be repeated in the other.
     */
    protected ReserveBasic(Parcel in) {
        this.reserveStateCode = in.readString();
        this.reserveStateName = in.readString();
        this.productName = in.readString();
        this.productId = in.readString();
        this.gameTitle = in.readString();
        this.versusTitle = in.readString();
        this.reserveNo = in.readInt();
        this.reserveDate = in.readLong();
        this.validDate = in.readString();
        this.hallName = in.readString();
        this.reserveCancelCloseDate = in.readLong();
        this.deliveryMethodCode = in.readString();
        this.deliveryMethodName = in.readString();
        this.deliveryZipcode = in.readString();
        this.deliveryAddress = in.readString();
        this.deliveryAddressDetail = in.readString();
        this.deliveryStateCode = in.readString();
        this.invoiceNo = in.readString();
        this.deliveryCompanyName = in.readString();
        this.barcodeImageNeedYn = in.readString();
        this.barcodeImagePath = in.readString();
        this.cashReceiptStatus = in.readString();
        this.cashReceiptEnableYnByProduct = in.readString();
        this.reserveMemberName = in.readString();
        // createStringArrayList returns null when the writer stored a null list. An empty list
        // comes back as an empty ArrayList.
        this.additionalProductOrderList = in.createStringArrayList();
        this.additionalProductOrderNameAndCount = in.createStringArrayList();
        this.additionalProductStateType = in.readString();
        this.additionalProductDeliveryType = in.readString();
        this.additionalProductDeliveryAddress = in.readString();
        this.additionalProductDeliveryAddressDetail = in.readString();
        this.additionalProductDeliveryStateCode = in.readString();
        this.additionalProductDeliveryZipCode = in.readString();
        this.additionalProductDeliveryId = in.createStringArrayList();
        this.additionalProductCancelYn = in.createStringArrayList();
        // The field initializer ran first, but this read replaces it. A parcelled null therefore
        // comes back as null, not the HIDE code.
        this.mobileTicketIssueStateCode = in.readString();
        // Passing ReserveDetailSportsGame's class loader lets the nested object's own CREATOR be
        // found when it is unparcelled.
        this.game = in.readParcelable(ReserveDetailSportsGame.class.getClassLoader());
        this.reserveChannelMypageDisplayName = in.readString();
        this.displayReserveNo = in.readString();
        this.displayDate = in.readString();
        this.homeTicketInfo = in.readString();
        // The final read, matching the last write in writeToParcel.
        this.entranceGateNameList = in.createStringArrayList();
    }

    /**
     * Returning 0 declares that the parcelled contents carry no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild ReserveBasic objects from a
     * Parcel. createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<ReserveBasic> CREATOR = new Creator<ReserveBasic>() {
        @Override
        public ReserveBasic createFromParcel(Parcel source) {
            return new ReserveBasic(source);
        }

        @Override
        public ReserveBasic[] newArray(int size) {
            // Builds a typed array of the requested size with every slot null, for callers that
            // unparcel arrays of this type.
            return new ReserveBasic[size];
        }
    };
}
