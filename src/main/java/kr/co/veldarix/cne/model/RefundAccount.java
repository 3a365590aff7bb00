/*
 * Holds a refund bank account, which Gson fills from the JSON keys listed in the class comment,
 * together with the list of selectable banks. It is also a Parcelable, whose writeToParcel and
 * private Parcel constructor handle the four Strings and then the list, in matching order. Fields
 * start as "" and an empty list, so an instance made with the no-argument constructor shows empty
 * values rather than null. The five-argument constructor stores its arguments exactly as passed.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *  "accountNo": "${String}",           // 환불 계좌번호
    "ownerName": "${String}",           // 예금주명
    "bankCode": "${String}",            //은행 코드
    "bankName": "${String}",            //은행명
    "bankList": [ ... ]                 //은행 리스트
 */
public class RefundAccount implements Parcelable
{
    @SerializedName("ownerName")
    private String ownerName = "";

    @SerializedName("bankCode")
    private String bankCode = "";

    @SerializedName("bankName")
    private String bankName = "";

    @SerializedName("accountNo")
    private String accountNo = "";

    /**
     * getBankList returns this same list object, not a copy, so a caller that adds to it changes
     * this account's list.
     */
    @SerializedName("bankList")
    private ArrayList<Bank> bankList = new ArrayList<Bank>();

    public String getAccountNo()
    {
        return accountNo;
    }

    public String getBankCode()
    {
        return bankCode;
    }

    public ArrayList<Bank> getBankList()
    {
        return bankList;
    }

    public String getBankName()
    {
        return bankName;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public void setAccountNo(String accountNo)
    {
        this.accountNo = accountNo;
    }

    public void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    public void setBankList(ArrayList<Bank> bankList)
    {
        this.bankList = bankList;
    }

    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.ownerName);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.accountNo);
        // writeList must be able to write each element, so Bank has to be a type that Parcel
        // supports, such as a Parcelable or a Serializable.
        dest.writeList(this.bankList);
    }

    public RefundAccount()
    {
    }

    public RefundAccount(String ownerName, String bankCode, String bankName, String accountNo, ArrayList<Bank> bankList)
    {
        this.ownerName = ownerName;
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.bankList = bankList;
    }

    /**
     * Private, so it is reached only through CREATOR. It reads in the same order as writeToParcel.
     * The Bank class loader is passed so that readArrayList can rebuild the Bank elements.
     */
    private RefundAccount(Parcel in)
    {
        this.ownerName = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.accountNo = in.readString();
        // readArrayList returns a raw ArrayList, which is assigned here to ArrayList<Bank> without
        // a per-element check.
        this.bankList = in.readArrayList(Bank.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild a RefundAccount from a Parcel. newArray only allocates a typed
     * array of nulls.
     */
    public static final Parcelable.Creator<RefundAccount> CREATOR = new Parcelable.Creator<RefundAccount>() {
        @Override
        public RefundAccount createFromParcel(Parcel source) {
            return new RefundAccount(source);
        }

        @Override
        public RefundAccount[] newArray(int size) {
            return new RefundAccount[size];
        }
    };
}
