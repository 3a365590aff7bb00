/*
 * Describes one product listing, adding display fields and sale data to the ProductBase part it
 * extends. Gson fills it through the SerializedName keys, and Parcelable carries it between
 * components. When parcelled, the ProductBase part is always written and read first, through
 * super.writeToParcel and super(parcel), and Product's own fields follow in a fixed order.
 * itemType starts at PRODUCT.ITEM_TYPE.ITEM's value, and existsCoupon starts at false. None of the
 * argument constructors set existsCoupon, so only Gson or the Parcel constructor can make it true.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kr.co.veldarix.cne.constant.PRODUCT;

public class Product extends ProductBase
{
    /**
     * Not bound to a JSON key. It keeps this default unless setItemType, an ItemType constructor
     * or the Parcel constructor replaces it.
     */
    protected int itemType = PRODUCT.ITEM_TYPE.ITEM.getItemType();

    @SerializedName("productName")
    protected String productName;                   // 상품명
    @SerializedName("locationName")
    protected String locationName;                  // 공연장명
    @SerializedName("hallName")
    protected String hallName;                      // 공연장 홀명
    @SerializedName("startDate")
    protected long startDate;                       // 공연 시작일자
    @SerializedName("endDate")
    protected long endDate;                         // 공연 종료일자
    @SerializedName("productImagePath")
    protected String productImagePath;              // 상품 Image 경로

    /**
     * The "" initializers apply only when this class's own constructors run. The argument
     * constructors overwrite both sale fields with whatever is passed, including null.
     */
    @SerializedName("solelySaleCode")
    protected String solelySaleCode = "";               // 독점 판매 코드

    @SerializedName("solelySaleName")
    protected String solelySaleName = "";               // 독점 판매 명

    @SerializedName("existsCoupon")
    protected boolean existsCoupon = false;             // 쿠폰 존재여부


    public Product()
    {
    }

    public long getEndDate()
    {
        return endDate;
    }

    public boolean getExistsCoupon()
    {
        return existsCoupon;
    }

    public String getHallName()
    {
        return hallName;
    }

    public int getItemType()
    {
        return itemType;
    }

    public String getLocationName()
    {
        return locationName;
    }

    public String getProductImagePath()
    {
        return productImagePath;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getSolelySaleCode()
    {
        return solelySaleCode;
    }

    public String getSolelySaleName()
    {
        return solelySaleName;
    }

    public long getStartDate()
    {
        return startDate;
    }

    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    public void setHallName(String hallName)
    {
        this.hallName = hallName;
    }

    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    public void setLocationName(String locationName)
    {
        this.locationName = locationName;
    }

    public void setProductImagePath(String productImagePath)
    {
        this.productImagePath = productImagePath;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setSolelySaleCode(String solelySaleCode)
    {
        this.solelySaleCode = solelySaleCode;
    }

    public void setSolelySaleName(String solelySaleName)
    {
        this.solelySaleName = solelySaleName;
    }

    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    /**
     * Returning 0 marks the parcel as holding no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        // Must come first, because Product(Parcel) calls super(parcel) before reading anything
        // itself. Both sides must consume the base fields before Product's fields.
        super.writeToParcel(parcel, flags);

        // The order must match Product(Parcel): itemType int; productName, locationName and
        // hallName Strings; startDate and endDate longs; then productImagePath, solelySaleCode and
        // solelySaleName Strings; then existsCoupon as an int.
        parcel.writeInt(itemType);
        parcel.writeString(productName);
        parcel.writeString(locationName);
        parcel.writeString(hallName);
        parcel.writeLong(startDate);
        parcel.writeLong(endDate);
        parcel.writeString(productImagePath);
        parcel.writeString(solelySaleCode);
        parcel.writeString(solelySaleName);
        // Parcel has no plain boolean write here, so true goes out as 1 and false as 0. The read
        // at 391 turns any non-zero value back into true.
        parcel.writeInt(existsCoupon ? 1 : 0);
    }

    /**
     * This static CREATOR is declared on Product itself, so Android can rebuild a Product, not
     * just its base, through Product(Parcel).
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>()
    {
        public Product createFromParcel(Parcel in)
        {
            return new Product(in);
        }

        public Product[] newArray(int size)
        {
            return new Product[size];
        }
    };

    /**
     * The base part comes from ProductBase's no-argument constructor. itemType keeps its default
     * and existsCoupon stays false.
     */
    public Product(String ProductName, String LocationName, String HallName, long StartDate, long EndDate, String ProductImagePath, String SolelySaleCode, String SolelySaleName)
    {
        this.productName = ProductName;
        this.locationName = LocationName;
        this.hallName = HallName;
        this.startDate = StartDate;
        this.endDate = EndDate;
        this.productImagePath = ProductImagePath;
        this.solelySaleCode = SolelySaleCode;
        this.solelySaleName = SolelySaleName;
    }

    /**
     * Hands ProductNo to the ProductBase constructor and keeps the default itemType.
     */
    public Product(int ProductNo, String ProductName, String LocationName, String HallName, long StartDate, long EndDate, String ProductImagePath, String SolelySaleCode, String SolelySaleName)
    {
        super(ProductNo);

        this.productName = ProductName;
        this.locationName = LocationName;
        this.hallName = HallName;
        this.startDate = StartDate;
        this.endDate = EndDate;
        this.productImagePath = ProductImagePath;
        this.solelySaleCode = SolelySaleCode;
        this.solelySaleName = SolelySaleName;
    }

    public Product(int ProductNo, int ItemType, String ProductName, String LocationName, String HallName, long StartDate, long EndDate, String ProductImagePath, String SolelySaleCode, String SolelySaleName)
    {
        super(ProductNo);

        this.itemType = ItemType;
        this.productName = ProductName;
        this.locationName = LocationName;
        this.hallName = HallName;
        this.startDate = StartDate;
        this.endDate = EndDate;
        this.productImagePath = ProductImagePath;
        this.solelySaleCode = SolelySaleCode;
        this.solelySaleName = SolelySaleName;
    }

    /**
     * Only the ProductBase part is read from the parcel, through super(parcel). All of Product's
     * own fields come from the arguments, so any Product data still waiting in the parcel is left
     * unread.
     */
    public Product(Parcel parcel, int ItemType, String ProductName, String LocationName, String HallName, long StartDate, long EndDate, String ProductImagePath, String SolelySaleCode, String SolelySaleName)
    {
        super(parcel);

        this.itemType = ItemType;
        this.productName = ProductName;
        this.locationName = LocationName;
        this.hallName = HallName;
        this.startDate = StartDate;
        this.endDate = EndDate;
        this.productImagePath = ProductImagePath;
        this.solelySaleCode = SolelySaleCode;
        this.solelySaleName = SolelySaleName;
    }

    /**
     * Same as the constructor above, except that itemType keeps its default.
     */
    public Product(Parcel parcel, String ProductName, String LocationName, String HallName, long StartDate, long EndDate, String ProductImagePath, String SolelySaleCode, String SolelySaleName)
    {
        super(parcel);

        this.productName = ProductName;
        this.locationName = LocationName;
        this.hallName = HallName;
        this.startDate = StartDate;
        this.endDate = EndDate;
        this.productImagePath = ProductImagePath;
        this.solelySaleCode = SolelySaleCode;
        this.solelySaleName = SolelySaleName;
    }

    /**
     * Read order: the base part, then itemType, three Strings, two longs, three Strings and the
     * coupon flag. This mirrors writeToParcel, so any change to the field list must be made in
     * both methods.
     */
    public Product(Parcel parcel)
    {
        super(parcel);

        itemType        = parcel.readInt();
        productName     = parcel.readString();
        locationName    = parcel.readString();
        hallName        = parcel.readString();
        startDate       = parcel.readLong();
        endDate         = parcel.readLong();
        productImagePath = parcel.readString();
        solelySaleCode  = parcel.readString();
        solelySaleName  = parcel.readString();
        existsCoupon    = parcel.readInt() != 0;
    }
}
