/*
 * Carries one notice's title and link from the JSON keys "title" and "noticeUrl", and packs both
 * strings into a Parcel so that TicketOpenNotice can rebuild its lists of these.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notice implements Parcelable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("noticeUrl")
    private String mNoticeUrl;

    public Notice() {
    }

    public String getNoticeUrl() {
        return mNoticeUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setNoticeUrl(String noticeUrl) {
        mNoticeUrl = noticeUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The title is written before the URL and the Parcel constructor reads them in that order;
        // swapping one side would silently swap the two values. Null strings come back as null.
        dest.writeString(this.mTitle);
        dest.writeString(this.mNoticeUrl);
    }

    public Notice(String title, String noticeUrl) {
        mTitle = title;
        mNoticeUrl = noticeUrl;
    }

    protected Notice(Parcel in) {
        this.mTitle = in.readString();
        this.mNoticeUrl = in.readString();
    }

    public static final Parcelable.Creator<Notice> CREATOR = new Parcelable.Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel source) {
            return new Notice(source);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
