/*
 * Gathers each section of the main screen response into one object that Gson fills from the keys
 * below. The sections are banners, today's coupon and recommendation, the ticket-open notice,
 * exhibition planning and card benefit. The object can be parcelled whole: each section is written
 * with writeParcelable, which records the section's class name before its data. The Parcel
 * constructor reads the sections back in the same seven-step order, using each section class's
 * loader. Any section may be null on both paths, since the no-arg constructor sets nothing and
 * writeParcelable accepts null.
 */
package kr.co.veldarix.cne.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IntegratedMainResource implements Parcelable {

    /**
     * Null until Gson, a setter or the full constructor fills it; the other sections behave the
     * same way.
     */
    @SerializedName("mainBanner")
    private MainBanner              mMainBanner;            // 메인 배너
    @SerializedName("sportsReserveBanner")
    private SportsReserveBanner     mSportsReserveBanner;   // 스포츠예매센터 배너
    @SerializedName("todayCoupon")
    private TodayCoupon             mTodayCoupon;           // 오늘의 쿠폰
    @SerializedName("todayRecommend")
    private TodayRecommended        mTodayRecommended;      // 오늘의 추천
    @SerializedName("ticketOpenNotice")
    private TicketOpenNotice        mTicketOpenNotice;      // 티켓오픈알림
    @SerializedName("exhibitionPlanning")
    private ExhibitionPlanning      mExhibitionPlanning;    // 기획전
    /**
     * Unlike the other sections, it has no setter; it is set only by the full constructor, by Gson
     * or by parcel reading.
     */
    @SerializedName("cardBenefit")
    private CardBenefit             mCardBenefit;           // 카드 혜택

    public IntegratedMainResource() {
    }

    public CardBenefit getCardBenefit() {
        return mCardBenefit;
    }

    public ExhibitionPlanning getExhibitionPlanning() {
        return mExhibitionPlanning;
    }

    public MainBanner getMainBanner() {
        return mMainBanner;
    }

    public SportsReserveBanner getSportsReserveBanner() {
        return mSportsReserveBanner;
    }

    public TicketOpenNotice getTicketOpenNotice() {
        return mTicketOpenNotice;
    }

    public TodayCoupon getTodayCoupon() {
        return mTodayCoupon;
    }

    public TodayRecommended getTodayRecommended() {
        return mTodayRecommended;
    }

    public void setExhibitionPlanning(ExhibitionPlanning exhibitionPlanning) {
        mExhibitionPlanning = exhibitionPlanning;
    }

    public void setMainBanner(MainBanner mainBanner) {
        mMainBanner = mainBanner;
    }

    public void setSportsReserveBanner(SportsReserveBanner sportsReserveBanner) {
        mSportsReserveBanner = sportsReserveBanner;
    }

    public void setTicketOpenNotice(TicketOpenNotice ticketOpenNotice) {
        mTicketOpenNotice = ticketOpenNotice;
    }

    public void setTodayCoupon(TodayCoupon todayCoupon) {
        mTodayCoupon = todayCoupon;
    }

    public void setTodayRecommended(TodayRecommended todayRecommended) {
        mTodayRecommended = todayRecommended;
    }

    /**
     * Assigns all seven sections in one call, including the card benefit, which has no separate
     * setter.
     */
    public IntegratedMainResource(MainBanner mainBanner, SportsReserveBanner sportsReserveBanner,
                                  TodayCoupon todayCoupon, TodayRecommended todayRecommended,
                                  TicketOpenNotice ticketOpenNotice, ExhibitionPlanning exhibitionPlanning, CardBenefit cardBenefit) {
        mMainBanner = mainBanner;
        mSportsReserveBanner = sportsReserveBanner;
        mTodayCoupon = todayCoupon;
        mTodayRecommended = todayRecommended;
        mTicketOpenNotice = ticketOpenNotice;
        mExhibitionPlanning = exhibitionPlanning;
        mCardBenefit = cardBenefit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. The Parcel constructor must read the
        // sections in exactly this order, or each read will meet another section's class name and
        // data.
        dest.writeParcelable(this.mMainBanner, flags);
        dest.writeParcelable(this.mSportsReserveBanner, flags);
        dest.writeParcelable(this.mTodayCoupon, flags);
        dest.writeParcelable(this.mTodayRecommended, flags);
        dest.writeParcelable(this.mTicketOpenNotice, flags);
        dest.writeParcelable(this.mExhibitionPlanning, flags);
        dest.writeParcelable(this.mCardBenefit, flags);
    }

    protected IntegratedMainResource(Parcel in) {
        // Each read passes the section class's own loader so that the class name written by
        // writeParcelable can be resolved to its CREATOR.
        this.mMainBanner = in.readParcelable(MainBanner.class.getClassLoader());
        this.mSportsReserveBanner = in.readParcelable(SportsReserveBanner.class.getClassLoader());
        this.mTodayCoupon = in.readParcelable(TodayCoupon.class.getClassLoader());
        this.mTodayRecommended = in.readParcelable(TodayRecommended.class.getClassLoader());
        this.mTicketOpenNotice = in.readParcelable(TicketOpenNotice.class.getClassLoader());
        this.mExhibitionPlanning = in.readParcelable(ExhibitionPlanning.class.getClassLoader());
        this.mCardBenefit = in.readParcelable(CardBenefit.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel when unparcelling, so nested sections are rebuilt in turn
     * through their own CREATOR fields.
     */
    public static final Parcelable.Creator<IntegratedMainResource> CREATOR = new Parcelable.Creator<IntegratedMainResource>() {
        @Override
        public IntegratedMainResource createFromParcel(Parcel source) {
            return new IntegratedMainResource(source);
        }

        @Override
        public IntegratedMainResource[] newArray(int size) {
            return new IntegratedMainResource[size];
        }
    };
}
