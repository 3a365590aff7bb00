/*
 * Groups a result code and message with the zone seats, per-seat sold-out flags and seat grids,
 * each of the last two keyed by string.
 */
package kr.co.veldarix.cne.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeatReservePaging {
    public int code;
    public String message;
    public List<Seat> seatZones;
    public Map<String, Map<Integer, Boolean>> seatSoldOut = new HashMap<>();
    public Map<String, SeatGrid> seatGrids = new HashMap<>();
}
