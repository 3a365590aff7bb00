/*
 * Holds a product's sale status and fan-club data as Gson reads them through the SerializedName
 * keys, together with an alert flag and message. It has plain getters and setters, with no
 * parcelling or other logic.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

public class ProductStatus
{
    /**
     * alert and alertMessage carry no SerializedName, unlike the other fields. They are declared
     * in separate places but are meant to be read and written through their accessors.
     */
    private boolean alert;

    @SerializedName("fanclubNo")
    protected int fanclubNo;

    @SerializedName("fanclubProductFlag")
    protected boolean fanclubProductFlag;

    @SerializedName("productSaleStatus")
    protected String productSaleStatus;

    public String getAlertMessage()
    {
        return alertMessage;
    }

    /**
     * Declared after its getter. Field order has no effect on Gson or on how the accessors behave.
     */
    private String alertMessage;

    public int getFanclubNo()
    {
        return fanclubNo;
    }

    public String getProductSaleStatus()
    {
        return productSaleStatus;
    }

    public boolean isAlert()
    {
        return alert;
    }

    public boolean isFanclubProductFlag()
    {
        return fanclubProductFlag;
    }

    public void setAlert(boolean alert)
    {
        this.alert = alert;
    }

    public void setAlertMessage(String alertMessage)
    {
        this.alertMessage = alertMessage;
    }

    public void setFanclubNo(int fanclubNo)
    {
        this.fanclubNo = fanclubNo;
    }

    public void setFanclubProductFlag(boolean fanclubProductFlag)
    {
        this.fanclubProductFlag = fanclubProductFlag;
    }

    public void setProductSaleStatus(String productSaleStatus)
    {
        this.productSaleStatus = productSaleStatus;
    }
}
