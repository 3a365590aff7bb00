/*
 * Extends a banner with team data: id, name, emblem URL, banner URL, notice text and a coupon
 * count. Each has a default: -1 for the id, empty strings, and 0 coupons. Its Parcel form is the
 * base banner fields followed by the team fields, and its own CREATOR rebuilds the full object.
 * clone makes a separate instance that SportsBannerListItem then edits per team without touching
 * the source list.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 스포츠 홈 화면
 * 배너(이벤트)
 */
public class SportsBannerItem extends SportsBanner {
    /**
     * 팀 아이디(코드)
     */
    @SerializedName("teamId")
    private int teamId = -1;

    /**
     * 팀 명
     */
    @SerializedName("teamName")
    private String teamName = "";

    /**
     * 팀 엠블럼 URL
     */
    @SerializedName("emblemUrl")
    private String emblemUrl = "";

    /**
     * 배너 url
     */
    @SerializedName("bannerUrl")
    private String bannerUrl = "";

    /**
     * 팀 공지
     */
    @SerializedName("teamNotice")
    private String teamNotice = "";

    /**
     * 전용 쿠폰 개수
     */
    @SerializedName("couponCount")
    private int couponCount = 0;

    /**
     * 기본 생성자
     */
    public SportsBannerItem() {
        // Keeps every field-initializer default, so instances filled by Gson or by setters start
        // from -1, empty strings and 0.
        super();
    }


    /**
     * The base itemType stays ITEM and couponCount stays 0.
     */
    public SportsBannerItem(int eventId, String imageUrl, int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice) {
        super(eventId, imageUrl);
        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
    }

    /**
     * Like the constructor above, but sets itemType explicitly.
     */
    public SportsBannerItem(int eventId, String imageUrl, int itemType, int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice) {
        super(eventId, imageUrl, itemType);
        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
    }

    /**
     * Sets team fields only: eventId is 0, imageUrl is null and itemType is ITEM, all from the
     * base defaults.
     */
    public SportsBannerItem(int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
    }

    /**
     * super(in) reads only the three base fields from the Parcel. The team fields come from the
     * arguments instead, and couponCount stays 0.
     */
    public SportsBannerItem(Parcel in, int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice) {
        super(in);
        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
    }

    /**
     * Base fields are read first because writeToParcel calls super first. The team fields then
     * follow in the order written: id, name, emblem, banner, notice, coupon count.
     */
    protected SportsBannerItem(Parcel in) {
        super(in);
        teamId = in.readInt();
        teamName = in.readString();
        emblemUrl = in.readString();
        bannerUrl = in.readString();
        teamNotice = in.readString();
        couponCount = in.readInt();
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getEmblemUrl() {
        return emblemUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getTeamNotice() {
        return teamNotice;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setEmblemUrl(String emblemUrl) {
        this.emblemUrl = emblemUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setTeamNotice(String teamNotice) {
        this.teamNotice = teamNotice;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    /**
     * To add a field, append it here and read it at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(teamId);
        dest.writeString(teamName);
        dest.writeString(emblemUrl);
        dest.writeString(bannerUrl);
        dest.writeString(teamNotice);
        dest.writeInt(couponCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reading a Parcel written by this class through SportsBanner.CREATOR instead would drop the
     * team fields and leave them unread in the Parcel.
     */
    public static final Creator<SportsBannerItem> CREATOR = new Creator<SportsBannerItem>() {
        @Override
        public SportsBannerItem createFromParcel(Parcel in) {
            return new SportsBannerItem(in);
        }

        @Override
        public SportsBannerItem[] newArray(int size) {
            return new SportsBannerItem[size];
        }
    };

    /**
     * 객체 복제
     *
     * @return SportsBannerItem
     */
    @Override
    public SportsBannerItem clone() {
        // Starts from the no-arg constructor and copies the base fields plus the team id, name,
        // emblem, banner and notice through setters. The strings are shared references, not
        // copies.
        SportsBannerItem item = new SportsBannerItem();
        item.setEventId(getEventId());
        item.setImageUrl(getImageUrl());
        item.setItemType(getItemType());
        item.setTeamId(getTeamId());
        item.setTeamName(getTeamName());
        item.setEmblemUrl(getEmblemUrl());
        item.setBannerUrl(getBannerUrl());
        item.setTeamNotice(getTeamNotice());

        // The returned item is a separate object, so setters called on it leave the original
        // unchanged.
        return item;
    }

}
