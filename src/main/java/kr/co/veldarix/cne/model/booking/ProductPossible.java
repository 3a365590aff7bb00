package kr.co.veldarix.cne.model.booking;

/**
 * Payload of the reserve-possible check (PRODUCT_RESERVE_POSSIBLE). Callers read only the
 * envelope's result code, so the payload carries no fields of its own.
 */
public class ProductPossible {
}
