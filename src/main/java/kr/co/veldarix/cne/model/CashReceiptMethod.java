/*
 * Describes one way of issuing a cash receipt through an int type, a display name and a string
 * code, and carries it as a Parcelable. The int type lines up with the numbers of the nested enum
 * CASH_RECEIPT_METHOD_TYPE. The code is a plain string, such as one of the three code constants.
 * No method here converts between type, code and enum, so a caller must pass values that agree.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CashReceiptMethod implements Parcelable {

    public static final String CASH_RECEIPT_METHOD_CODE_CELL_PHONE = "CELL_PHONE"; // 휴대폰번호
    public static final String CASH_RECEIPT_METHOD_CODE_CARD_NO = "CARD_NO"; // 현금영수증 카드번호
    public static final String CASH_RECEIPT_METHOD_CODE_BUSINESS_NO = "BUSINESS_NO"; // 사업자 등록번호

    /**
     * -1 matches none of the enum's numbers (0 to 2), and it stays -1 when the object is built
     * with the no-argument constructor.
     */
    private int cashReceiptMethodType = -1; // CASH_RECEIPT_METHOD_TYPE;
    private String cashReceiptMethodName;
    private String cashReceiptMethodCode;

    public CashReceiptMethod() {

    }

    public CashReceiptMethod(int cashReceiptMethodType, String cashReceiptMethodName, String cashReceiptMethodCode) {
        this.cashReceiptMethodType = cashReceiptMethodType;
        this.cashReceiptMethodName = cashReceiptMethodName;
        this.cashReceiptMethodCode = cashReceiptMethodCode;
    }

    public String getCashReceiptMethodCode() {
        return cashReceiptMethodCode;
    }

    public String getCashReceiptMethodName() {
        return cashReceiptMethodName;
    }

    public int getCashReceiptMethodType() {
        return cashReceiptMethodType;
    }

    public void setCashReceiptMethodCode(String cashReceiptMethodCode) {
        this.cashReceiptMethodCode = cashReceiptMethodCode;
    }

    public void setCashReceiptMethodName(String cashReceiptMethodName) {
        this.cashReceiptMethodName = cashReceiptMethodName;
    }

    public void setCashReceiptMethodType(int cashReceiptMethodType) {
        this.cashReceiptMethodType = cashReceiptMethodType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int type, then the name, then the code; the Parcel constructor reads them in
        // the same order.
        dest.writeInt(this.cashReceiptMethodType);
        dest.writeString(this.cashReceiptMethodName);
        dest.writeString(this.cashReceiptMethodCode);
    }

    protected CashReceiptMethod(Parcel in) {
        this.cashReceiptMethodType = in.readInt();
        this.cashReceiptMethodName = in.readString();
        this.cashReceiptMethodCode = in.readString();
    }

    public static final Creator<CashReceiptMethod> CREATOR = new Creator<CashReceiptMethod>() {
        @Override
        public CashReceiptMethod createFromParcel(Parcel source) {
            return new CashReceiptMethod(source);
        }

        @Override
        public CashReceiptMethod[] newArray(int size) {
            return new CashReceiptMethod[size];
        }
    };

    /**
     * Each constant carries the int stored in cashReceiptMethodType, for example
     * CASH_RECEIPT_CARD_NUMBER.getCashReceiptMethodType() gives 1. The numbers currently equal the
     * ordinals, but reordering the constants would change only the ordinals, so read the value
     * through the getter.
     */
    public enum CASH_RECEIPT_METHOD_TYPE {
        CELL_PHONE_NUMBER(0), // 휴대폰 번호
        CASH_RECEIPT_CARD_NUMBER(1), // 현금영수증 카드번호
        BUSINESS_REGISTRATION_NUMBER(2); // 사업자 등록번호

        private final int cashReceiptMethodType;

        CASH_RECEIPT_METHOD_TYPE(int type) {
            this.cashReceiptMethodType = type;
        }

        public int getCashReceiptMethodType() {
            return cashReceiptMethodType;
        }
    }

}
