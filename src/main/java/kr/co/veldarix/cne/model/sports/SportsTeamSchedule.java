/*
 * Holds one team's page data, its name, emblem, banner image, notice, coupon count, captcha flag
 * and match list, and turns it into the ordered rows a list shows. convertToSportsTeamScheduleItem
 * is the main path. It emits a header row, then a captcha row and a notice row only when they
 * apply, then a copy of each match stamped with the team's details. Instances also travel through
 * a Parcel via CREATOR, with the constructor reading fields in the order writeToParcel writes
 * them.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.constant.PRODUCT;

/**
 * 특정 팀의 경기일정
 */
public class SportsTeamSchedule implements Parcelable {

    @SerializedName("teamId")
    private int teamId = -1;
    @SerializedName("teamName")
    private String teamName = "";
    @SerializedName("emblemUrl")
    private String emblemUrl = "";
    /**
     * The JSON key is bgImageUrl, but the field and its accessors use the name bannerUrl.
     */
    @SerializedName("bgImageUrl")
    private String bannerUrl = "";
    @SerializedName("teamNotice")
    private String teamNotice = "";
    @SerializedName("scheduleList")
    private List<SportsTeamScheduleItem> scheduleList = new ArrayList<SportsTeamScheduleItem>();
    @SerializedName("couponCount")
    private int couponCount = 0;
    @SerializedName("captchaUseYn")
    private String captchaUseYn;


    /**
     * Sets every field except couponCount, which stays 0 until setCouponCount is called.
     */
    public SportsTeamSchedule(int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice, String captchaUseYn, List<SportsTeamScheduleItem> scheduleList) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
        this.captchaUseYn = captchaUseYn;
        this.scheduleList = scheduleList;
    }

    /**
     * Reads in the same order writeToParcel writes; couponCount is not part of the Parcel data, so
     * an unparcelled copy keeps its initial 0.
     */
    protected SportsTeamSchedule(Parcel in) {
        teamId = in.readInt();
        teamName = in.readString();
        emblemUrl = in.readString();
        bannerUrl = in.readString();
        teamNotice = in.readString();
        captchaUseYn = in.readString();
        scheduleList = in.createTypedArrayList(SportsTeamScheduleItem.CREATOR);
    }

    public static final Creator<SportsTeamSchedule> CREATOR = new Creator<SportsTeamSchedule>() {
        @Override
        public SportsTeamSchedule createFromParcel(Parcel in) {
            return new SportsTeamSchedule(in);
        }

        @Override
        public SportsTeamSchedule[] newArray(int size) {
            return new SportsTeamSchedule[size];
        }
    };

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getEmblemUrl() {
        return emblemUrl;
    }

    public void setEmblemUrl(String emblemUrl) {
        this.emblemUrl = emblemUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getTeamNotice() {
        return teamNotice;
    }

    public void setTeamNotice(String teamNotice) {
        this.teamNotice = teamNotice;
    }

    public List<SportsTeamScheduleItem> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<SportsTeamScheduleItem> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getCaptchaUseYn() {
        return captchaUseYn;
    }

    public void setCaptchaUseYn(String captchaUseYn) {
        this.captchaUseYn = captchaUseYn;
    }

    /**
     * 헤더, 캡챠(사용 시), 공지(있을 때), 일정 항목 순으로 목록 아이템을 만든다.
     */
    public List<SportsTeamScheduleItem> convertToSportsTeamScheduleItem() {

        // The count is read once before the loop, so the loop covers the matches present when the
        // method starts.
        int itemListCount = getScheduleList().size();
        List<SportsTeamScheduleItem> list = new ArrayList<SportsTeamScheduleItem>();

        // The header row gets the team fields and the coupon count; it is the only row built here
        // that carries couponCount.
        SportsTeamScheduleItem sportsTeamScheduleItem = new SportsTeamScheduleItem();
        sportsTeamScheduleItem.setTeamId(getTeamId());
        sportsTeamScheduleItem.setTeamName(getTeamName());
        sportsTeamScheduleItem.setEmblemUrl(getEmblemUrl());
        sportsTeamScheduleItem.setBannerUrl(getBannerUrl());
        sportsTeamScheduleItem.setCouponCount(getCouponCount());
        sportsTeamScheduleItem.setItemType(PRODUCT.ITEM_TYPE.HEADER.getItemType());
        list.add(sportsTeamScheduleItem);

        // Only the exact string "Y" adds the captcha row; null, "N" or lowercase "y" skip it, and
        // putting the constant first keeps a null flag from throwing.
        if ("Y".equals(getCaptchaUseYn())) {
            SportsTeamScheduleItem itemCaptcha = new SportsTeamScheduleItem();
            itemCaptcha.setCaptchaUseYn(getCaptchaUseYn());
            itemCaptcha.setItemType(PRODUCT.ITEM_TYPE.CAPTCHA.getItemType());
            list.add(itemCaptcha);
        }

        // A null or empty notice adds no row, but a notice of only spaces still does, since
        // isEmpty checks length alone.
        if (getTeamNotice() != null && !getTeamNotice().isEmpty()) {
            SportsTeamScheduleItem itemNotice = new SportsTeamScheduleItem();
            itemNotice.setTeamNotice(getTeamNotice());
            itemNotice.setItemType(PRODUCT.ITEM_TYPE.NOTICE.getItemType());
            list.add(itemNotice);
        }

        // Each match is cloned before it is stamped with the team fields and the ITEM type. For
        // example, with captcha "Y", an empty notice and 2 matches, the result is header, captcha,
        // match, match: 4 rows.
        for (int i = 0; i < itemListCount; i++) {
            SportsTeamScheduleItem item = getScheduleList().get(i).clone();
            item.setTeamId(getTeamId());
            item.setTeamName(getTeamName());
            item.setEmblemUrl(getEmblemUrl());
            item.setBannerUrl(getBannerUrl());
            item.setTeamNotice(getTeamNotice());
            item.setItemType(PRODUCT.ITEM_TYPE.ITEM.getItemType());
            list.add(item);
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the flat fields and then the typed list, whose entries are written by
     * SportsTeamScheduleItem itself.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(teamId);
        parcel.writeString(teamName);
        parcel.writeString(emblemUrl);
        parcel.writeString(bannerUrl);
        parcel.writeString(teamNotice);
        parcel.writeString(captchaUseYn);
        parcel.writeTypedList(scheduleList);
    }
}
