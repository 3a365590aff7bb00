/*
 * Describes one seat grade with a code, name, color, price, remaining seat count and priority. It
 * can be built from JSON in either of two key layouts, or from a Parcel. Color strings become int
 * colors through Color.parseColor. Price and count are also offered as locale-formatted text.
 */
package kr.co.veldarix.cne.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatGrade implements Parcelable {

    public int type;
    public String name;
    public int color;
    public int price;
    public int remainSeatCount;
    public int priority;
    public int code;

    /**
     * Sets only type, name and price; code, color, remaining count and priority stay 0.
     */
    public SeatGrade(int type, String name, int price) {
        this.type = type;
        this.name = name;
        this.price = price;
    }

    public String getPriceAsText() {
        NumberFormat formatter = NumberFormat.getInstance();
        return formatter.format(price);
    }

    public String getRemainSeatCountAsText() {
        NumberFormat formatter = NumberFormat.getInstance();
        return formatter.format(remainSeatCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order code, name, color, price, remainSeatCount, priority must match the Parcel
        // constructor below.
        dest.writeInt(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.color);
        dest.writeInt(this.price);
        dest.writeInt(this.remainSeatCount);
        dest.writeInt(priority);
    }


    /**
     * Takes the grade code from a separate string, for JSON keyed by that code. Integer.parseInt
     * throws NumberFormatException for a non-numeric string, and Color.parseColor throws
     * IllegalArgumentException for a color string it cannot parse.
     */
    public SeatGrade(String strCode, JSONObject jsonGrade) throws JSONException {
        code = Integer.parseInt(strCode); // grade code
        name = jsonGrade.getString("gradeName"); // grade name
        color = Color.parseColor(jsonGrade.getString("gradeColor")); // grade color
        price = jsonGrade.getInt("gradePrice"); // grade price
        remainSeatCount = jsonGrade.getInt("gradeRemainCount"); // grade remain count
        priority = jsonGrade.getInt("gradePriority"); // grade priority
    }

    /**
     * Reads the same fields from a layout that holds the code inside the object under
     * productGradeId and uses different key names. Only gradePriority is shared with the other
     * layout.
     */
    public SeatGrade(JSONObject jsonGrade) throws JSONException {
        code = jsonGrade.getInt("productGradeId"); // grade code
        name = jsonGrade.getString("productGradeName"); // grade name
        color = Color.parseColor(jsonGrade.getString("colorCode")); // grade color
        price = jsonGrade.getInt("price"); // grade price
        remainSeatCount = jsonGrade.getInt("remainCount"); // grade remain count
        priority = jsonGrade.getInt("gradePriority"); // grade priority
    }

    public static final Creator<SeatGrade> CREATOR = new Creator<SeatGrade>() {
        @Override
        public SeatGrade createFromParcel(final Parcel source) {
            return new SeatGrade(source);
        }

        @Override
        public SeatGrade[] newArray(int size) {
            return new SeatGrade[size];
        }
    };

    /**
     * Reads the six values in the order writeToParcel wrote them.
     */
    public SeatGrade(final Parcel source) {
        code = source.readInt();
        name = source.readString();
        color = source.readInt();
        price = source.readInt();
        remainSeatCount = source.readInt();
        priority = source.readInt();
    }

}
