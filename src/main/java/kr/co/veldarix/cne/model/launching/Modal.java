/*
 * Describes a modal for the launch screen: an on/off flag, a content URL and a numeric id. Gson
 * fills it from JSON. It is written to a Parcel as byte, string, int, in the same order that the
 * private Parcel constructor reads them back.
 */
package kr.co.veldarix.cne.model.launching;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Modal implements Parcelable {

    @SerializedName("useModal")
    private boolean useModal;

    @SerializedName("contentUrl")
    private String contentUrl;

    /**
     * If the key is missing from the JSON, the id stays 0, just as the flag stays false.
     */
    @SerializedName("modalId")
    private int modalId;

    public String getContentUrl() {
        return contentUrl;
    }

    public int getModalId() {
        return modalId;
    }

    public boolean isUseModal() {
        return useModal;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setModalId(int modalId) {
        this.modalId = modalId;
    }

    public void setUseModal(boolean useModal) {
        this.useModal = useModal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as byte 1 and false as 0; on reading, any nonzero byte gives true.
        dest.writeByte(this.useModal ? (byte) 1 : (byte) 0);
        dest.writeString(this.contentUrl);
        dest.writeInt(this.modalId);
    }

    public Modal() {

    }

    public Modal(boolean useModal, String contentUrl, int modalId) {
        this.useModal = useModal;
        this.contentUrl = contentUrl;
        this.modalId = modalId;
    }

    /**
     * Private, so a Modal is built from a Parcel only through CREATOR.
     */
    private Modal(Parcel in) {
        this.useModal = in.readByte() != 0;
        this.contentUrl = in.readString();
        this.modalId = in.readInt();
    }

    public static final Creator<Modal> CREATOR = new Creator<Modal>() {
        @Override
        public Modal createFromParcel(Parcel source) {
            return new Modal(source);
        }

        @Override
        public Modal[] newArray(int size) {
            return new Modal[size];
        }
    };
}
