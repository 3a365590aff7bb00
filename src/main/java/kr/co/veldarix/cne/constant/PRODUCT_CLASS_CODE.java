/*
 * Two product class codes, concert and exhibition, with no extra data.
 */
package kr.co.veldarix.cne.constant;

public enum PRODUCT_CLASS_CODE {
    CONCERT, EXHIBITION
}
