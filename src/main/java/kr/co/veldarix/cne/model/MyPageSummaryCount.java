/*
 * Plain holder for three int counts: reservation and cancel count, point balance and coupon count.
 * It has no JSON or Parcel support. The no-argument constructor leaves all three at 0, and the
 * other constructor and the setters store values without checking them.
 */
package kr.co.veldarix.cne.model;

public class MyPageSummaryCount {
    private int reservationCancelCount = 0;
    private int paycoPoint = 0;
    private int purpleCoupon = 0;

    public MyPageSummaryCount(int reservationCancelCount, int paycoPoint, int purpleCoupon) {
        this.reservationCancelCount = reservationCancelCount;
        this.paycoPoint = paycoPoint;
        this.purpleCoupon = purpleCoupon;
    }

    public MyPageSummaryCount() {
    }

    public int getPaycoPoint() {
        return paycoPoint;
    }

    public int getPurpleCoupon() {
        return purpleCoupon;
    }

    public int getReservationCancelCount() {
        return reservationCancelCount;
    }

    public void setPaycoPoint(int paycoPoint) {
        this.paycoPoint = paycoPoint;
    }

    public void setPurpleCoupon(int purpleCoupon) {
        this.purpleCoupon = purpleCoupon;
    }

    public void setReservationCancelCount(int reservationCancelCount) {
        this.reservationCancelCount = reservationCancelCount;
    }
}
