/*
 * Stand-in for the app API paths of the native my-page screens (front/mypage/MyPageApiUrl, on
 * url_tapi_server = /api, also under /api/theater): the my-page summary, the reservation list and
 * detail, the cancel quote and cancel of chosen tickets and additional products with the
 * cancellation commission in force, the mobile ticket issue, the cash receipt request, the refund
 * account (its number AES/CBC/PKCS5 with the app's all-zero key and IV, Base64), the survey answers
 * and the advance tickets. Every answer is computed from the request and the in-memory reservations
 * of the member behind the accessToken (ApiHandler.session); their products are ApiHandler's, and
 * the seats of an issued mobile ticket are the smart tickets SmartTicketHandler serves. Tests change
 * that data to steer it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Serves the my-page API paths from static in-memory maps that reset() seeds and tests may change,
 * recording each request before it answers. A barcode PNG path is drawn from the digits of its
 * number and needs no session. Every other path needs the member's session, then merges the form
 * body with the query parameters; the query wins on equal keys, and a JSON body is left out of the
 * form. Reservation paths answer only for reservations of the session's member, and the cancel
 * quote and the cancel both go through selection() and refund(), so they compute the refund the
 * same way. A runtime exception during handling becomes an envelope with code 1000.
 */
public class MyPageHandler implements HttpHandler {
    public static final String PATH = "/mypage/";
    static final long DAY = 24L * 60 * 60 * 1000;

    /** One ticket (seat) of a reservation. */
    public static class Seat {
        public final int reserveDetailNo;
        public final int ticketNo;
        public final String gradeName;
        public final String seatAttribute;
        public final String priceTicketName;
        public final int salePrice;
        public String cancelYn = "N";
        /** MobileTicketIssueCodes.BarcodeStatus name; a smart ticket once it is not NONE */
        public String barcodeState = "NONE";
        // as a gift: who holds it now (0 while the reservation's member does), who sent it, its id,
        // password and delivery method
        public int owner;
        public int sender;
        public int presentId;
        public String password;
        public String deliveryType;

        public Seat(int reserveDetailNo, String gradeName, String seatAttribute, String priceTicketName, int salePrice) {
            this.reserveDetailNo = reserveDetailNo;
            this.ticketNo = reserveDetailNo * 10;
            this.gradeName = gradeName;
            this.seatAttribute = seatAttribute;
            this.priceTicketName = priceTicketName;
            this.salePrice = salePrice;
        }
    }

    /** An additional product order (e.g. a locker) of a reservation. */
    public static class Product {
        public final int orderNo;
        public final String name;
        public final int count;
        public final int price;
        public String cancelYn = "N";

        public Product(int orderNo, String name, int count, int price) {
            this.orderNo = orderNo;
            this.name = name;
            this.count = count;
            this.price = price;
        }
    }

    /** A cancellation commission rule: from start to end, a RATE (percent of the tickets) or an AMOUNT per ticket. */
    public static class Commission {
        public final String typeName;
        public final long start;
        public final long end;
        public final String unitCode;
        public final int commission;

        public Commission(String typeName, long start, long end, String unitCode, int commission) {
            this.typeName = typeName;
            this.start = start;
            this.end = end;
            this.unitCode = unitCode;
            this.commission = commission;
        }

        public int feeFor(int ticketAmount, int tickets) {
            return "RATE".equals(unitCode) ? ticketAmount * commission / 100 : commission * tickets;
        }
    }

    /** A survey question of the product; options empty for a text answer. */
    public static class Question {
        public final int id;
        public final String title;
        public final boolean mustAnswer;
        public final Map<Integer, String> options = new LinkedHashMap<>();
        public int optionId;
        public String answer = "";

        public Question(int id, String title, boolean mustAnswer) {
            this.id = id;
            this.title = title;
            this.mustAnswer = mustAnswer;
        }
    }

    public static class Reservation {
        public final int reserveNo;
        public final int memberNo;
        public final String productName;
        public final int productId;
        public final String hallName;
        public long reserveDate;
        public long productDate;
        public long cancelCloseDate;
        public String stateCode = "COMPLETE";
        /** "ONSITE", "DELIVERY" or "ONLINE" */
        public String deliveryMethodCode = "ONSITE";
        /** "01" card, "02" bank transfer */
        public String paymentMethodCode = "01";
        public int reserveCommissionPerTicket = 1000;
        public final List<Seat> seats = new ArrayList<>();
        public final List<Product> products = new ArrayList<>();
        public String productDeliveryStateCode = "READY";
        public String mobileTicketIssueStateCode = "POSSIBLE";
        public boolean barcode;
        public String cashReceiptStatus = "NONE";
        public String cashReceiptEnableYn = "N";
        public String cashReceiptMethodCode;
        public String cashReceiptNumber;
        public final List<Commission> commissions = new ArrayList<>();
        public final List<Question> questions = new ArrayList<>();
        public boolean surveyModifiable = true;
        public final List<String[]> seasonTicketUsers = new ArrayList<>();
        public final List<String[]> advanceTickets = new ArrayList<>();
        // what the cancels so far refunded
        public int refundedTickets;
        public int refundedCommission;
        public int refundedProducts;
        public int cancelFees;
        public int refunded;

        public Reservation(int reserveNo, int memberNo, ApiHandler.Product product) {
            this.reserveNo = reserveNo;
            this.memberNo = memberNo;
            this.productName = product.name;
            this.productId = product.productId;
            this.hallName = product.location;
        }

        int ticketAmount() {
            int sum = 0;
            for (Seat s : seats) {
                sum += s.salePrice;
            }
            return sum;
        }

        int productAmount() {
            int sum = 0;
            for (Product p : products) {
                sum += p.price;
            }
            return sum;
        }

        int total() {
            return ticketAmount() + reserveCommissionPerTicket * seats.size() + productAmount();
        }

        Commission commissionAt(long time) {
            for (Commission c : commissions) {
                if (c.start <= time && time < c.end) {
                    return c;
                }
            }
            return null;
        }
    }

    /** The refund account of a member; accountNo in plain text. */
    public static class Account {
        public String ownerName;
        public String bankCode;
        public String accountNo;

        public Account(String ownerName, String bankCode, String accountNo) {
            this.ownerName = ownerName;
            this.bankCode = bankCode;
            this.accountNo = accountNo;
        }
    }

    /** An advance ticket of a member; available while remain > 0 and not expired. */
    public static class AdvanceTicket {
        public final String advanceTicketNo;
        public final String name;
        public final String paymentInfoName;
        public int remain;
        public final long validityEndDate;

        public AdvanceTicket(String advanceTicketNo, String name, String paymentInfoName, int remain, long validityEndDate) {
            this.advanceTicketNo = advanceTicketNo;
            this.name = name;
            this.paymentInfoName = paymentInfoName;
            this.remain = remain;
            this.validityEndDate = validityEndDate;
        }

        boolean available() {
            return remain > 0 && validityEndDate > System.currentTimeMillis();
        }
    }

    // ---- in-memory data ----
    public static final Map<Integer, Reservation> reservations = new ConcurrentHashMap<>();
    public static final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    public static final Map<Integer, List<AdvanceTicket>> advanceTickets = new ConcurrentHashMap<>();
    public static final Map<String, String> banks = new LinkedHashMap<>();
    public static final int PAGE_SIZE = 10;

    static {
        reset();
    }

    /**
     * Member 1001's reservations: 70001 (card, two seats, mobile ticket issuable), 70002 (bank
     * transfer, three seats and a locker, cash receipt possible, a survey, season users and
     * advance tickets), 70003 (cancelled), 70004 (mobile ticket issued: a usable and a used smart
     * ticket). The club member 2001 has club advance tickets.
     */
    public static synchronized void reset() {
        reservations.clear();
        accounts.clear();
        advanceTickets.clear();
        banks.clear();
        banks.put("004", "KB Bank");
        banks.put("088", "Shinhan Bank");
        banks.put("020", "Woori Bank");

        long now = System.currentTimeMillis();
        Reservation r1 = new Reservation(70001, 1001, ApiHandler.products.get(501));
        r1.reserveDate = now - 2 * DAY;
        r1.productDate = now + 20 * DAY;
        r1.cancelCloseDate = now + 19 * DAY;
        r1.barcode = true;
        r1.seats.add(new Seat(700011, "VIP", "Floor 1 Row A No. 1", "Adult", 55000));
        r1.seats.add(new Seat(700012, "VIP", "Floor 1 Row A No. 2", "Adult", 55000));
        r1.commissions.add(new Commission("Until 10 days before", r1.reserveDate, now + 10 * DAY, "AMOUNT", 0));
        r1.commissions.add(new Commission("9 to 1 days before", now + 10 * DAY, r1.cancelCloseDate, "RATE", 10));
        reservations.put(r1.reserveNo, r1);

        Reservation r2 = new Reservation(70002, 1001, ApiHandler.products.get(503));
        r2.reserveDate = now - 1 * DAY;
        r2.productDate = now + 5 * DAY;
        r2.cancelCloseDate = now + 4 * DAY;
        r2.paymentMethodCode = "02";
        r2.mobileTicketIssueStateCode = "NOT_YET";
        r2.cashReceiptStatus = "POSSIBLE";
        r2.cashReceiptEnableYn = "Y";
        r2.seats.add(new Seat(700021, "R", "Zone B No. 10", "Adult", 40000));
        r2.seats.add(new Seat(700022, "R", "Zone B No. 11", "Adult", 40000));
        r2.seats.add(new Seat(700023, "R", "Zone B No. 12", "Youth", 30000));
        r2.products.add(new Product(900021, "Locker", 1, 5000));
        r2.commissions.add(new Commission("Until 7 days before", r2.reserveDate, now, "AMOUNT", 0));
        r2.commissions.add(new Commission("6 to 1 days before", now, r2.cancelCloseDate, "RATE", 10));
        Question size = new Question(801, "T-shirt size", true);
        size.options.put(8011, "S");
        size.options.put(8012, "M");
        size.options.put(8013, "L");
        size.optionId = 8012;
        r2.questions.add(size);
        Question note = new Question(802, "Message to the artist", false);
        note.answer = "Hello";
        r2.questions.add(note);
        r2.seasonTicketUsers.add(new String[]{"Zone B No. 10", "Kim Minsu"});
        r2.seasonTicketUsers.add(new String[]{"Zone B No. 11", "Lee Jiwoo"});
        r2.advanceTickets.add(new String[]{"Festival pass", "AT-2001", "Usable for the autumn festival", "2", "2 of 2 left", "2026.12.31", "GIFT"});
        reservations.put(r2.reserveNo, r2);

        Reservation r3 = new Reservation(70003, 1001, ApiHandler.products.get(502));
        r3.reserveDate = now - 40 * DAY;
        r3.productDate = now - 10 * DAY;
        r3.cancelCloseDate = now - 11 * DAY;
        r3.stateCode = "ALL_CANCEL";
        r3.mobileTicketIssueStateCode = "HIDE";
        Seat s3 = new Seat(700031, "S", "Row C No. 5", "Adult", 30000);
        s3.cancelYn = "Y";
        r3.seats.add(s3);
        r3.refundedTickets = 30000;
        r3.refundedCommission = 1000;
        r3.refunded = 31000;
        reservations.put(r3.reserveNo, r3);

        Reservation r4 = new Reservation(70004, 1001, ApiHandler.products.get(650));
        r4.reserveDate = now - 3 * DAY;
        r4.productDate = now + DAY / 12;
        r4.cancelCloseDate = now - DAY;
        r4.mobileTicketIssueStateCode = "ISSUED";
        r4.seats.add(new Seat(700041, "R", "Row D No. 7", "Adult", 30000));
        r4.seats.add(new Seat(700042, "R", "Row D No. 8", "Adult", 30000));
        r4.seats.get(0).barcodeState = "POSSIBLE";
        r4.seats.get(1).barcodeState = "USED";
        reservations.put(r4.reserveNo, r4);

        List<AdvanceTicket> kimTickets = new ArrayList<>();
        kimTickets.add(new AdvanceTicket("ADV-1001", "Season opener advance ticket", "Card", 2, now + 30 * DAY));
        kimTickets.add(new AdvanceTicket("ADV-1002", "Spring festival advance ticket", "Card", 0, now + 30 * DAY));
        kimTickets.add(new AdvanceTicket("ADV-1003", "Winter gala advance ticket", "Card", 1, now - DAY));
        advanceTickets.put(1001, kimTickets);
        List<AdvanceTicket> clubTickets = new ArrayList<>();
        clubTickets.add(new AdvanceTicket("CLUB-2001", "Red Birds home opener", "Season membership", 4, now + 60 * DAY));
        advanceTickets.put(2001, clubTickets);
    }

    public static void register(HttpServer http) {
        MyPageHandler handler = new MyPageHandler();
        http.createContext(ApiHandler.API + PATH, handler);
        http.createContext(ApiHandler.API + "/theater" + PATH, handler);
    }

    private static final Pattern RESERVE = Pattern.compile("/mypage/reserve/(\\d+)(/.*)?");
    private static final Pattern BARCODE = Pattern.compile("/mypage/barcode/(\\d+)\\.png");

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
            Matcher barcode = BARCODE.matcher(path);
            if (barcode.matches()) {
                sendBarcode(exchange, barcode.group(1));
                return;
            }
            ApiHandler.Session session = ApiHandler.session(exchange);
            if (session == null) {
                StubServer.sendEnvelope(exchange, 9001, "Please log in again.", JsonNull.INSTANCE);
                return;
            }
            Map<String, String> form = StubServer.params(body.startsWith("[") || body.startsWith("{") ? "" : body);
            form.putAll(StubServer.params(query));

            Matcher reserve = RESERVE.matcher(path);
            if (reserve.matches()) {
                Reservation r = reservations.get(Integer.parseInt(reserve.group(1)));
                if (r == null || r.memberNo != session.memberNo) {
                    StubServer.sendEnvelope(exchange, 1003, "The reservation was not found.", JsonNull.INSTANCE);
                    return;
                }
                reservation(exchange, host(exchange), r, reserve.group(2) == null ? "" : reserve.group(2), form, body);
                return;
            }
            switch (path) {
                case "/mypage/summary":
                    StubServer.sendEnvelope(exchange, 0, "", summary(session.memberNo));
                    return;
                case "/mypage/reserve/beforehand-info":
                    StubServer.sendEnvelope(exchange, 0, "", beforehandInfo());
                    return;
                case "/mypage/reserves":
                    StubServer.sendEnvelope(exchange, 0, "", reserveList(session.memberNo, form));
                    return;
                case "/mypage/refund-account":
                    StubServer.sendEnvelope(exchange, 0, "", refundAccount(session.memberNo));
                    return;
                case "/mypage/refund-account/submit":
                    registerRefundAccount(exchange, session.memberNo, form);
                    return;
                case "/mypage/advance-tickets":
                case "/mypage/club/advance-tickets":
                    StubServer.sendEnvelope(exchange, 0, "", advanceTicketPage(session.memberNo, form));
                    return;
                default:
                    StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
            }
        } catch (RuntimeException e) {
            StubServer.sendEnvelope(exchange, 1000, String.valueOf(e), JsonNull.INSTANCE);
        }
    }

    private static String host(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    // ---- my page menu and lists ----

    private static JsonObject summary(int memberNo) {
        ApiHandler.Member member = ApiHandler.members.get(memberNo);
        int reserveCount = 0;
        for (Reservation r : reservations.values()) {
            if (r.memberNo == memberNo && !"ALL_CANCEL".equals(r.stateCode)) {
                reserveCount++;
            }
        }
        int available = 0;
        for (AdvanceTicket t : advanceTickets.getOrDefault(memberNo, new ArrayList<>())) {
            if (t.available()) {
                available++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("memberId", member == null ? "" : member.memberId);
        o.addProperty("reserveCount", reserveCount);
        o.addProperty("paycoPoint", member == null ? 0 : member.paycoPoint);
        o.addProperty("purpleBenefitCouponCount", member == null ? 0 : member.purpleBenefitCouponCount);
        o.addProperty("usePossibleCouponCount", member == null ? 0 : member.usePossibleCouponCount);
        o.addProperty("memberTypeCode", member == null ? "NORMAL" : member.memberTypeCode);
        o.addProperty("unmaskedMemberId", member == null ? "" : member.memberId.replace("*", "") + memberNo);
        o.addProperty("useAvailableAdvanceTicketCount", available);
        o.addProperty("smartTicketCount", SmartTicketHandler.list(memberNo).size());
        return o;
    }

    private static JsonObject beforehandInfo() {
        String[][] periods = {{"ALL", "0", "All"}, {"DAY_15", "15", "15 days"}, {"MONTH_1", "30", "1 month"}, {"MONTH_3", "90", "3 months"}};
        String[][] states = {{"ALL", "All"}, {"PARTIALLY_COMPLETE", "Reserved"}, {"ALL_CANCEL", "Cancelled"}};
        JsonArray p = new JsonArray();
        for (String[] period : periods) {
            JsonObject o = new JsonObject();
            o.addProperty("name", period[0]);
            o.addProperty("days", Integer.parseInt(period[1]));
            o.addProperty("displayName", period[2]);
            p.add(o);
        }
        JsonArray s = new JsonArray();
        for (String[] state : states) {
            JsonObject o = new JsonObject();
            o.addProperty("name", state[0]);
            o.addProperty("displayName", state[1]);
            s.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("periods", p);
        o.add("states", s);
        return o;
    }

    /** Period: ALL or DAY_n / MONTH_n back from now by booking date; state: ALL, PARTIALLY_COMPLETE (not cancelled as a whole) or ALL_CANCEL. */
    private static JsonObject reserveList(int memberNo, Map<String, String> form) {
        String period = form.getOrDefault("period", "ALL");
        String state = form.getOrDefault("state", "ALL");
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        long from = 0;
        if (period.startsWith("DAY_")) {
            from = System.currentTimeMillis() - Integer.parseInt(period.substring(4)) * DAY;
        } else if (period.startsWith("MONTH_")) {
            from = System.currentTimeMillis() - Integer.parseInt(period.substring(6)) * 30 * DAY;
        }
        List<Reservation> matching = new ArrayList<>();
        for (Reservation r : reservations.values()) {
            boolean stateMatches = "ALL".equals(state)
                    || ("ALL_CANCEL".equals(state) ? "ALL_CANCEL".equals(r.stateCode) : !"ALL_CANCEL".equals(r.stateCode));
            if (r.memberNo == memberNo && r.reserveDate >= from && stateMatches) {
                matching.add(r);
            }
        }
        matching.sort((a, b) -> Long.compare(b.reserveDate, a.reserveDate));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            Reservation r = matching.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("productName", r.productName);
            o.addProperty("reserveNo", r.reserveNo);
            o.addProperty("productDatetime", r.productDate);
            o.addProperty("endDate", r.productDate);
            o.addProperty("reserveCount", activeSeats(r));
            o.addProperty("totalPaymentAmount", r.total());
            o.addProperty("reserveCancelCloseDate", r.cancelCloseDate);
            o.addProperty("reserveStateCode", r.stateCode);
            o.addProperty("reserveStateName", stateName(r.stateCode));
            o.addProperty("displayReserveNo", "T" + r.reserveNo);
            o.addProperty("displayDate", date(r.productDate));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nextPage", matching.size() > page * PAGE_SIZE ? page + 1 : 0);
        o.add("reserves", list);
        return o;
    }

    private static JsonObject advanceTicketPage(int memberNo, Map<String, String> form) {
        boolean available = !"UNAVAIL".equals(form.get("status"));
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        List<AdvanceTicket> matching = new ArrayList<>();
        for (AdvanceTicket t : advanceTickets.getOrDefault(memberNo, new ArrayList<>())) {
            if (t.available() == available) {
                matching.add(t);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            AdvanceTicket t = matching.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("advanceTicketNo", t.advanceTicketNo);
            o.addProperty("useInfo", t.name);
            o.addProperty("availQuantity", t.remain);
            o.addProperty("validityEndDate", t.validityEndDate);
            o.addProperty("remainQuantityInfo", t.remain + " left");
            o.addProperty("advanceTicketName", t.name);
            o.addProperty("advanceTicketPaymentInfoName", t.paymentInfoName);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nextPage", matching.size() > page * PAGE_SIZE ? page + 1 : 0);
        o.add("advanceTicketList", list);
        return o;
    }

    // ---- one reservation ----

    private static void reservation(HttpExchange exchange, String host, Reservation r, String action, Map<String, String> form, String body) throws IOException {
        switch (action) {
            case "":
                StubServer.sendEnvelope(exchange, 0, "", detail(host, r));
                return;
            case "/cancel-commissions":
                StubServer.sendEnvelope(exchange, 0, "", commissions(r));
                return;
            case "/cancel-fee":
            case "/cancel": {
                List<Seat> seats = new ArrayList<>();
                List<Product> products = new ArrayList<>();
                String error = selection(r, form, seats, products);
                if (error != null) {
                    StubServer.sendEnvelope(exchange, 1002, error, JsonNull.INSTANCE);
                    return;
                }
                int[] refund = refund(r, seats, products);
                if (action.equals("/cancel-fee")) {
                    StubServer.sendEnvelope(exchange, 0, "", refundJson(refund));
                } else if ("02".equals(r.paymentMethodCode) && refund[6] > 0 && !accounts.containsKey(r.memberNo)
                        && !"N".equals(form.get("refundAccountCheckYn"))) {
                    StubServer.sendEnvelope(exchange, 8005, "Please register the account the refund is sent to.", JsonNull.INSTANCE);
                } else {
                    cancel(r, seats, products, refund);
                    StubServer.sendEnvelope(exchange, 0, "The reservation was cancelled.", JsonNull.INSTANCE);
                }
                return;
            }
            case "/mobile-ticket":
                if (!"POSSIBLE".equals(r.mobileTicketIssueStateCode)) {
                    StubServer.sendEnvelope(exchange, 1003, "The mobile ticket can't be issued now.", JsonNull.INSTANCE);
                    return;
                }
                r.mobileTicketIssueStateCode = "ISSUED";
                for (Seat s : r.seats) {
                    if ("N".equals(s.cancelYn)) {
                        s.barcodeState = "POSSIBLE";
                    }
                }
                StubServer.sendEnvelope(exchange, 0, "The mobile ticket was issued. Open it now?", JsonNull.INSTANCE);
                return;
            case "/cash-receipt":
                if (!"Y".equals(r.cashReceiptEnableYn)) {
                    StubServer.sendEnvelope(exchange, 1003, "This product takes no cash receipt.", JsonNull.INSTANCE);
                    return;
                }
                JsonObject receipt = new JsonObject();
                receipt.addProperty("productName", r.productName);
                receipt.addProperty("cashReceiptTotalAmount", String.valueOf(r.total() - r.refunded));
                StubServer.sendEnvelope(exchange, 0, "", receipt);
                return;
            case "/cash-receipt/submit":
                requestCashReceipt(exchange, r, form);
                return;
            case "/survey":
                StubServer.sendEnvelope(exchange, 0, "", surveyInfo(r));
                return;
            case "/survey/edit":
                StubServer.sendEnvelope(exchange, 0, "", survey(r));
                return;
            case "/survey/submit":
                editSurvey(exchange, r, body);
                return;
            default:
                StubServer.send(exchange, 404, "text/plain", "no such path: " + action);
        }
    }

    private static int activeSeats(Reservation r) {
        int n = 0;
        for (Seat s : r.seats) {
            if ("N".equals(s.cancelYn)) {
                n++;
            }
        }
        return n;
    }

    private static String stateName(String code) {
        switch (code) {
            case "WAIT":
                return "Awaiting deposit";
            case "PART_CANCEL":
                return "Partly cancelled";
            case "ALL_CANCEL":
                return "Cancelled";
            default:
                return "Reserved";
        }
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time));
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static JsonObject detail(String host, Reservation r) {
        JsonObject basic = new JsonObject();
        basic.addProperty("reserveStateCode", r.stateCode);
        basic.addProperty("reserveStateName", stateName(r.stateCode));
        basic.addProperty("productName", r.productName);
        basic.addProperty("productId", String.valueOf(r.productId));
        basic.addProperty("reserveNo", r.reserveNo);
        basic.addProperty("reserveDate", r.reserveDate);
        basic.addProperty("hallName", r.hallName);
        basic.addProperty("reserveCancelCloseDate", r.cancelCloseDate);
        basic.addProperty("deliveryMethodCode", r.deliveryMethodCode);
        basic.addProperty("deliveryMethodName", "ONLINE".equals(r.deliveryMethodCode) ? "Online" : "Pick up at the venue");
        basic.addProperty("deliveryStateCode", "READY");
        basic.addProperty("barcodeImageNeedYn", r.barcode ? "Y" : "N");
        basic.addProperty("barcodeImagePath", r.barcode ? host + ApiHandler.API + "/mypage/barcode/" + r.reserveNo + ".png" : "");
        basic.addProperty("cashReceiptStatus", r.cashReceiptStatus);
        basic.addProperty("cashReceiptEnableYnByProduct", r.cashReceiptEnableYn);
        ApiHandler.Member member = ApiHandler.members.get(r.memberNo);
        basic.addProperty("reserveMemberName", member == null ? "" : member.memberName);
        List<String> orders = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> cancels = new ArrayList<>();
        for (Product p : r.products) {
            orders.add(String.valueOf(p.orderNo));
            names.add(p.name + " x" + p.count);
            cancels.add(p.cancelYn);
        }
        basic.add("additionalProductOrderList", strings(orders));
        basic.add("additionalProductOrderNameAndCount", strings(names));
        basic.add("additionalProductDeliveryId", strings(orders));
        basic.add("additionalProductCancelYn", strings(cancels));
        basic.addProperty("additionalProductStateType", r.products.isEmpty() ? "" : "Ordered");
        basic.addProperty("additionalProductDeliveryType", "SITE");
        basic.addProperty("additionalProductDeliveryStateCode", r.productDeliveryStateCode);
        basic.addProperty("mobileTicketIssueStateCode", r.mobileTicketIssueStateCode);
        basic.addProperty("reserveChannelMypageDisplayName", "App");
        basic.addProperty("displayReserveNo", "T" + r.reserveNo);
        basic.addProperty("displayDate", date(r.productDate));
        basic.addProperty("homeTicketInfo", "Show this barcode at the entrance.");
        basic.add("entranceGateNameList", new JsonArray());

        JsonObject amount = new JsonObject();
        amount.addProperty("totalPaymentAmount", r.total());
        amount.addProperty("ticketAmount", r.ticketAmount());
        amount.addProperty("reserveCommission", r.reserveCommissionPerTicket * r.seats.size());
        amount.addProperty("deliveryPrice", 0);
        amount.addProperty("discountAmount", 0);
        amount.add("couponUseList", new JsonArray());
        amount.addProperty("additionalProductAmount", r.productAmount());
        amount.addProperty("cellPhoneCommission", 0);

        JsonArray payments = new JsonArray();
        JsonObject payment = new JsonObject();
        payment.addProperty("paymentMethodCode", r.paymentMethodCode);
        payment.addProperty("paymentMethodName", "02".equals(r.paymentMethodCode) ? "Bank transfer" : "Credit card");
        payment.addProperty("paymentAmount", r.total());
        payment.addProperty("bankName", "KB Bank");
        payment.addProperty("accountNo", "123-45-6789");
        payment.addProperty("ownerName", "Ticket Service");
        payment.addProperty("depositDeadline", r.reserveDate + DAY);
        payments.add(payment);

        JsonArray seats = new JsonArray();
        for (Seat s : r.seats) {
            JsonObject o = new JsonObject();
            o.addProperty("reserveNo", r.reserveNo);
            o.addProperty("reserveDetailNo", s.reserveDetailNo);
            o.addProperty("gradeName", s.gradeName);
            o.addProperty("seatAttribute", s.seatAttribute);
            o.addProperty("priceTicketName", s.priceTicketName);
            o.addProperty("salePrice", s.salePrice);
            o.addProperty("cancelYn", s.cancelYn);
            o.addProperty("productGradePriceTypeName", s.gradeName + " " + s.priceTicketName);
            o.addProperty("ticketNo", s.ticketNo);
            o.addProperty("mobileTicketBarcodeState", s.barcodeState);
            seats.add(o);
        }

        boolean hasRefund = r.refunded > 0 || r.cancelFees > 0;
        JsonObject refundInfo = new JsonObject();
        refundInfo.addProperty("totalPaymentAmount", r.total());
        refundInfo.addProperty("remitChargeAmount", 0);
        refundInfo.addProperty("cancelCashReceiptStatus", "NONE");
        refundInfo.addProperty("refundAmount", r.refunded);
        refundInfo.addProperty("refundTicketAmount", r.refundedTickets);
        refundInfo.addProperty("refundReserveCommission", r.refundedCommission);
        refundInfo.addProperty("discountAmount", 0);
        refundInfo.addProperty("refundAdditionalProductAmount", r.refundedProducts);
        refundInfo.addProperty("refundDeliveryPrice", 0);
        refundInfo.addProperty("reserveCancelCommission", r.cancelFees);
        refundInfo.addProperty("refundCellPhoneCommission", 0);

        JsonArray users = new JsonArray();
        for (String[] u : r.seasonTicketUsers) {
            JsonObject o = new JsonObject();
            o.addProperty("seatNo", u[0]);
            o.addProperty("userInfo", u[1]);
            users.add(o);
        }
        JsonArray advance = new JsonArray();
        for (String[] t : r.advanceTickets) {
            JsonObject o = new JsonObject();
            o.addProperty("name", t[0]);
            o.addProperty("advanceTicketNo", t[1]);
            o.addProperty("condition", t[2]);
            o.addProperty("remainCount", t[3]);
            o.addProperty("remainQuantityInfo", t[4]);
            o.addProperty("expirationDate", t[5]);
            o.addProperty("publishType", t[6]);
            advance.add(o);
        }

        JsonObject o = new JsonObject();
        o.add("reserveBasic", basic);
        o.add("reserveAmount", amount);
        o.add("reservePaymentList", payments);
        o.add("reserveSeatList", seats);
        o.add("reserveRefundInfo", refundInfo);
        o.add("seasonTicketUserInfoList", users);
        o.add("reserveSurveyAnswerList", surveyInfo(r).get("reserveSurveyAnswerList"));
        o.add("reserveAdvanceTicketList", advance);
        o.addProperty("hasReserveRefundInfo", hasRefund);
        o.addProperty("hasSeasonTicketUseInfoList", !r.seasonTicketUsers.isEmpty());
        o.addProperty("hasReserveSurveyAnswerList", !r.questions.isEmpty());
        o.addProperty("reserveSurveyAnswerModifiable", r.surveyModifiable);
        o.addProperty("hasReserveAdvanceTicketList", !r.advanceTickets.isEmpty());
        o.addProperty("provideMySeatView", false);
        return o;
    }

    private static JsonArray commissions(Reservation r) {
        JsonArray list = new JsonArray();
        for (Commission c : r.commissions) {
            JsonObject o = new JsonObject();
            o.addProperty("cancelCommissionTypeCode", c.unitCode);
            o.addProperty("cancelCommissionTypeName", c.typeName);
            o.addProperty("commissionStartDate", c.start);
            o.addProperty("commissionEndDate", c.end);
            o.addProperty("commissionUnitCode", c.unitCode);
            o.addProperty("commission", c.commission);
            o.addProperty("commissionUnitNotation", "RATE".equals(c.unitCode) ? "%" : "won");
            list.add(o);
        }
        return list;
    }

    /** Fills the chosen seats and products; the reason the selection can't be cancelled, or null. */
    private static String selection(Reservation r, Map<String, String> form, List<Seat> seats, List<Product> products) {
        if (System.currentTimeMillis() > r.cancelCloseDate) {
            return "The cancellation period is over.";
        }
        if ("ISSUED".equals(r.mobileTicketIssueStateCode)) {
            return "A reservation with an issued mobile ticket can't be cancelled.";
        }
        for (String no : form.getOrDefault("reserveDetailNos", "").split(",")) {
            if (no.isEmpty()) continue;
            Seat seat = null;
            for (Seat s : r.seats) {
                if (s.reserveDetailNo == Integer.parseInt(no)) {
                    seat = s;
                }
            }
            if (seat == null || !"N".equals(seat.cancelYn)) {
                return "Ticket " + no + " can't be cancelled.";
            }
            seats.add(seat);
        }
        for (String no : form.getOrDefault("additionalProductOrderNos", "").split(",")) {
            if (no.isEmpty()) continue;
            Product product = null;
            for (Product p : r.products) {
                if (p.orderNo == Integer.parseInt(no)) {
                    product = p;
                }
            }
            if (product == null || !"N".equals(product.cancelYn) || "TRANSIT".equals(r.productDeliveryStateCode)) {
                return "Additional product " + no + " can't be cancelled.";
            }
            products.add(product);
        }
        if (seats.isEmpty() && products.isEmpty()) {
            return "Please select the tickets to cancel.";
        }
        return null;
    }

    /** {tickets, booking fee, products, cancel fee, -, -, refund}: the fee is the commission rule in force now. */
    private static int[] refund(Reservation r, List<Seat> seats, List<Product> products) {
        int tickets = 0;
        for (Seat s : seats) {
            tickets += s.salePrice;
        }
        int productAmount = 0;
        for (Product p : products) {
            productAmount += p.price;
        }
        int bookingFee = r.reserveCommissionPerTicket * seats.size();
        Commission rule = r.commissionAt(System.currentTimeMillis());
        int fee = rule == null ? 0 : rule.feeFor(tickets, seats.size());
        return new int[]{tickets, bookingFee, productAmount, fee, 0, 0, tickets + bookingFee + productAmount - fee};
    }

    private static JsonObject refundJson(int[] refund) {
        JsonObject o = new JsonObject();
        o.addProperty("refundTicketAmount", refund[0]);
        o.addProperty("refundReserveCommission", refund[1]);
        o.addProperty("refundAdditionalProductAmount", refund[2]);
        o.addProperty("reserveCancelCommission", refund[3]);
        o.addProperty("refundCommissionAmount", refund[3]);
        o.addProperty("refundDeliveryPrice", 0);
        o.addProperty("refundCellPhoneCommission", 0);
        o.addProperty("remitChargeAmount", 0);
        o.addProperty("discountAmount", 0);
        o.addProperty("refundAmount", refund[6]);
        return o;
    }

    private static void cancel(Reservation r, List<Seat> seats, List<Product> products, int[] refund) {
        seats.forEach(s -> s.cancelYn = "Y");
        products.forEach(p -> p.cancelYn = "Y");
        r.refundedTickets += refund[0];
        r.refundedCommission += refund[1];
        r.refundedProducts += refund[2];
        r.cancelFees += refund[3];
        r.refunded += refund[6];
        boolean all = r.seats.stream().allMatch(s -> "Y".equals(s.cancelYn)) && r.products.stream().allMatch(p -> "Y".equals(p.cancelYn));
        r.stateCode = all ? "ALL_CANCEL" : "PART_CANCEL";
    }

    private static void requestCashReceipt(HttpExchange exchange, Reservation r, Map<String, String> form) throws IOException {
        String method = form.getOrDefault("cashReceiptMethodCode", "");
        String number = form.getOrDefault("issueNumber", "").replace("-", "");
        int min;
        int max;
        switch (method) {
            case "CELL_PHONE":
                min = 10;
                max = 11;
                break;
            case "CARD_NO":
                min = 13;
                max = 19;
                break;
            case "BUSINESS_NO":
                min = 10;
                max = 10;
                break;
            default:
                StubServer.sendEnvelope(exchange, 1002, "Unknown cash receipt method " + method + ".", JsonNull.INSTANCE);
                return;
        }
        if (!"POSSIBLE".equals(r.cashReceiptStatus)) {
            StubServer.sendEnvelope(exchange, 1003, "A cash receipt can't be requested for this reservation.", JsonNull.INSTANCE);
        } else if (!number.matches("\\d{" + min + "," + max + "}")) {
            StubServer.sendEnvelope(exchange, 1002, "The number must have " + (min == max ? min : min + " to " + max) + " digits.", JsonNull.INSTANCE);
        } else {
            r.cashReceiptStatus = "SUBMITTED";
            r.cashReceiptMethodCode = method;
            r.cashReceiptNumber = number;
            StubServer.sendEnvelope(exchange, 0, "", JsonNull.INSTANCE);
        }
    }

    // ---- survey ----

    private static JsonObject surveyInfo(Reservation r) {
        JsonArray answers = new JsonArray();
        for (Question q : r.questions) {
            JsonObject o = new JsonObject();
            o.addProperty("question", q.title);
            o.addProperty("answer", q.options.isEmpty() ? q.answer : q.options.getOrDefault(q.optionId, ""));
            answers.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("reserveSurveyAnswerModifiable", r.surveyModifiable);
        o.add("reserveSurveyAnswerList", answers);
        return o;
    }

    private static JsonObject survey(Reservation r) {
        JsonArray questions = new JsonArray();
        JsonArray answers = new JsonArray();
        int order = 0;
        for (Question q : r.questions) {
            order++;
            JsonObject o = new JsonObject();
            o.addProperty("surveyQuestionId", q.id);
            o.addProperty("productId", r.productId);
            o.addProperty("exposureOrder", order);
            o.addProperty("exposureYn", "Y");
            o.addProperty("surveyQuestionTitle", q.title);
            o.addProperty("surveyQuestionTypeCode", q.options.isEmpty() ? "TEXT" : "CHOICE");
            o.addProperty("mustAnswerYn", q.mustAnswer);
            o.addProperty("quantityAnswerYn", false);
            JsonArray options = new JsonArray();
            int optionOrder = 0;
            for (Map.Entry<Integer, String> option : q.options.entrySet()) {
                JsonObject op = new JsonObject();
                op.addProperty("surveyQuestionId", q.id);
                op.addProperty("surveyOptionId", option.getKey());
                op.addProperty("exposureOrder", ++optionOrder);
                op.addProperty("exposureYn", true);
                op.addProperty("surveyOptionTitle", option.getValue());
                op.addProperty("etcOptionYn", false);
                options.add(op);
            }
            o.add("surveyOptionList", options);
            questions.add(o);

            JsonObject a = new JsonObject();
            a.addProperty("questionId", q.id);
            a.addProperty("questionTitle", q.title);
            a.addProperty("questionExposureOrder", order);
            a.addProperty("formalAnswer", q.options.getOrDefault(q.optionId, ""));
            a.addProperty("answer", q.answer);
            a.addProperty("optionId", q.optionId);
            a.addProperty("quantity", 0);
            answers.add(a);
        }
        JsonObject o = new JsonObject();
        o.add("questionList", questions);
        o.add("answerList", answers);
        return o;
    }

    /** Body: the JSON list of answer items. Every question that must be answered needs one; options must be the question's. */
    private static void editSurvey(HttpExchange exchange, Reservation r, String body) throws IOException {
        if (!r.surveyModifiable) {
            StubServer.sendEnvelope(exchange, 1003, "The answers can no longer be changed.", JsonNull.INSTANCE);
            return;
        }
        Map<Integer, JsonObject> items = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            items.put(item.get("surveyQuestionId").getAsInt(), item);
        }
        for (Question q : r.questions) {
            JsonObject item = items.get(q.id);
            if (item == null) {
                if (q.mustAnswer) {
                    StubServer.sendEnvelope(exchange, 1002, "Please answer \"" + q.title + "\".", JsonNull.INSTANCE);
                    return;
                }
            } else if (!q.options.isEmpty() && !q.options.containsKey(item.get("surveyOptionId").getAsInt())) {
                StubServer.sendEnvelope(exchange, 1002, "\"" + q.title + "\" has no such option.", JsonNull.INSTANCE);
                return;
            }
        }
        for (Question q : r.questions) {
            JsonObject item = items.get(q.id);
            q.optionId = item == null ? 0 : item.get("surveyOptionId").getAsInt();
            q.answer = item == null || !item.has("surveyAnswerText") ? "" : item.get("surveyAnswerText").getAsString();
        }
        StubServer.sendEnvelope(exchange, 0, "", JsonNull.INSTANCE);
    }

    // ---- refund account ----

    private static final byte[] AES_KEY = new byte[32];
    private static final byte[] AES_IV = new byte[16];

    static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad account number cipher text", e);
        }
    }

    private static JsonObject refundAccount(int memberNo) {
        Account account = accounts.get(memberNo);
        JsonObject o = new JsonObject();
        o.addProperty("ownerName", account == null ? "" : account.ownerName);
        o.addProperty("bankCode", account == null ? "" : account.bankCode);
        o.addProperty("bankName", account == null ? "" : banks.get(account.bankCode));
        o.addProperty("accountNo", account == null ? "" : crypt(Cipher.ENCRYPT_MODE, account.accountNo));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> bank : banks.entrySet()) {
            JsonObject b = new JsonObject();
            b.addProperty("bankCode", bank.getKey());
            b.addProperty("bankName", bank.getValue());
            list.add(b);
        }
        o.add("bankList", list);
        return o;
    }

    private static void registerRefundAccount(HttpExchange exchange, int memberNo, Map<String, String> form) throws IOException {
        String owner = form.getOrDefault("ownerName", "").trim();
        String bankCode = form.getOrDefault("bankCode", "");
        String accountNo;
        try {
            accountNo = crypt(Cipher.DECRYPT_MODE, form.getOrDefault("accountNo", ""));
        } catch (IllegalArgumentException e) {
            StubServer.sendEnvelope(exchange, 1002, "The account number could not be read.", JsonNull.INSTANCE);
            return;
        }
        if (owner.isEmpty()) {
            StubServer.sendEnvelope(exchange, 1002, "Please enter the account holder.", JsonNull.INSTANCE);
        } else if (!banks.containsKey(bankCode)) {
            StubServer.sendEnvelope(exchange, 1002, "Unknown bank " + bankCode + ".", JsonNull.INSTANCE);
        } else if (!accountNo.matches("\\d{8,16}")) {
            StubServer.sendEnvelope(exchange, 1002, "The account number must have 8 to 16 digits.", JsonNull.INSTANCE);
        } else {
            accounts.put(memberNo, new Account(owner, bankCode, accountNo));
            StubServer.sendEnvelope(exchange, 0, "", refundAccount(memberNo));
        }
    }

    // ---- barcode image ----

    /** A black-and-white bar pattern made from the reservation number. */
    private static void sendBarcode(HttpExchange exchange, String reserveNo) throws IOException {
        BufferedImage image = new BufferedImage(180, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 180, 60);
        g.setColor(Color.BLACK);
        int x = 4;
        for (char c : reserveNo.toCharArray()) {
            int digit = c - '0';
            for (int bit = 0; bit < 4; bit++) {
                int width = ((digit >> bit) & 1) == 1 ? 3 : 1;
                g.fillRect(x, 4, width, 52);
                x += width + 2;
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png.toByteArray());
        }
    }
}
