/*
 * A themed promotion section parsed by Gson from keys named in @SerializedName. It carries an id,
 * a name, a banner image path, current and next page numbers, and a list of PlanningProduct items.
 * As a Parcelable it writes the scalars and then the product list with writeList. The private
 * Parcel constructor, reached only through CREATOR, reads them back in the same order. Fields have
 * no initializers, so strings and the list stay null and ints stay 0 when the JSON omits them.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 *  기획전 영역
 * */
public class Planning implements Parcelable {
    @SerializedName("planningId") private int planningId; // 테마 ID
    @SerializedName("planningName") private String planningName; // 테마명
    @SerializedName("bannerImagePath") private String bannerImagePath; // 매인 이미지 경로
    /**
     * Both page values are stored as received, and this class computes nothing from them.
     */
    @SerializedName("nextPage") private int nextPage; // 다음 페이지
    @SerializedName("page") private int page; // 현재 페이지
    @SerializedName("planningProductList") private ArrayList<PlanningProduct> planningProductList; // 테마 상품 리스트

    public String getBannerImagePath() {
        return bannerImagePath;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPage() {
        return page;
    }

    public int getPlanningId() {
        return planningId;
    }

    public String getPlanningName() {
        return planningName;
    }

    public ArrayList<PlanningProduct> getPlanningProductList() {
        return planningProductList;
    }

    public void setBannerImagePath(String bannerImagePath) {
        this.bannerImagePath = bannerImagePath;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPlanningId(int planningId) {
        this.planningId = planningId;
    }

    public void setPlanningName(String planningName) {
        this.planningName = planningName;
    }

    public void setPlanningProductList(ArrayList<PlanningProduct> planningProductList) {
        this.planningProductList = planningProductList;
    }

    /***
     *  Parcelable
     ****************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.planningId);
        dest.writeString(this.planningName);
        dest.writeString(this.bannerImagePath);
        dest.writeInt(this.nextPage);
        dest.writeInt(this.page);
        // writeList stores each PlanningProduct with its class name followed by that product's
        // writeToParcel output. A null list is written as null.
        dest.writeList(this.planningProductList);
    }

    public Planning() {
    }

    public Planning(int planningId, String planningName, String bannerImagePath, int nextPage, int page, ArrayList<PlanningProduct> planningProductList) {
        this.planningId = planningId;
        this.planningName = planningName;
        this.bannerImagePath = bannerImagePath;
        this.nextPage = nextPage;
        this.page = page;
        this.planningProductList = planningProductList;
    }

    /**
     * Private, so parcels are turned into Planning objects only through CREATOR. The read order
     * must stay in step with writeToParcel.
     */
    private Planning(Parcel in) {
        this.planningId = in.readInt();
        this.planningName = in.readString();
        this.bannerImagePath = in.readString();
        this.nextPage = in.readInt();
        this.page = in.readInt();
        // PlanningProduct's class loader is passed so readArrayList can resolve
        // PlanningProduct.CREATOR for each element.
        this.planningProductList = in.readArrayList(PlanningProduct.class.getClassLoader());
    }

    public static final Creator<Planning> CREATOR = new Creator<Planning>() {
        @Override
        public Planning createFromParcel(Parcel source) {
            return new Planning(source);
        }

        @Override
        public Planning[] newArray(int size) {
            return new Planning[size];
        }
    };
}
