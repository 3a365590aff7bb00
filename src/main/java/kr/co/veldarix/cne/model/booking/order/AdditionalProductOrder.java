/*
 * A TicketOrder subtype with no fields of its own, held in ProductOrder's additional-product list.
 */
package kr.co.veldarix.cne.model.booking.order;

public class AdditionalProductOrder extends TicketOrder {

}
