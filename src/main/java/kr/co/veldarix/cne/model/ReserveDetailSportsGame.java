/*
 * Carries the home and away team names and logo image paths for a sports game; Gson parses it from
 * JSON, and it passes between Android components as a Parcelable. The four strings are written and
 * read in one order: home name, home logo path, away name, away logo path. Any of them may be null
 * and stays null after the round trip.
 */
package kr.co.veldarix.cne.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReserveDetailSportsGame implements Parcelable {

    @SerializedName("homeTeamName")
    private String homeTeamName;

    @SerializedName("homeTeamLogoImagePath")
    private String homeTeamLogoImagePath;

    @SerializedName("awayTeamName")
    private String awayTeamName;

    @SerializedName("awayTeamLogoImagePath")
    private String awayTeamLogoImagePath;


    /**
     * Gson calls this no-arg constructor before filling fields; a key absent from the JSON leaves
     * its field null.
     */
    public ReserveDetailSportsGame() {
    }

    public String getAwayTeamLogoImagePath() {
        return awayTeamLogoImagePath;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getHomeTeamLogoImagePath() {
        return homeTeamLogoImagePath;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setAwayTeamLogoImagePath(String awayTeamLogoImagePath) {
        this.awayTeamLogoImagePath = awayTeamLogoImagePath;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public void setHomeTeamLogoImagePath(String homeTeamLogoImagePath) {
        this.homeTeamLogoImagePath = homeTeamLogoImagePath;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are strings, so swapping two writes would not fail; it would silently
        // exchange the values on read. Keep this order matched with the Parcel constructor.
        dest.writeString(this.homeTeamName);
        dest.writeString(this.homeTeamLogoImagePath);
        dest.writeString(this.awayTeamName);
        dest.writeString(this.awayTeamLogoImagePath);
    }

    public ReserveDetailSportsGame(String homeTeamName, String homeTeamLogoImagePath, String awayTeamName, String awayTeamLogoImagePath) {
        this.homeTeamName = homeTeamName;
        this.homeTeamLogoImagePath = homeTeamLogoImagePath;
        this.awayTeamName = awayTeamName;
        this.awayTeamLogoImagePath = awayTeamLogoImagePath;
    }

    protected ReserveDetailSportsGame(Parcel in) {
        this.homeTeamName = in.readString();
        this.homeTeamLogoImagePath = in.readString();
        this.awayTeamName = in.readString();
        this.awayTeamLogoImagePath = in.readString();
    }

    /**
     * Android needs this field under this exact name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<ReserveDetailSportsGame> CREATOR = new Parcelable.Creator<ReserveDetailSportsGame>() {
        public ReserveDetailSportsGame createFromParcel(Parcel source) {
            return new ReserveDetailSportsGame(source);
        }

        public ReserveDetailSportsGame[] newArray(int size) {
            return new ReserveDetailSportsGame[size];
        }
    };

}
