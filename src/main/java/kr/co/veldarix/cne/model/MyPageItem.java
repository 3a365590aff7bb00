/*
 * Describes one my-page row as a type plus a count, and builds ordered row lists for three kinds
 * of member from a MyPageSummary. Each static builder reads its counts from the summary, so the
 * summary must not be null. Rows are added in a fixed order, and the returned list keeps that
 * order. Rows that take no number from the summary get count 0.
 */
package kr.co.veldarix.cne.model;

import java.util.ArrayList;

public class MyPageItem {

    private int count = 0;
    private MY_PAGE_ITEM_TYPE itemType;

    public MyPageItem() {
        super();
    }

    /**
     * The itemType integers run from 0 to 9 in declaration order, so they match ordinal().
     * getItemType returns that integer.
     */
    public static enum MY_PAGE_ITEM_TYPE {
        RESERVATION_CHECK(0),   // 예매 내역 확인
        PAYCO_POINT(1),         // 페이코 포인트
        PURPLE_COUPON(2),       // 퍼플 쿠폰
        REFUND_ACCOUNT_MANAGE(3),   // 환불 계좌 관리
        MY_COUPON(4),               // My 쿠폰
        SMART_TICKET(5),            // 스마트티켓
        ADVANCED_TICKET(6),         // 선예매 추첨 내역
        MOBILE_MEMBERSHIP_CARD(7),  // 모바일 회원권
        MOBILE_SEASON_CARD(8),      // 모바일 시즌권
        ADVANCED_TICKET_FOR_SPORTS_CLUB(9); // 선예매 추첨 내역

        private final int itemType;

        private MY_PAGE_ITEM_TYPE(int itemType) {
            this.itemType = itemType;
        }

        public int getItemType() {
            return itemType;
        }

    }

    public MY_PAGE_ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(MY_PAGE_ITEM_TYPE itemType) {
        this.itemType = itemType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MyPageItem(final MY_PAGE_ITEM_TYPE itemType, final int count) {
        this.itemType = itemType;
        this.count = count;
    }

    /**
     * Builds six rows: reservations, smart tickets, PAYCO points, usable coupons, usable advance
     * tickets and the refund account, which always has count 0. The points value is stored in
     * count just like the other tallies.
     */
    public static ArrayList<MyPageItem> getNormalMemberList(MyPageSummary myPageSummary) {
        ArrayList<MyPageItem> list = new ArrayList<MyPageItem>();
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.RESERVATION_CHECK, myPageSummary.getReserveCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.SMART_TICKET, myPageSummary.getSmartTicketCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.PAYCO_POINT, myPageSummary.getPaycoPoint()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.MY_COUPON, myPageSummary.getUsePossibleCouponCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.ADVANCED_TICKET, myPageSummary.getUseAvailableAdvanceTicketCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.REFUND_ACCOUNT_MANAGE, 0));
        return list;
    }

    /**
     * Builds five rows. Unlike the normal list, it has no smart ticket or advance ticket row. It
     * adds PURPLE_COUPON with the purple benefit coupon count just before the refund account row.
     */
    public static ArrayList<MyPageItem> getPurpleMemberList(MyPageSummary myPageSummary) {
        ArrayList<MyPageItem> list = new ArrayList<MyPageItem>();
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.RESERVATION_CHECK, myPageSummary.getReserveCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.PAYCO_POINT, myPageSummary.getPaycoPoint()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.MY_COUPON, myPageSummary.getUsePossibleCouponCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.PURPLE_COUPON, myPageSummary.getPurpleBenefitCouponCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.REFUND_ACCOUNT_MANAGE, 0));
        return list;
    }

    /**
     * Builds seven rows and has no PAYCO point row. The two mobile card rows and the refund
     * account row get count 0. The advance ticket count goes to ADVANCED_TICKET_FOR_SPORTS_CLUB
     * instead of ADVANCED_TICKET.
     */
    public static ArrayList<MyPageItem> getSportsClubMemberList(MyPageSummary myPageSummary) {
        ArrayList<MyPageItem> list = new ArrayList<MyPageItem>();
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.RESERVATION_CHECK, myPageSummary.getReserveCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.SMART_TICKET, myPageSummary.getSmartTicketCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.MOBILE_MEMBERSHIP_CARD, 0));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.MOBILE_SEASON_CARD, 0));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.MY_COUPON, myPageSummary.getUsePossibleCouponCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.ADVANCED_TICKET_FOR_SPORTS_CLUB, myPageSummary.getUseAvailableAdvanceTicketCount()));
        list.add(new MyPageItem(MY_PAGE_ITEM_TYPE.REFUND_ACCOUNT_MANAGE, 0));
        return list;
    }

}
