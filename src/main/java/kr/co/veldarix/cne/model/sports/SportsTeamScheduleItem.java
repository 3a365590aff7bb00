/*
 * Models one sports schedule entry tied to a supported team, adding team id, name, emblem and
 * banner image URLs, a team notice and a coupon count to the fields held by SportsSchedule. Gson
 * fills these fields from the JSON keys named in the annotations. The constructors pass the
 * schedule values up to the parent and set the team values themselves. Instances cross Android
 * component boundaries as Parcelables, so writeToParcel and the protected Parcel constructor,
 * reached through CREATOR, must keep the same order, parent fields first. clone builds a separate
 * instance through setters.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SportsTeamScheduleItem extends SportsSchedule {
    @SerializedName("teamId")
    private int teamId;
    @SerializedName("teamName")
    private String teamName;       // 응원구단
    @SerializedName("emblemUrl")
    private String emblemUrl;      // 응원구단 로고
    @SerializedName("bannerUrl")
    private String bannerUrl;
    /**
     * No constructor assigns couponCount, so it is 0 unless Gson, setCouponCount, the Parcel
     * constructor or clone supplies it.
     */
    @SerializedName("couponCount")
    private int couponCount;
    @SerializedName("teamNotice")
    private String teamNotice;

    public SportsTeamScheduleItem() {
        super();
    }

    /**
     * Passes every schedule argument to the parent and keeps only the five team values, leaving
     * couponCount at 0.
     */
    public SportsTeamScheduleItem(int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl,
                                  long startDate, long reserveOpenDate, long reserveCloseDate, String reserveStateCode,String reserveStateLabel,
                                  String placeName, int scheduleId, String subTitle,
                                  int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice,
                                  String categoryName, String productId, boolean isTeamMatchUse, String gameTitle , String gameTitleEng , String productImageUrl, String notice) {
        super(homeId, homeName, homeEmblemUrl, awayId, awayName, awayEmblemUrl, startDate, reserveOpenDate, reserveCloseDate, reserveStateCode,reserveStateLabel,
                placeName, scheduleId, subTitle, categoryName, productId, isTeamMatchUse, gameTitle, gameTitleEng, productImageUrl, notice);

        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
    }

    /**
     * Same as the constructor above except that the leading id is also forwarded to the parent
     * constructor.
     */
    public SportsTeamScheduleItem(int id, int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl,
                                  long startDate, long reserveOpenDate, long reserveCloseDate, String reserveStateCode,String reserveStateLabel,
                                  String placeName, int scheduleId, String subTitle,
                                  int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice,
                                  String categoryName, String productId, boolean isTeamMatchUse, String gameTitle , String gameTitleEng , String productImageUrl, String notice) {
        super(id, homeId, homeName, homeEmblemUrl, awayId, awayName, awayEmblemUrl, startDate, reserveOpenDate, reserveCloseDate, reserveStateCode,reserveStateLabel,
                placeName, scheduleId, subTitle, categoryName, productId, isTeamMatchUse, gameTitle, gameTitleEng, productImageUrl, notice);

        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
    }

    /**
     * Hands the parcel and a shorter set of schedule values to the parent, then sets the team
     * fields from the arguments instead of reading them from the parcel; couponCount stays 0.
     */
    public SportsTeamScheduleItem(Parcel parcel, int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl,
                                  long startDate, long reserveOpenDate, long reserveCloseDate, String reserveStateCode,String reserveStateLabel,
                                  String placeName, int scheduleId, String subTitle,
                                  int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice, String categoryName) {
        super(parcel, homeId, homeName, homeEmblemUrl, awayId, awayName, awayEmblemUrl, startDate, reserveOpenDate, reserveCloseDate, reserveStateCode,reserveStateLabel,
                placeName, scheduleId, subTitle, categoryName);

        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
    }

    /**
     * Passes the parcel to the same parent constructor the protected Parcel constructor uses, then
     * takes the team fields from the arguments instead of the parcel, so couponCount is not
     * restored and stays 0.
     */
    public SportsTeamScheduleItem(Parcel parcel, int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice) {
        super(parcel);
        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
    }


    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public String getEmblemUrl() {
        return emblemUrl;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamNotice() {
        return teamNotice;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setEmblemUrl(String emblemUrl) {
        this.emblemUrl = emblemUrl;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamNotice(String teamNotice) {
        this.teamNotice = teamNotice;
    }

    /**
     * Read order must match writeToParcel exactly: the parent's fields first, then teamId,
     * teamName, emblemUrl, bannerUrl, teamNotice and couponCount. Reordering either side misreads every later
     * value.
     */
    protected SportsTeamScheduleItem(Parcel in) {
        super(in);
        teamId = in.readInt();
        teamName = in.readString();
        emblemUrl = in.readString();
        bannerUrl = in.readString();
        teamNotice = in.readString();
        couponCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its fields first so that super(in) in the protected constructor reads
        // them back before the team values; flags are passed through unchanged.
        super.writeToParcel(dest, flags);
        dest.writeInt(teamId);
        dest.writeString(teamName);
        dest.writeString(emblemUrl);
        dest.writeString(bannerUrl);
        dest.writeString(teamNotice);
        // couponCount is written last and read last, so a new field must be added at the same
        // position on both sides.
        dest.writeInt(couponCount);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special contents such as file descriptors are flattened
        // into the parcel.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, and arrays of them,
     * from a Parcel.
     */
    public static final Parcelable.Creator<SportsTeamScheduleItem> CREATOR = new Parcelable.Creator<SportsTeamScheduleItem>() {
        @Override
        public SportsTeamScheduleItem createFromParcel(Parcel in) {
            return new SportsTeamScheduleItem(in);
        }

        @Override
        public SportsTeamScheduleItem[] newArray(int size) {
            return new SportsTeamScheduleItem[size];
        }
    };

    @Override
    public SportsTeamScheduleItem clone() {
        // Starts from the no-argument constructor, which only calls super(), and copies values
        // through setters; the copy shares the same String objects as the source, which is
        // harmless because strings are immutable.
        SportsTeamScheduleItem item = new SportsTeamScheduleItem();
        item.setHomeId(getHomeId());
        item.setHomeName(getHomeName());
        item.setHomeEmblemUrl(getHomeEmblemUrl());
        item.setAwayId(getAwayId());
        item.setAwayName(getAwayName());
        item.setAwayEmblemUrl(getAwayEmblemUrl());
        item.setStartDate(getStartDate());
        item.setReserveOpenDate(getReserveOpenDate());
        item.setReserveCloseDate(getReserveCloseDate());
        item.setReserveStateCode(getReserveStateCode());
        item.setReserveStateLabel(getReserveStateLabel());
        item.setPlaceName(getPlaceName());
        item.setScheduleId(getScheduleId());
        item.setSubTitle(getSubTitle());
        item.setItemType(getItemType());
        item.setCategoryId(getCategoryId());
        item.setCategoryName(getCategoryName());
        item.setProductId(getProductId());
        // The team values are copied here, including couponCount, so a clone keeps a coupon count
        // that no constructor would set.
        item.setTeamId(getTeamId());
        item.setTeamName(getTeamName());
        item.setEmblemUrl(getEmblemUrl());
        item.setBannerUrl(getBannerUrl());
        item.setTeamNotice(getTeamNotice());
        item.setCouponCount(getCouponCount());
        item.setCaptchaUseYn(getCaptchaUseYn());
        item.setDisplayProductType(getDisplayProductType());
        item.setTeamMatchUse(isTeamMatchUse());
        item.setGameTitle(getGameTitle());
        item.setGameTitleEng(getGameTitleEng());
        item.setDisplayProductType(getDisplayProductType());
        item.setProductImageUrl(getProductImageUrl());
        item.setNotice(getNotice());
        return item;
    }
}
