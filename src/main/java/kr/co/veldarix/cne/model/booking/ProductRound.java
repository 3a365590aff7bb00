/*
 * Describes one performance round bound by Gson: its logical plan, date, start time, round number,
 * schedule id, seat-coordinate flag, and its grades with their remaining counts. PreviousReserve
 * stores the same plan, date, schedule and coordinate values under matching JSON keys. There, the
 * round number is keyed productRound instead of round.
 */
package kr.co.veldarix.cne.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductRound {
    @SerializedName("logicalPlanId")
    private int logicalPlanId;

    @SerializedName("productDate")
    private long productDate;

    /**
     * 사용하지 않는 필드
     */
    @SerializedName("startDate")
    @Deprecated
    private long startDate;

    /**
     * startTime is text while productDate is a long, so the two are in different forms and cannot
     * be combined without parsing.
     */
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("productGradeList")
    private List<ProductGrade> productGradeList;

    @SerializedName("round")
    private int round;

    @SerializedName("scheduleId")
    private int scheduleId;


    /**
     * 좌석구조관련(좌표기반좌석정보)
     */
    @SerializedName("existingAreaCoordinate")
    private boolean existingAreaCoordinate;

    public int getLogicalPlanId() {
        return logicalPlanId;
    }

    public long getProductDate() {
        return productDate;
    }

    public List<ProductGrade> getProductGradeList() {
        return productGradeList;
    }

    public int getRound() {
        return round;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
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

    public void setProductGradeList(List<ProductGrade> productGradeList) {
        this.productGradeList = productGradeList;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
