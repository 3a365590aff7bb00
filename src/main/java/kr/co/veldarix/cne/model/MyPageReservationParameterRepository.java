/*
 * Keeps one lazily created shared instance that holds fixed period and state choices, each a code
 * paired with a display label. getInstance builds the instance on its first call and returns that
 * same instance afterwards.
 */
package kr.co.veldarix.cne.model;

import java.util.ArrayList;
import java.util.List;

public class MyPageReservationParameterRepository {

    private static MyPageReservationParameterRepository instance;

    private final List<MyPageReservationPeriod> mPeriods = new ArrayList<>();
    private final List<MyPageReservationState> mStates;

    public MyPageReservationParameterRepository() {
        // Uses the two-argument constructor, so every period here has days 0 and only the code
        // tells the periods apart.
        this.mPeriods.add(new MyPageReservationPeriod("ALL", "전체보기"));
        this.mPeriods.add(new MyPageReservationPeriod("DAY_15", "15일"));
        this.mPeriods.add(new MyPageReservationPeriod("MONTH_1", "1개월"));
        this.mPeriods.add(new MyPageReservationPeriod("MONTH_2", "2개월"));
        this.mPeriods.add(new MyPageReservationPeriod("MONTH_3", "3개월"));
        this.mStates = new ArrayList<>();
        this.mStates.add(new MyPageReservationState("ALL", "전체내역"));
        this.mStates.add(new MyPageReservationState("PARTIALLY_COMPLETE", "예매내역"));
        this.mStates.add(new MyPageReservationState("ALL_CANCEL", "취소내역"));
    }

    public static MyPageReservationParameterRepository getInstance() {
        if (instance == null) {
            instance = new MyPageReservationParameterRepository();
        }
        return instance;
    }

    /**
     * Returns the live list, so any change a caller makes is seen by every later user of
     * getInstance.
     */
    public List<MyPageReservationPeriod> getPeriods() {
        return mPeriods;
    }

    public List<MyPageReservationState> getStates() {
        return mStates;
    }

}
