package kr.co.veldarix.cne.model.booking.order;

/**
 * Shared by price-type and additional-product lines. The meaning of id depends on the subclass.
 * orderCount is stored as given, with no range check.
 */
public class TicketOrder {
    protected int id;         // 가격타입 ID or 부가 상품 ID
    protected int orderCount; // 주문 개수

    public int getId() {
        return id;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
