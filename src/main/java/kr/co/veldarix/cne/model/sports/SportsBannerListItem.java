/*
 * Holds one team's banner block as received from JSON: team id, name, emblem URL, background
 * banner URL (key bgImageUrl), notice, coupon count, and its list of event banners.
 * convertToSportsTeamBannerItem flattens the block into one list of SportsBannerItem rows: a
 * header row, an optional notice row, then one row per event. The whole block, list included, also
 * crosses Parcels, with the list written as typed SportsBannerItem entries.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.constant.PRODUCT;

/**
 * 스포츠 홈 화면 배너 리스트 아이템
 */
public class SportsBannerListItem implements Parcelable {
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
    @SerializedName("bgImageUrl")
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
     * JSON key eventList. The convert method calls size() on this list, so it must not be null
     * when that method runs.
     */
    @SerializedName("eventList")
    private List<SportsBannerItem> sportsBannerList = new ArrayList<>();

    /**
     * Stores the given list reference as is, without copying it, and leaves couponCount at 0.
     */
    public SportsBannerListItem(int teamId, String teamName, String emblemUrl, String bannerUrl, String teamNotice, List<SportsBannerItem> sportsBannerList) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.emblemUrl = emblemUrl;
        this.bannerUrl = bannerUrl;
        this.teamNotice = teamNotice;
        this.sportsBannerList = sportsBannerList;
    }

    /**
     * 리스트아이템 -> 리스트 변환
     *
     * @return List<SportsBannerItem>
     */
    public List<SportsBannerItem> convertToSportsTeamBannerItem() {
        // Example: notice "x" and two events give four rows (header, notice, event, event); an
        // empty or null notice with no events gives only the header.
        int size = getSportsBannerList().size();
        List<SportsBannerItem> list = new ArrayList<>();

        // 헤더 설정
        SportsBannerItem item = new SportsBannerItem();
        item.setTeamId(getTeamId());
        item.setTeamName(getTeamName());
        item.setEmblemUrl(getEmblemUrl());
        item.setBannerUrl(getBannerUrl());
        item.setCouponCount(getCouponCount());

        item.setItemType(PRODUCT.ITEM_TYPE.HEADER.getItemType());

        list.add(item);

        // 공지
        if (getTeamNotice() != null && !getTeamNotice().isEmpty()) {
            item = new SportsBannerItem();
            item.setTeamNotice(getTeamNotice());

            item.setItemType(PRODUCT.ITEM_TYPE.NOTICE.getItemType());

            list.add(item);
        }

        // 아이템 셋팅
        for (int i = 0; i < size; i++) {
            // Cloning leaves each source event untouched. The clone is then given this block's
            // team id, name, emblem and banner URL, while the event's own notice and event data
            // remain.
            item = getSportsBannerList().get(i).clone();
            item.setTeamId(getTeamId());
            item.setTeamName(getTeamName());
            item.setEmblemUrl(getEmblemUrl());
            item.setBannerUrl(getBannerUrl());

            // Forces the ITEM type even if the source event carried another type.
            item.setItemType(PRODUCT.ITEM_TYPE.ITEM.getItemType());

            list.add(item);
        }

        return list;
    }

    // getter ----------------------------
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

    public List<SportsBannerItem> getSportsBannerList() {
        return sportsBannerList;
    }

    // setter ----------------------------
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

    public void setSportsBannerList(List<SportsBannerItem> sportsBannerList) {
        this.sportsBannerList = sportsBannerList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is the six team fields, then the typed list; the Parcel constructor reads them in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.teamId);
        dest.writeString(this.teamName);
        dest.writeString(this.emblemUrl);
        dest.writeString(this.bannerUrl);
        dest.writeString(this.teamNotice);
        dest.writeInt(this.couponCount);
        dest.writeTypedList(this.sportsBannerList);
    }

    protected SportsBannerListItem(Parcel in) {
        this.teamId = in.readInt();
        this.teamName = in.readString();
        this.emblemUrl = in.readString();
        this.bannerUrl = in.readString();
        this.teamNotice = in.readString();
        this.couponCount = in.readInt();
        // createTypedArrayList uses SportsBannerItem.CREATOR, so each entry comes back with its
        // team fields; a null list written here reads back as null.
        this.sportsBannerList = in.createTypedArrayList(SportsBannerItem.CREATOR);
    }

    public static final Creator<SportsBannerListItem> CREATOR = new Creator<SportsBannerListItem>() {
        @Override
        public SportsBannerListItem createFromParcel(Parcel source) {
            return new SportsBannerListItem(source);
        }

        @Override
        public SportsBannerListItem[] newArray(int size) {
            return new SportsBannerListItem[size];
        }
    };
}
