/*
 * Two product type codes, season and day, with no extra data.
 */
package kr.co.veldarix.cne.constant;

public enum PRODUCT_TYPE_CODE {
    SEASON, DAY
}
