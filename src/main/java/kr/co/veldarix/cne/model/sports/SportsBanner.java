/*
 * Describes one banner on the sports home screen: an image URL, an event id, and an item type that
 * marks which kind of row it is, such as header, notice or item. itemType has no JSON mapping and
 * starts as the ITEM type. In the Parcel it comes after eventId and imageUrl.
 */
package kr.co.veldarix.cne.model.sports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.PRODUCT;

/**
 * 스포츠 홈 화면
 * 배너 아이템
 */
public class SportsBanner implements Parcelable {

    /**
     * 배너의 이미지 URL
     */
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * 배너에 대한 이벤트 ID
     */
    @SerializedName("eventId")
    private int eventId;

    /**
     * 아이템타입
     */
    private int itemType = PRODUCT.ITEM_TYPE.ITEM.getItemType();

    public SportsBanner() {

    }

    /**
     * Leaves itemType at its ITEM default.
     */
    public SportsBanner(int eventId, String imageUrl) {
        this.eventId = eventId;
        this.imageUrl = imageUrl;
    }

    public SportsBanner(int eventId, String imageUrl, int itemType) {
        this.eventId = eventId;
        this.imageUrl = imageUrl;
        this.itemType = itemType;
    }

    /**
     * Reads eventId, imageUrl and itemType in the order writeToParcel writes them.
     * SportsBannerItem calls this first and then reads its own fields, so this base layout must
     * stay fixed.
     */
    protected SportsBanner(Parcel in) {
        eventId = in.readInt();
        imageUrl = in.readString();
        itemType = in.readInt();
    }

    /**
     * getter
     */
    public int getEventId() {
        return eventId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * setter
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * SportsBannerItem calls this first, so these three values lead its Parcel form.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventId);
        dest.writeString(imageUrl);
        dest.writeInt(itemType);
    }

    public static final Creator<SportsBanner> CREATOR = new Creator<SportsBanner>() {
        @Override
        public SportsBanner createFromParcel(Parcel in) {
            return new SportsBanner(in);
        }

        @Override
        public SportsBanner[] newArray(int size) {
            return new SportsBanner[size];
        }
    };
}
