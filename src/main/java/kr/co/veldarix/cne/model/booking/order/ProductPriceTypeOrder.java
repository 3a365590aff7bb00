/*
 * Adds the seat-grade id that the tickets belong to, on top of TicketOrder's price-type id and
 * count.
 */
package kr.co.veldarix.cne.model.booking.order;

public class ProductPriceTypeOrder extends TicketOrder {
    private int  productGradeId; // 상품 좌석 등급 ID

    public int getProductGradeId() {
        return productGradeId;
    }

    public void setProductGradeId(int productGradeId) {
        this.productGradeId = productGradeId;
    }
}
