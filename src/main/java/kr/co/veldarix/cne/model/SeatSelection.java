/*
 * Gson-mapped structure for a seat selection: top-level schedule, product, round and plan ids, a
 * selected count, and a collection of ticket items. Each TicketListItem groups, under one product
 * grade, a list of individual seats and a list of zones. Both SeatListItem and ZoneListItem are
 * built from a Seat, so the same Seat fields supply either seat or zone data depending on which
 * item type is constructed.
 */
package kr.co.veldarix.cne.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class SeatSelection {

    @SerializedName("scheduleId")
    public int scheduleId;

    @SerializedName("productId")
    public int productId;

    @SerializedName("productRound")
    public int productRound;

    @SerializedName("logicalPlanId")
    public int logicalPlanId;

    @SerializedName("ticketList")
    public Collection<TicketListItem> ticketList;

    @SerializedName("selectedCount")
    public int selectedCount;

    public static class TicketListItem {

        @SerializedName("productGradeId")
        public int productGradeId;

        @SerializedName("productGradeName")
        public String productGradeName;

        @SerializedName("seatList")
        public List<SeatListItem> seatList;

        @SerializedName("zoneList")
        public List<ZoneListItem> zoneList;
    }

    public static class SeatListItem {

        @SerializedName("seatId")
        public int seatId;

        @SerializedName("seatAttributeInfo")
        public String seatAttributeInfo;

        /**
         * Takes the seat's sid as the seat id and its mapInfo as the attribute text.
         */
        public SeatListItem(Seat seat) {
            this.seatId = seat.sid;
            this.seatAttributeInfo = seat.mapInfo;
        }
    }

    public static class ZoneListItem {

        @SerializedName("zoneId")
        public int zoneId;

        @SerializedName("zoneName")
        public String zoneName;

        @SerializedName("count")
        public int count;

        /**
         * Reads the same Seat fields as SeatListItem: sid becomes zoneId, mapInfo becomes
         * zoneName, and selectedCount becomes count.
         */
        public ZoneListItem(Seat seat) {
            this.zoneId = seat.sid;
            this.zoneName = seat.mapInfo;
            this.count = seat.selectedCount;
        }
    }
}
