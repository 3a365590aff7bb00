/*
 * Holds the seats for one string index, stamped at creation time. isExpired becomes true once more
 * than 4000 ms have passed.
 */
package kr.co.veldarix.cne.model;

import java.util.List;

public class SeatGrid {
    public String index;
    public long timestamp;
    public List<Seat> seats;

    public SeatGrid() {
        timestamp = System.currentTimeMillis();
    }

    public boolean isExpired() {
        return (System.currentTimeMillis() - timestamp) > 4 * 1000;
    }
}
