/*
 * Pairs a coupon id with an issue number as two ints. The no-argument constructor leaves both at
 * 0, and the two-argument constructor sets both at once.
 */
package kr.co.veldarix.cne.model.booking;

public class ValidationCoupon {

    private int id;

    private int issueNo;

    public ValidationCoupon() {
    }

    public int getId() {
        return id;
    }

    public int getIssueNo() {
        return issueNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIssueNo(int issueNo) {
        this.issueNo = issueNo;
    }

    public ValidationCoupon(int id, int issueNo) {
        this.id = id;
        this.issueNo = issueNo;
    }
}
