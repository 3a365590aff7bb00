/*
 * Lists the three login kinds the app tells apart; they carry no values.
 */
package kr.co.veldarix.cne.constant;

public enum LOGIN_TYPE {

    PAYCO,
    SPORTS_CLUB,
    THEATER;

}
