/*
 * Carries one card benefit read from JSON by Gson: card id, benefit type, card name, text, link,
 * image platform and URL, and exposure start and end values. It is also a Parcelable, and its
 * parcel form is a null flag for the id, then the id if present, then the six strings in field
 * order.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardBenefit implements Parcelable {

    @SerializedName("cardId")
    private Integer mCardId;
    @SerializedName("cardBenefitTypeCode")
    private String mCardBenefitTypeCode;
    @SerializedName("cardName")
    private String mCardName;
    @SerializedName("content")
    private String mContent;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("imagePlatformCode")
    private String mImagePlatformCode;
    @SerializedName("imageUrl")
    private String mImageUrl;
    @SerializedName("exposureStartDateTime")
    private long mExposureStartDateTime;
    @SerializedName("exposureEndDateTime")
    private long mExposureEndDateTime;

    public CardBenefit() {
    }

    /**
     * Only the image URL and link URL have getters; the other fields are set through the
     * constructors, Gson or parcel reading.
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public CardBenefit(Integer cardId, String cardBenefitTypeCode, String cardName, String content,
                       String url, String imagePlatformCode, String imageUrl, long exposureStartDateTime, long exposureEndDateTime) {
        mCardId = cardId;
        mCardBenefitTypeCode = cardBenefitTypeCode;
        mCardName = cardName;
        mContent = content;
        mUrl = url;
        mImagePlatformCode = imagePlatformCode;
        mImageUrl = imageUrl;
        mExposureStartDateTime = exposureStartDateTime;
        mExposureEndDateTime = exposureEndDateTime;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading byte flags whether the nullable Integer id follows. 0 means null and nothing
        // more is written for it, while 1 means an int comes next; for example, id 7 writes 1 then
        // 7.
        if (mCardId == null) {
            dest.writeByte((byte) 0);
        }
        else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.mCardId);
        }
        dest.writeString(this.mCardBenefitTypeCode);
        dest.writeString(this.mCardName);
        dest.writeString(this.mContent);
        dest.writeString(this.mUrl);
        dest.writeString(this.mImagePlatformCode);
        dest.writeString(this.mImageUrl);
    }

    protected CardBenefit(Parcel in) {
        // Only a flag of exactly 0 yields null; any other byte makes the next four bytes be read
        // as the id.
        byte isNull = in.readByte();
        if (isNull == (byte) 0) {
            this.mCardId = null;
        }
        else {
            this.mCardId = in.readInt();
        }

        // The strings must be read in exactly the order writeToParcel wrote them: type code, name,
        // content, URL, platform code, image URL.
        this.mCardBenefitTypeCode = in.readString();
        this.mCardName = in.readString();
        this.mContent = in.readString();
        this.mUrl = in.readString();
        this.mImagePlatformCode = in.readString();
        this.mImageUrl = in.readString();
    }

    public static final Parcelable.Creator<CardBenefit> CREATOR = new Parcelable.Creator<CardBenefit>() {
        @Override
        public CardBenefit createFromParcel(Parcel source) {
            return new CardBenefit(source);
        }

        @Override
        public CardBenefit[] newArray(int size) {
            return new CardBenefit[size];
        }
    };
}
