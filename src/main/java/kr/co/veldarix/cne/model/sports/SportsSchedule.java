/*
 * Holds one sports match offered for booking: the two teams, venue, start time, booking window and
 * state, plus three client-only fields (item type, category id and category name). Those extra
 * fields let the same object act as either a list row or a section heading. Instances come from
 * the @SerializedName fields via Gson, from the explicit constructors, or from a Parcel through
 * CREATOR. writeToParcel and the Parcel constructor must keep the same field order, after the base
 * class's own data. clone copies every field, including the product id held by the base class, so
 * list builders can re-tag a copy without touching the original.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.PRODUCT;
import kr.co.veldarix.cne.model.ProductBase;

/**
 * 스포츠 경기일정
 */
public class SportsSchedule extends ProductBase {

    /**
     * Lets Android rebuild instances from a Parcel; createFromParcel delegates to the Parcel
     * constructor, so the field order there decides what every unparcelled copy holds.
     */
    public static final Parcelable.Creator<SportsSchedule> CREATOR = new Parcelable.Creator<SportsSchedule>() {
        @Override
        public SportsSchedule createFromParcel(Parcel in) {
            return new SportsSchedule(in);
        }

        @Override
        public SportsSchedule[] newArray(int size) {
            return new SportsSchedule[size];
        }
    };

    /**
     * Team ids are plain ints; a value never set stays 0, which is what the heading row built by
     * SportsScheduleListItem carries.
     */
    @SerializedName("homeId")
    private int homeId;             // 홈팀식별자
    @SerializedName("homeName")
    private String homeName;        // 홈팀명
    @SerializedName("homeEmblemUrl")
    private String homeEmblemUrl;   // 홈팀 엠블럼 URL
    @SerializedName("awayId")
    private int awayId;             // 원정팀식별자
    @SerializedName("awayName")
    private String awayName;        // 원정팀명
    @SerializedName("awayEmblemUrl")
    private String awayEmblemUrl;   // 원정팀 엠블럼 URL
    /**
     * The three date fields are longs copied as they are through Gson, Parcel and clone; nothing
     * here converts them or enforces any order between the open, close and start times.
     */
    @SerializedName("startDate")
    private long startDate;         // 경기시작일시
    @SerializedName("reserveOpenDate")
    private long reserveOpenDate;   // 예매오픈일시
    @SerializedName("reserveCloseDate")
    private long reserveCloseDate;  // 예매종료일시
    /**
     * reserveStateCode holds the code and reserveStateLabel the display text for the same state;
     * they are set independently and nothing here keeps them in step.
     */
    @SerializedName("reserveStateCode")
    private String reserveStateCode;     // 상품 상태 코드
    @SerializedName("reserveStateLabel")
    private String reserveStateLabel;    // 상품 상태명
    @SerializedName("placeName")
    private String placeName;       // 경기장명
    @SerializedName("scheduleId")
    private int scheduleId;         // 일정식별자
    @SerializedName("subTitle")
    private String subTitle;        // 서브타이틀
    /**
     * Kept as the raw string value rather than a boolean.
     */
    @SerializedName("captchaUseYn")
    private String captchaUseYn;    // CAPTCHA 사용 여부
    @SerializedName("displayProductType")
    private String displayProductType; // 화면 내 상품 종류 분류 코드
    /**
     * A boolean in memory, but written to the Parcel as one byte, 1 or 0, and read back as true
     * for any nonzero byte.
     */
    @SerializedName("teamMatchUse")
    private boolean teamMatchUse;  // 팀 매칭 여부
    @SerializedName("gameTitle")
    private String gameTitle;      // 게임 명
    @SerializedName("gameTitleEng")
    private String gameTitleEng;   // 게임 영문명
    @SerializedName("productImageUrl")
    private String productImageUrl;     // 상품이미지 URL
    @SerializedName("notice")
    private String notice;          // 주의사항


    // 현재 API Response에는 없지만, 클라이언트 사용을 위한 필드들
    private int mItemType = PRODUCT.ITEM_TYPE.ITEM.getItemType();
    /**
     * The category fields are filled by SportsScheduleListItem, which stamps its own category onto
     * every row it builds; they travel through the Parcel and clone like the API fields.
     */
    private int mCategoryId;
    private String mCategoryName;


    /**
     * clone and SportsScheduleListItem build rows from this constructor; every field starts at its
     * Java default except mItemType, which starts as the ITEM type, so a row made here is an
     * ordinary item until re-tagged.
     */
    public SportsSchedule() {

    }

    /**
     * Sets every API field but none of the client-only ones, leaving mItemType at ITEM and the
     * category at 0 and null; the base class is built by its no-argument constructor, so the
     * product id keeps that constructor's value.
     */
    public SportsSchedule(int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl, long startDate, long reserveOpenDate, long reserveCloseDate, String reserveStateCode, String reserveStateLabel, String placeName, int scheduleId, String subTitle, String captchaUseYn, String displayProductType, boolean teamMatchUse, String gameTitle, String gameTitleEng, String productImageUrl, String notice) {
        this.homeId = homeId;
        this.homeName = homeName;
        this.homeEmblemUrl = homeEmblemUrl;
        this.awayId = awayId;
        this.awayName = awayName;
        this.awayEmblemUrl = awayEmblemUrl;
        this.startDate = startDate;
        this.reserveOpenDate = reserveOpenDate;
        this.reserveCloseDate = reserveCloseDate;
        this.reserveStateCode = reserveStateCode;
        this.reserveStateLabel = reserveStateLabel;
        this.placeName = placeName;
        this.scheduleId = scheduleId;
        this.subTitle = subTitle;
        this.captchaUseYn = captchaUseYn;
        this.displayProductType = displayProductType;
        this.teamMatchUse = teamMatchUse;
        this.gameTitle = gameTitle;
        this.gameTitleEng = gameTitleEng;
        this.productImageUrl = productImageUrl;
        this.notice = notice;
    }

    /**
     * Same as the constructor above, but hands productId to the base class first; the client-only
     * fields again keep their defaults.
     */
    public SportsSchedule(int productId, int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl, long startDate, long reserveOpenDate, long reserveCloseDate, String reserveStateCode, String reserveStateLabel, String placeName, int scheduleId, String subTitle, String captchaUseYn, String displayProductType, boolean teamMatchUse, String gameTitle, String gameTitleEng, String productImageUrl, String notice) {
        super(productId);
        this.homeId = homeId;
        this.homeName = homeName;
        this.homeEmblemUrl = homeEmblemUrl;
        this.awayId = awayId;
        this.awayName = awayName;
        this.awayEmblemUrl = awayEmblemUrl;
        this.startDate = startDate;
        this.reserveOpenDate = reserveOpenDate;
        this.reserveCloseDate = reserveCloseDate;
        this.reserveStateCode = reserveStateCode;
        this.reserveStateLabel = reserveStateLabel;
        this.placeName = placeName;
        this.scheduleId = scheduleId;
        this.subTitle = subTitle;
        this.captchaUseYn = captchaUseYn;
        this.displayProductType = displayProductType;
        this.teamMatchUse = teamMatchUse;
        this.gameTitle = gameTitle;
        this.gameTitleEng = gameTitleEng;
        this.productImageUrl = productImageUrl;
        this.notice = notice;
    }

    /**
     * Lets the base class read its own data from the Parcel, then takes the rest from the
     * arguments; captchaUseYn, displayProductType, gameTitle, gameTitleEng and productImageUrl
     * stay null and teamMatchUse stays false.
     */
    public SportsSchedule(Parcel in, int homeId, String homeName, String homeEmblemUrl, int awayId, String awayName, String awayEmblemUrl, long startDate, long reserveOpenDate, long reserveCloseDate, String reserveStateCode, String reserveStateLabel, String placeName, int scheduleId, String subTitle, String notice) {
        super(in);
        this.homeId = homeId;
        this.homeName = homeName;
        this.homeEmblemUrl = homeEmblemUrl;
        this.awayId = awayId;
        this.awayName = awayName;
        this.awayEmblemUrl = awayEmblemUrl;
        this.startDate = startDate;
        this.reserveOpenDate = reserveOpenDate;
        this.reserveCloseDate = reserveCloseDate;
        this.reserveStateCode = reserveStateCode;
        this.reserveStateLabel = reserveStateLabel;
        this.placeName = placeName;
        this.scheduleId = scheduleId;
        this.subTitle = subTitle;
        this.notice = notice;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. Swapping two reads of the same type would silently mix values, and a type
     * mismatch would shift every later read. The base class consumes its own data first, matching
     * the super.writeToParcel call.
     */
    public SportsSchedule(Parcel in) {
        super(in);
        homeId = in.readInt();
        homeName = in.readString();
        homeEmblemUrl = in.readString();
        awayId = in.readInt();
        awayName = in.readString();
        awayEmblemUrl = in.readString();
        startDate = in.readLong();
        reserveOpenDate = in.readLong();
        reserveCloseDate = in.readLong();
        reserveStateCode = in.readString();
        reserveStateLabel = in.readString();
        placeName = in.readString();
        scheduleId = in.readInt();
        subTitle = in.readString();
        // The client-only fields sit in the middle of the sequence, between subTitle and
        // captchaUseYn; any new field must go at the same position on both sides.
        mItemType = in.readInt();
        mCategoryId = in.readInt();
        mCategoryName = in.readString();
        captchaUseYn = in.readString();
        displayProductType = in.readString();
        teamMatchUse = in.readByte() != 0;
        gameTitle = in.readString();
        gameTitleEng = in.readString();
        productImageUrl = in.readString();
        notice = in.readString();
    }

    /**
     * Writes the base class data first, then each field in the order the Parcel constructor reads
     * them; null strings are written as null and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(homeId);
        dest.writeString(homeName);
        dest.writeString(homeEmblemUrl);
        dest.writeInt(awayId);
        dest.writeString(awayName);
        dest.writeString(awayEmblemUrl);
        dest.writeLong(startDate);
        dest.writeLong(reserveOpenDate);
        dest.writeLong(reserveCloseDate);
        dest.writeString(reserveStateCode);
        dest.writeString(reserveStateLabel);
        dest.writeString(placeName);
        dest.writeInt(scheduleId);
        dest.writeString(subTitle);
        dest.writeInt(mItemType);
        dest.writeInt(mCategoryId);
        dest.writeString(mCategoryName);
        dest.writeString(captchaUseYn);
        dest.writeString(displayProductType);
        dest.writeByte((byte) (teamMatchUse ? 1 : 0));
        dest.writeString(gameTitle);
        dest.writeString(gameTitleEng);
        dest.writeString(productImageUrl);
        dest.writeString(notice);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeEmblemUrl() {
        return homeEmblemUrl;
    }

    public void setHomeEmblemUrl(String homeEmblemUrl) {
        this.homeEmblemUrl = homeEmblemUrl;
    }

    public int getAwayId() {
        return awayId;
    }

    public void setAwayId(int awayId) {
        this.awayId = awayId;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public String getAwayEmblemUrl() {
        return awayEmblemUrl;
    }

    public void setAwayEmblemUrl(String awayEmblemUrl) {
        this.awayEmblemUrl = awayEmblemUrl;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getReserveOpenDate() {
        return reserveOpenDate;
    }

    public void setReserveOpenDate(long reserveOpenDate) {
        this.reserveOpenDate = reserveOpenDate;
    }

    public long getReserveCloseDate() {
        return reserveCloseDate;
    }

    public void setReserveCloseDate(long reserveCloseDate) {
        this.reserveCloseDate = reserveCloseDate;
    }

    public String getReserveStateCode() {
        return reserveStateCode;
    }

    public void setReserveStateCode(String reserveStateCode) {
        this.reserveStateCode = reserveStateCode;
    }

    public String getReserveStateLabel() {
        return reserveStateLabel;
    }

    public void setReserveStateLabel(String reserveStateLabel) {
        this.reserveStateLabel = reserveStateLabel;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Item type decides how a list shows this object; SportsScheduleListItem sets SUB_TITLE for
     * its heading row and ITEM for each match.
     */
    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getCaptchaUseYn() {
        return captchaUseYn;
    }

    public void setCaptchaUseYn(String captchaUseYn) {
        this.captchaUseYn = captchaUseYn;
    }

    public String getDisplayProductType() {
        return displayProductType;
    }

    public void setDisplayProductType(String displayProductType) {
        this.displayProductType = displayProductType;
    }

    public boolean isTeamMatchUse() {
        return teamMatchUse;
    }

    public void setTeamMatchUse(boolean teamMatchUse) {
        this.teamMatchUse = teamMatchUse;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public String getGameTitleEng() {
        return gameTitleEng;
    }

    public void setGameTitleEng(String gameTitleEng) {
        this.gameTitleEng = gameTitleEng;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Builds a new instance through the no-argument constructor and copies each field with its
     * setter, including the client-only fields and the base class's product id. Changing the item
     * type or category on the copy therefore leaves this object unchanged. String fields are
     * shared with the original, which is harmless since strings are immutable. Any field added to
     * the class must also be copied here, or the copy will get its default.
     */
    @Override
    public SportsSchedule clone() {

        SportsSchedule sportsSchedule = new SportsSchedule();
        sportsSchedule.setHomeId(getHomeId());
        sportsSchedule.setHomeName(getHomeName());
        sportsSchedule.setHomeEmblemUrl(getHomeEmblemUrl());
        sportsSchedule.setAwayId(getAwayId());
        sportsSchedule.setAwayName(getAwayName());
        sportsSchedule.setAwayEmblemUrl(getAwayEmblemUrl());
        sportsSchedule.setStartDate(getStartDate());
        sportsSchedule.setReserveOpenDate(getReserveOpenDate());
        sportsSchedule.setReserveCloseDate(getReserveCloseDate());
        sportsSchedule.setReserveStateCode(getReserveStateCode());
        sportsSchedule.setReserveStateLabel(getReserveStateLabel());
        sportsSchedule.setPlaceName(getPlaceName());
        sportsSchedule.setScheduleId(getScheduleId());
        sportsSchedule.setSubTitle(getSubTitle());
        sportsSchedule.setItemType(getItemType());
        sportsSchedule.setCategoryId(getCategoryId());
        sportsSchedule.setCategoryName(getCategoryName());
        sportsSchedule.setProductId(getProductId());
        sportsSchedule.setCaptchaUseYn(getCaptchaUseYn());
        sportsSchedule.setDisplayProductType(getDisplayProductType());
        sportsSchedule.setTeamMatchUse(isTeamMatchUse());
        sportsSchedule.setGameTitle(getGameTitle());
        sportsSchedule.setGameTitleEng(getGameTitleEng());
        sportsSchedule.setDisplayProductType(getDisplayProductType());
        sportsSchedule.setProductImageUrl(getProductImageUrl());
        sportsSchedule.setNotice(getNotice());

        return sportsSchedule;
    }
}
