/*
 * Stand-in for the app API paths of the native smart-ticket screens (front/mypage/smartticket/
 * SmartTicketApiUrl, on url_tapi_server = /api, also under /api/theater): the member's smart
 * tickets (one row per reservation), the tickets of a reservation with their barcode state,
 * sending a ticket as a gift with a 4-digit password and a delivery method, and receiving it with
 * that password. Every answer is computed from the request and the in-memory tickets, for the
 * member behind the accessToken (ApiHandler.tokens); tests change that data to steer it.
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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartTicketHandler implements HttpHandler {
    public static final String PATH = "/smart-ticket/";
    static final long DAY = 24L * 60 * 60 * 1000;

    /** One smart ticket (seat) of a reservation. */
    public static class Ticket {
        public final int ticketNo;
        public final int reserveNo;
        public final int productId;
        public final String productName;
        public final long productDate;
        public final String hallName;
        public final String seatAttributeInfo;
        public final String denominationName;
        public final int markPrice;
        /** memberNo of who holds the ticket now */
        public int owner;
        /** SmartTicketStatus name, as the holder sees it */
        public String state = "POSSIBLE";
        // the gift: who sent it, its id, password and delivery method
        public int sender;
        public int presentId;
        public String password;
        public String deliveryType;

        public Ticket(int ticketNo, int reserveNo, int owner, int productId, String productName, long productDate, String hallName,
                      String seatAttributeInfo, String denominationName, int markPrice) {
            this.ticketNo = ticketNo;
            this.reserveNo = reserveNo;
            this.owner = owner;
            this.productId = productId;
            this.productName = productName;
            this.productDate = productDate;
            this.hallName = hallName;
            this.seatAttributeInfo = seatAttributeInfo;
            this.denominationName = denominationName;
            this.markPrice = markPrice;
        }

        /** Held by the member, or sent by the member as a gift. */
        boolean visibleTo(int memberNo) {
            return owner == memberNo || sender == memberNo;
        }

        /** The sender of a gift sees it as sent, also after it was received. */
        String stateFor(int memberNo) {
            return sender == memberNo && owner != memberNo ? "PRESENT_SEND" : state;
        }
    }

    // ---- in-memory data ----
    public static final Map<Integer, Ticket> tickets = new ConcurrentHashMap<>();
    static final AtomicInteger nextPresentId = new AtomicInteger();

    static {
        reset();
    }

    /**
     * Member 1001 holds reservation 80001 (Musical Night: 800011 usable, 800012 used) and 80002
     * (Summer Festival: 800021 usable, 800022 expired); member 1002 holds none.
     */
    public static synchronized void reset() {
        tickets.clear();
        nextPresentId.set(5001);
        long now = System.currentTimeMillis();
        long night = now + 20 * DAY;
        add(new Ticket(800011, 80001, 1001, 501, "Musical Night", night, "Grand Hall", "Floor 1 Row A No. 1", "Adult", 55000));
        add(new Ticket(800012, 80001, 1001, 501, "Musical Night", night, "Grand Hall", "Floor 1 Row A No. 2", "Adult", 55000)).state = "USED";
        long festival = now + 5 * DAY;
        add(new Ticket(800021, 80002, 1001, 503, "Summer Festival", festival, "Open Stage", "Zone B No. 10", "", 40000));
        add(new Ticket(800022, 80002, 1001, 503, "Summer Festival", festival, "Open Stage", "Zone B No. 11", "Youth", 30000)).state = "EXPIRED";
    }

    static Ticket add(Ticket ticket) {
        tickets.put(ticket.ticketNo, ticket);
        return ticket;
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
            String token = exchange.getRequestHeaders().getFirst("accessToken");
            ApiHandler.Session session = token == null ? null : ApiHandler.tokens.get(token);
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
                Ticket ticket = tickets.get(Integer.parseInt(gift.group(1)));
                if (gift.group(2).equals("gift")) {
                    sendGift(exchange, session.memberNo, ticket, form);
                } else {
                    receiveGift(exchange, session.memberNo, ticket, form);
                }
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

    /** One row per reservation the member holds or sent a ticket of, in reservation order. */
    static JsonArray list(int memberNo) {
        List<Integer> reserveNos = new ArrayList<>();
        JsonArray rows = new JsonArray();
        tickets.values().stream().sorted((a, b) -> a.ticketNo - b.ticketNo).forEach(t -> {
            if (!t.visibleTo(memberNo) || reserveNos.contains(t.reserveNo)) {
                return;
            }
            reserveNos.add(t.reserveNo);
            JsonObject row = new JsonObject();
            row.addProperty("productId", t.productId);
            row.addProperty("reserveNo", t.reserveNo);
            row.addProperty("mobileTicketProductImageUrl", "");
            row.addProperty("productName", t.productName);
            row.addProperty("productDate", String.valueOf(t.productDate));
            row.addProperty("displayDate", displayDate(t.productDate));
            row.addProperty("hallName", t.hallName);
            rows.add(row);
        });
        return rows;
    }

    /** The member's tickets of the reservation, with the barcode state the member sees. */
    static JsonArray detail(int memberNo, int reserveNo) {
        JsonArray rows = new JsonArray();
        tickets.values().stream().sorted((a, b) -> a.ticketNo - b.ticketNo).forEach(t -> {
            if (t.reserveNo != reserveNo || !t.visibleTo(memberNo)) {
                return;
            }
            JsonObject row = new JsonObject();
            row.addProperty("reserveNo", t.reserveNo);
            row.addProperty("presentId", t.presentId);
            row.addProperty("markPrice", t.markPrice);
            row.addProperty("seatAttributeInfo", t.seatAttributeInfo);
            row.addProperty("productDenominationName", t.denominationName);
            row.addProperty("ticketNo", t.ticketNo);
            row.addProperty("smartTicketStateCode", t.stateFor(memberNo));
            row.addProperty("productDate", String.valueOf(t.productDate));
            row.addProperty("displayDate", displayDate(t.productDate));
            row.addProperty("productName", t.productName);
            row.addProperty("hallName", t.hallName);
            row.addProperty("productImagePath", "");
            rows.add(row);
        });
        return rows;
    }

    /** A usable ticket of the member becomes a gift under the 4-digit password; the answer is the message to send. */
    static void sendGift(HttpExchange exchange, int memberNo, Ticket ticket, Map<String, String> form) throws IOException {
        if (ticket == null || ticket.owner != memberNo || !ticket.state.equals("POSSIBLE")) {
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
        ticket.state = "PRESENT_SEND";
        ticket.sender = memberNo;
        ticket.presentId = nextPresentId.getAndIncrement();
        ticket.password = password;
        ticket.deliveryType = deliveryType;

        ApiHandler.Member member = ApiHandler.members.get(memberNo);
        String from = member == null ? "Someone" : member.memberName;
        JsonObject data = new JsonObject();
        data.addProperty("presentId", ticket.presentId);
        data.addProperty("sendMessage", from + " sent you a ticket: " + ticket.productName + ", " + displayDate(ticket.productDate)
                + ", " + ticket.seatAttributeInfo + ". Receive it at http://" + exchange.getRequestHeaders().getFirst("Host")
                + "/web/my/smart-ticket/receive?ticketNo=" + ticket.ticketNo + "&presentId=" + ticket.presentId);
        StubServer.sendEnvelope(exchange, 0, "", data);
    }

    /** The gift goes to the member who gives its password; the sender keeps seeing it as sent. */
    static void receiveGift(HttpExchange exchange, int memberNo, Ticket ticket, Map<String, String> form) throws IOException {
        String presentId = form.getOrDefault("presentId", "");
        if (ticket == null || !ticket.state.equals("PRESENT_SEND") || !presentId.equals(String.valueOf(ticket.presentId))) {
            StubServer.sendEnvelope(exchange, 2102, "This gift can no longer be received.", JsonNull.INSTANCE);
            return;
        }
        if (ticket.sender == memberNo) {
            StubServer.sendEnvelope(exchange, 2103, "You can't receive your own gift.", JsonNull.INSTANCE);
            return;
        }
        if (!ticket.password.equals(form.get("password"))) {
            StubServer.sendEnvelope(exchange, 1002, "The password does not match.", JsonNull.INSTANCE);
            return;
        }
        ticket.owner = memberNo;
        ticket.state = "PRESENT_RECEIVE";
        StubServer.sendEnvelope(exchange, 0, "", JsonNull.INSTANCE);
    }
}
