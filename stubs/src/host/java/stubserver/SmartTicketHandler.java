/*
 * Stand-in for the app API paths of the native smart-ticket screens (front/mypage/smartticket/
 * SmartTicketApiUrl, on url_tapi_server = /api, also under /api/theater): the member's smart
 * tickets (one row per reservation), the tickets of a reservation with their barcode state,
 * sending a ticket as a gift with a 4-digit password and a delivery method, and receiving it with
 * that password. A smart ticket is a seat of one of MyPageHandler's reservations whose mobile
 * ticket was issued (its barcode state is set), so issuing one on my page adds it here. Every
 * answer is computed from the request and that data, for the member behind the accessToken
 * (ApiHandler.session); tests change that data to steer it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.MyPageHandler.Reservation;
import stubserver.MyPageHandler.Seat;

public class SmartTicketHandler implements HttpHandler {
    public static final String PATH = "/smart-ticket/";

    static final AtomicInteger nextPresentId = new AtomicInteger();

    static {
        reset();
    }

    /** The gifts are numbered from 5001 again; the tickets are MyPageHandler's. */
    public static synchronized void reset() {
        nextPresentId.set(5001);
    }

    /** Who holds the seat's ticket now. */
    static int holder(Reservation r, Seat seat) {
        return seat.owner == 0 ? r.memberNo : seat.owner;
    }

    /** A smart ticket held by the member, or sent by the member as a gift. */
    static boolean visibleTo(Reservation r, Seat seat, int memberNo) {
        return !seat.barcodeState.equals("NONE") && (holder(r, seat) == memberNo || seat.sender == memberNo);
    }

    /** The sender of a gift sees it as sent, also after it was received. */
    static String stateFor(Reservation r, Seat seat, int memberNo) {
        return seat.sender == memberNo && holder(r, seat) != memberNo ? "PRESENT_SEND" : seat.barcodeState;
    }

    public static void register(HttpServer http) {
        SmartTicketHandler handler = new SmartTicketHandler();
        http.createContext(ApiHandler.API + PATH, handler);
        http.createContext(ApiHandler.API + "/theater" + PATH, handler);
    }

    private static final Pattern RESERVE = Pattern.compile("/smart-ticket/reserve/(\\d+)");
    private static final Pattern GIFT = Pattern.compile("/smart-ticket/(\\d+)/(gift|receive)");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ApiHandler.API.length());
        String query = exchange.getRequestURI().getRawQuery();
        String body = StubServer.body(exchange);
        StubServer.record(exchange, ApiHandler.API + path, query, body);
        if (path.startsWith("/theater/")) {
            path = path.substring("/theater".length());
        }
        try {
            ApiHandler.Session session = ApiHandler.session(exchange);
            if (session == null) {
                StubServer.sendEnvelope(exchange, 9001, "Please log in again.", JsonNull.INSTANCE);
                return;
            }
            Map<String, String> form = StubServer.params(body);
            form.putAll(StubServer.params(query));

            if (path.equals("/smart-ticket/list")) {
                StubServer.sendEnvelope(exchange, 0, "", list(session.memberNo));
                return;
            }
            Matcher reserve = RESERVE.matcher(path);
            if (reserve.matches()) {
                StubServer.sendEnvelope(exchange, 0, "", detail(session.memberNo, Integer.parseInt(reserve.group(1))));
                return;
            }
            Matcher gift = GIFT.matcher(path);
            if (gift.matches()) {
                int ticketNo = Integer.parseInt(gift.group(1));
                for (Reservation r : MyPageHandler.reservations.values()) {
                    for (Seat seat : r.seats) {
                        if (seat.ticketNo != ticketNo || seat.barcodeState.equals("NONE")) {
                            continue;
                        }
                        if (gift.group(2).equals("gift")) {
                            sendGift(exchange, session.memberNo, r, seat, form);
                        } else {
                            receiveGift(exchange, session.memberNo, seat, form);
                        }
                        return;
                    }
                }
                StubServer.sendEnvelope(exchange, 2102, "There is no ticket " + ticketNo + ".", JsonNull.INSTANCE);
                return;
            }
            StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
        } catch (RuntimeException e) {
            StubServer.sendEnvelope(exchange, 1000, String.valueOf(e), JsonNull.INSTANCE);
        }
    }

    private static String displayDate(long time) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time));
    }

    /** One row per reservation the member holds or sent a smart ticket of, in reservation order. */
    static JsonArray list(int memberNo) {
        List<Reservation> held = new ArrayList<>();
        for (Reservation r : MyPageHandler.reservations.values()) {
            if (r.seats.stream().anyMatch(seat -> visibleTo(r, seat, memberNo))) {
                held.add(r);
            }
        }
        held.sort(Comparator.comparingInt(r -> r.reserveNo));
        JsonArray rows = new JsonArray();
        for (Reservation r : held) {
            JsonObject row = new JsonObject();
            row.addProperty("productId", r.productId);
            row.addProperty("reserveNo", r.reserveNo);
            row.addProperty("mobileTicketProductImageUrl", "");
            row.addProperty("productName", r.productName);
            row.addProperty("productDate", String.valueOf(r.productDate));
            row.addProperty("displayDate", displayDate(r.productDate));
            row.addProperty("hallName", r.hallName);
            rows.add(row);
        }
        return rows;
    }

    /** The member's tickets of the reservation, with the barcode state the member sees. */
    static JsonArray detail(int memberNo, int reserveNo) {
        JsonArray rows = new JsonArray();
        Reservation r = MyPageHandler.reservations.get(reserveNo);
        for (Seat seat : r == null ? new ArrayList<Seat>() : r.seats) {
            if (!visibleTo(r, seat, memberNo)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("reserveNo", r.reserveNo);
            row.addProperty("presentId", seat.presentId);
            row.addProperty("markPrice", seat.salePrice);
            row.addProperty("seatAttributeInfo", seat.seatAttribute);
            row.addProperty("productDenominationName", seat.priceTicketName);
            row.addProperty("ticketNo", seat.ticketNo);
            row.addProperty("smartTicketStateCode", stateFor(r, seat, memberNo));
            row.addProperty("productDate", String.valueOf(r.productDate));
            row.addProperty("displayDate", displayDate(r.productDate));
            row.addProperty("productName", r.productName);
            row.addProperty("hallName", r.hallName);
            row.addProperty("productImagePath", "");
            rows.add(row);
        }
        return rows;
    }

    /** A usable ticket of the member becomes a gift under the 4-digit password; the answer is the message to send. */
    static void sendGift(HttpExchange exchange, int memberNo, Reservation r, Seat seat, Map<String, String> form) throws IOException {
        if (holder(r, seat) != memberNo || !seat.barcodeState.equals("POSSIBLE")) {
            StubServer.sendEnvelope(exchange, 2102, "This ticket can't be sent as a gift.", JsonNull.INSTANCE);
            return;
        }
        String password = form.getOrDefault("password", "");
        String deliveryType = form.getOrDefault("deliveryType", "");
        if (!password.matches("\\d{4}")) {
            StubServer.sendEnvelope(exchange, 1002, "The password must be 4 digits.", JsonNull.INSTANCE);
            return;
        }
        if (!List.of("SMS", "EMAIL", "KAKAO", "LINE").contains(deliveryType)) {
            StubServer.sendEnvelope(exchange, 1002, "Choose how to send the gift.", JsonNull.INSTANCE);
            return;
        }
        seat.barcodeState = "PRESENT_SEND";
        seat.sender = memberNo;
        seat.presentId = nextPresentId.getAndIncrement();
        seat.password = password;
        seat.deliveryType = deliveryType;

        ApiHandler.Member member = ApiHandler.members.get(memberNo);
        String from = member == null ? "Someone" : member.memberName;
        JsonObject data = new JsonObject();
        data.addProperty("presentId", seat.presentId);
        data.addProperty("sendMessage", from + " sent you a ticket: " + r.productName + ", " + displayDate(r.productDate)
                + ", " + seat.seatAttribute + ". Receive it at http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/web/my/smart-ticket/receive?ticketNo=" + seat.ticketNo + "&presentId=" + seat.presentId);
        StubServer.sendEnvelope(exchange, 0, "", data);
    }

    /** The gift goes to the member who gives its password; the sender keeps seeing it as sent. */
    static void receiveGift(HttpExchange exchange, int memberNo, Seat seat, Map<String, String> form) throws IOException {
        String presentId = form.getOrDefault("presentId", "");
        if (!seat.barcodeState.equals("PRESENT_SEND") || !presentId.equals(String.valueOf(seat.presentId))) {
            StubServer.sendEnvelope(exchange, 2102, "This gift can no longer be received.", JsonNull.INSTANCE);
            return;
        }
        if (seat.sender == memberNo) {
            StubServer.sendEnvelope(exchange, 2103, "You can't receive your own gift.", JsonNull.INSTANCE);
            return;
        }
        if (!seat.password.equals(form.get("password"))) {
            StubServer.sendEnvelope(exchange, 1002, "The password does not match.", JsonNull.INSTANCE);
            return;
        }
        seat.owner = memberNo;
        seat.barcodeState = "PRESENT_RECEIVE";
        StubServer.sendEnvelope(exchange, 0, "", JsonNull.INSTANCE);
    }
}
