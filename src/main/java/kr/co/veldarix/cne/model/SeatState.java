/*
 * Mutable holder for seat zones, selected seats, and an LRU cache of SeatGrid objects keyed by
 * integer.
 */
package kr.co.veldarix.cne.model;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

public class SeatState {

    public List<Seat> seatZones;
    public List<Seat> selectedSeats = new ArrayList<>();
    public LruCache<Integer, SeatGrid> cachedSeatGrids = new LruCache<>(4096);
}
