/*
 * Collects the values of a booking selection under Gson key names: reservation step and key,
 * product and schedule ids, round, date, class and type codes, logical plan, and whether a
 * reservation already exists. It holds only these fields with their getters and setters. It uses
 * the same keys as PreviousReserve for step, key, plan, date, round and schedule.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

public class PurchasableProductSubmit {
    @SerializedName("reserveStep")
    private String reserveStep;

    @SerializedName("reserveKey")
    private String reserveKey;

    @SerializedName("productId")
    private int productId;

    @SerializedName("scheduleId")
    private int scheduleId;

    @SerializedName("productRound")
    private int productRound;

    @SerializedName("productDate")
    private long productDate;

    /**
     * Typed int here while ProductSchedule keeps the same productClassCode key as a String, so a
     * value moved between them needs conversion, and a non-numeric JSON value cannot bind to this
     * field.
     */
    @SerializedName("productClassCode")
    private int productClassCode;

    @SerializedName("productTypeCode")
    private String productTypeCode;

    @SerializedName("logicalPlanId")
    private int logicalPlanId;

    /**
     * A plain boolean that defaults to false, so an object built without setExistingReserve
     * reports no existing reservation.
     */
    @SerializedName("existingReserve")
    private boolean existingReserve;


    public int getLogicalPlanId() {
        return logicalPlanId;
    }

    public int getProductClassCode() {
        return productClassCode;
    }

    public long getProductDate() {
        return productDate;
    }

    public int getProductId() {
        return productId;
    }

    public int getProductRound() {
        return productRound;
    }

    public String getProductTypeCode() {
        return productTypeCode;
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

    public boolean isExistingReserve() {
        return existingReserve;
    }

    public void setExistingReserve(boolean existingReserve) {
        this.existingReserve = existingReserve;
    }

    public void setLogicalPlanId(int logicalPlanId) {
        this.logicalPlanId = logicalPlanId;
    }

    public void setProductClassCode(int productClassCode) {
        this.productClassCode = productClassCode;
    }

    public void setProductDate(long productDate) {
        this.productDate = productDate;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductRound(int productRound) {
        this.productRound = productRound;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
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
}
