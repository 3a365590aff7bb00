/*
 * Stand-in for the app's own servers: the app API (url_tapi_server = /api, every path also under
 * /api/theater for theater and sports-club members), the monitor check (url_monitor_api_server =
 * /mon) and the launching info (launching_url_format = /launching/v1/appkeys/<key>/configurations).
 * Answers are computed from each request (accessToken header, form or JSON body) and the in-memory
 * data below, the one data set every handler reads: members (with the PAYCO ids the login stand-ins
 * sign in), sessions, products with their schedules, and theaters; tests and AppHost change that
 * data to steer the app.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiHandler implements HttpHandler {
    public static final String API = "/api";
    public static final String MONITOR = "/mon";
    public static final String LAUNCHING = "/launching/v1/appkeys/";
    static final long DAY = 24L * 60 * 60 * 1000;

    /** A member of the service. state is the result code member detail answers (0 = normal). */
    public static class Member {
        public int memberNo;
        public String memberId;
        public String memberName;
        public String memberTypeCode = "NORMAL";
        public int state;
        public String stateMessage = "";
        public boolean adult = true;
        public String adAgreement = "N";
        public String nightAdAgreement = "N";
        public String notificationAgreement = "Y";
        public int paycoPoint;
        public int purpleBenefitCouponCount;
        public int usePossibleCouponCount;
        public int logins;

        public Member(int memberNo, String memberId, String memberName) {
            this.memberNo = memberNo;
            this.memberId = memberId;
            this.memberName = memberName;
        }
    }

    /** Who an access token belongs to; theaterNo is 0 for a PAYCO token. */
    public static class Session {
        public final int memberNo;
        public final int theaterNo;

        public Session(int memberNo, int theaterNo) {
            this.memberNo = memberNo;
            this.theaterNo = theaterNo;
        }
    }

    /** The launching configuration of one app key. */
    public static class Launching {
        public String state = "DEV";
        public boolean useAd;
        public int versionCode = 225;
        public String versionName = "";
        public String marketUrl = "market://details?id=kr.co.veldarix.cne";
        public boolean forceUpdate;
        public boolean useMaintenance;
        public String maintenanceType = "regular";
        public String maintenanceMessage = "";
        public boolean useUrgentNotice;
        public int urgentNoticeNo;
        public String urgentNoticeMessage = "";
        public String urgentNoticeUrl = "";
        public boolean forceShowUrgentNotice;
        public boolean useModal;
        public int modalId;
        public String modalContentUrl = "";
        public int served;
    }

    /** A product of the catalogue that search, the theater lists and the reserve check read. */
    public static class Product {
        public final int productId;
        public final String name;
        public String location;
        public int price;
        public long startDate;
        public long endDate;
        public boolean onSale = true;
        public boolean adultOnly;
        /** A Linkon (live) product: listed apart, its location is "[LIVE]". */
        public boolean linkon;

        public Product(int productId, String name, String location, int price, long startDate, long endDate) {
            this.productId = productId;
            this.name = name;
            this.location = location;
            this.price = price;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }

    /** A schedule (performance or game) of a product; a team's games are the schedules of its product. */
    public static class Schedule {
        public final int scheduleId;
        public final int productId;
        public final long startDate;
        public final String homeName;
        public final String awayName;
        public boolean onSale = true;
        public String notice = "";

        public Schedule(int scheduleId, int productId, long startDate, String homeName, String awayName) {
            this.scheduleId = scheduleId;
            this.productId = productId;
            this.startDate = startDate;
            this.homeName = homeName;
            this.awayName = awayName;
        }
    }

    /**
     * A sports club or theater with the two login fields its members type, their accounts and the
     * products it sells.
     */
    public static class Club {
        public final int theaterNo;
        public final String theaterName;
        public final int categoryId;
        public final String categoryName;
        /** "field0 value|field1 value" -> memberNo */
        public final Map<String, Integer> accounts = new ConcurrentHashMap<>();
        public final List<Integer> products = new CopyOnWriteArrayList<>();

        public Club(int theaterNo, String theaterName, int categoryId, String categoryName) {
            this.theaterNo = theaterNo;
            this.theaterName = theaterName;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
        }
    }

    /** A flash banner shown on the main screen. */
    public static class Banner {
        public String imageUrl;
        public String linkUrl;
        public String linkUrlType;

        public Banner(String imageUrl, String linkUrl, String linkUrlType) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
            this.linkUrlType = linkUrlType;
        }
    }

    // ---- in-memory data ----
    public static final Map<Integer, Member> members = new ConcurrentHashMap<>();
    public static final Map<String, Session> tokens = new ConcurrentHashMap<>();
    public static final Map<String, Launching> launchings = new ConcurrentHashMap<>();
    public static final Map<Integer, Product> products = new ConcurrentHashMap<>();
    public static final Map<Integer, Schedule> schedules = new ConcurrentHashMap<>();
    public static final Map<Integer, Club> clubs = new ConcurrentHashMap<>();
    /** PAYCO member id (signed in by LoginHandler or PaycoIdHandler) -> the app's memberNo. */
    public static final Map<String, Integer> paycoMembers = new ConcurrentHashMap<>();
    /** SSO partner (theater) number -> the secret its hashdata is made with. */
    public static final Map<Integer, String> ssoSecrets = new ConcurrentHashMap<>();
    /** pushId -> read */
    public static final Map<Integer, Boolean> pushes = new ConcurrentHashMap<>();
    /** The flash banner, null when there is none. */
    public static volatile Banner banner;
    /** The monitor answers 9900 while users >= capacity. */
    public static volatile int monitorUsers;
    public static volatile int monitorCapacity;

    static {
        reset();
    }

    /**
     * Restores the starting data: two members with a PAYCO id each, a club member, the catalogue
     * (musicals, a play, a Linkon live, team games), a club and a theater, no banner, room at the
     * monitor.
     */
    public static synchronized void reset() {
        members.clear();
        tokens.clear();
        launchings.clear();
        products.clear();
        schedules.clear();
        clubs.clear();
        paycoMembers.clear();
        ssoSecrets.clear();
        pushes.clear();
        banner = null;
        monitorUsers = 0;
        monitorCapacity = 10000;

        Member kim = new Member(1001, "kim****", "Kim Minsu");
        kim.adAgreement = "Y";
        kim.paycoPoint = 12300;
        kim.purpleBenefitCouponCount = 1;
        kim.usePossibleCouponCount = 2;
        members.put(kim.memberNo, kim);
        tokens.put("tl-token-1001", new Session(1001, 0));
        paycoMembers.put(LoginHandler.MEMBER, 1001);
        Member lee = new Member(1002, "lee****", "Lee Jiwoo");
        lee.adult = false;
        lee.paycoPoint = 420;
        lee.usePossibleCouponCount = 1;
        members.put(lee.memberNo, lee);
        tokens.put("tl-token-1002", new Session(1002, 0));
        paycoMembers.put(PaycoIdHandler.DEFAULT_MEMBER, 1002);

        launchings.put("tl-launching-key", new Launching());

        long start = 1767225600000L; // 2026-01-01
        add(new Product(501, "Musical Night", "Grand Hall", 55000, start, start + 60 * DAY), 5011, 5012);
        add(new Product(502, "Late Show", "Grand Hall", 30000, start, start + 60 * DAY), 5021).adultOnly = true;
        add(new Product(503, "Summer Festival", "Open Stage", 40000, start, start + 60 * DAY));
        for (int i = 1; i <= 23; i++) {
            add(new Product(600 + i, "Musical Story " + i, "Grand Hall", 50000 + i * 1000, start + i * DAY, start + (50 - i) * DAY));
        }
        add(new Product(650, "Quiet Play", "Small Theater", 30000, start, start + 10 * DAY));
        add(new Product(660, "Musical Live Talk", "[LIVE]", 10000, start + 2 * DAY, 0), 6601).linkon = true;
        add(new Product(701, "Blue Waves home games", "Home Stadium", 15000, start, start + 180 * DAY));
        schedules.put(7101, new Schedule(7101, 701, start + 3 * DAY, "Blue Waves", "Red Birds"));
        schedules.put(7102, new Schedule(7102, 701, start + 5 * DAY, "Blue Waves", "Green Owls"));
        schedules.get(7102).onSale = false;
        add(new Product(702, "Red Birds home opener", "Bird Park", 15000, start, start + 30 * DAY));

        Club club = new Club(101, "Red Birds", 1, "Baseball");
        club.accounts.put("7001|pass7001", 2001);
        club.products.add(702);
        clubs.put(club.theaterNo, club);
        members.put(2001, new Member(2001, "club****", "Park Club"));
        Club theater = new Club(301, "Little Stage", 2, "Theater");
        theater.accounts.put("stage01|secret", 1001);
        theater.products.addAll(List.of(601, 602, 650));
        clubs.put(theater.theaterNo, theater);
        ssoSecrets.put(101, "red-birds-sso");

        pushes.put(77, false);
    }

    /** Adds the product to the catalogue with schedules (of its start) of the given ids. */
    private static Product add(Product product, Integer... scheduleIds) {
        products.put(product.productId, product);
        for (int id : scheduleIds) {
            schedules.put(id, new Schedule(id, product.productId, product.startDate, "", ""));
        }
        return product;
    }

    /** The member of a PAYCO id that the login stand-ins sign in, or null. */
    public static Member paycoMember(String paycoId) {
        Integer memberNo = paycoId == null ? null : paycoMembers.get(paycoId);
        return memberNo == null ? null : members.get(memberNo);
    }

    /** Signs up a new member on a login page; answers its PAYCO id. */
    public static synchronized String join() {
        int memberNo = Collections.max(members.keySet()) + 1;
        members.put(memberNo, new Member(memberNo, "new****", "New Member " + memberNo));
        paycoMembers.put("member" + memberNo, memberNo);
        return "member" + memberNo;
    }

    /**
     * The session of the request's accessToken: one this server issued (theater, club or SSO
     * login, or kept from an earlier run), or a PAYCO login that LoginHandler or PaycoIdHandler
     * issued, as a session of the member of its PAYCO id; null when there is none.
     */
    public static Session session(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("accessToken");
        Session session = token == null ? null : tokens.get(token);
        String grant = token == null ? null : LoginHandler.tokens.getOrDefault(token, PaycoIdHandler.tokens.get(token));
        Member member = grant == null ? null : paycoMember(grant.substring(0, grant.indexOf('|')));
        return session != null || member == null ? session : new Session(member.memberNo, 0);
    }

    public static void register(HttpServer http) {
        ApiHandler handler = new ApiHandler();
        http.createContext(API + "/", handler);
        http.createContext(MONITOR + "/", handler);
        http.createContext(LAUNCHING, handler);
    }

    /** The hashdata an SSO partner sends for memberNo and tid. */
    public static String ssoHash(String secret, String memberNo, String tid) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((secret + "|" + memberNo + "|" + tid).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern CLUB_LOGIN = Pattern.compile("/theater/(\\d+)/login");
    private static final Pattern PUSH_READ = Pattern.compile("/push/(\\d+)/read");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = StubServer.body(exchange);
        StubServer.start().requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : "\n" + body));
        try {
            if (path.startsWith(LAUNCHING)) {
                launching(exchange, path.substring(LAUNCHING.length()).split("/")[0]);
            } else if (path.equals(MONITOR + "/monitor/check")) {
                StubServer.sendJson(exchange, monitorUsers >= monitorCapacity
                        ? StubServer.envelope(9900, "Too many users are connected (" + monitorUsers + "/" + monitorCapacity + "). Please try again shortly.", JsonNull.INSTANCE)
                        : StubServer.envelope(0, "", JsonNull.INSTANCE));
            } else if (path.startsWith(API + "/")) {
                api(exchange, path.substring(API.length()), body);
            } else {
                StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
            }
        } catch (RuntimeException e) {
            StubServer.sendJson(exchange, StubServer.envelope(1000, String.valueOf(e), JsonNull.INSTANCE));
        }
    }

    private void launching(HttpExchange exchange, String key) throws IOException {
        Launching l = launchings.get(key);
        JsonObject header = new JsonObject();
        header.addProperty("isSuccessful", l != null);
        header.addProperty("resultCode", l != null ? 0 : 404);
        header.addProperty("resultMessage", l != null ? "SUCCESS" : "unknown app key " + key);
        header.addProperty("serviceCode", 0);
        JsonObject root = new JsonObject();
        root.add("header", header);
        if (l == null) {
            StubServer.sendJson(exchange, root.toString());
            return;
        }
        l.served++;
        JsonObject update = new JsonObject();
        update.addProperty("versionCode", l.versionCode);
        update.addProperty("versionName", l.versionName);
        update.addProperty("marketUrl", l.marketUrl);
        update.addProperty("forceUpdate", l.forceUpdate);
        JsonObject notice = new JsonObject();
        notice.addProperty("useUrgentNotice", l.useUrgentNotice);
        notice.addProperty("urgentNoticeNo", l.urgentNoticeNo);
        notice.addProperty("urgentNoticeMessage", l.urgentNoticeMessage);
        notice.addProperty("urgentNoticeUrl", l.urgentNoticeUrl);
        notice.addProperty("forceShowUrgentNotice", l.forceShowUrgentNotice);
        JsonObject maintenance = new JsonObject();
        maintenance.addProperty("useMaintenance", l.useMaintenance);
        maintenance.addProperty("maintenanceType", l.maintenanceType);
        maintenance.addProperty("maintenanceMessage", l.maintenanceMessage);
        JsonObject modal = new JsonObject();
        modal.addProperty("useModal", l.useModal);
        modal.addProperty("contentUrl", l.modalContentUrl);
        modal.addProperty("modalId", l.modalId);
        JsonObject aos = new JsonObject();
        aos.addProperty("state", l.state);
        aos.addProperty("useAd", l.useAd);
        aos.add("update", update);
        aos.add("urgentNotice", notice);
        aos.add("maintenance", maintenance);
        aos.add("modal", modal);
        aos.addProperty("connectSportsApp", false);
        JsonObject client = new JsonObject();
        client.add("aos", aos);
        JsonObject launching = new JsonObject();
        launching.add("client", client);
        root.add("launching", launching);
        StubServer.sendJson(exchange, root.toString());
    }

    private void api(HttpExchange exchange, String path, String body) throws IOException {
        Session session = session(exchange);
        Map<String, String> form = StubServer.params(body.startsWith("{") ? "" : body);
        form.putAll(StubServer.params(exchange.getRequestURI().getRawQuery()));

        // paths that are never doubled
        Matcher clubLogin = CLUB_LOGIN.matcher(path);
        if (clubLogin.matches()) {
            clubLogin(exchange, Integer.parseInt(clubLogin.group(1)), body);
            return;
        }
        if (path.equals("/theater/login/sso")) {
            ssoLogin(exchange, form);
            return;
        }
        if (path.startsWith("/theater/")) {
            path = path.substring("/theater".length());
        }

        Matcher pushRead = PUSH_READ.matcher(path);
        if (pushRead.matches()) {
            int pushId = Integer.parseInt(pushRead.group(1));
            Boolean read = pushes.replace(pushId, true);
            StubServer.sendJson(exchange, read == null
                    ? StubServer.envelope(1003, "No push " + pushId, JsonNull.INSTANCE)
                    : StubServer.envelope(0, "", JsonNull.INSTANCE));
            return;
        }
        switch (path) {
            case "/main/flash/banner": {
                Banner b = banner;
                JsonElement data = JsonNull.INSTANCE;
                if (b != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bannerImgUrl", b.imageUrl);
                    o.addProperty("bannerLinkUrl", b.linkUrl);
                    o.addProperty("linkUrlType", b.linkUrlType);
                    data = o;
                }
                StubServer.sendJson(exchange, StubServer.envelope(0, "", data));
                return;
            }
            case "/sports/login/theaters":
                StubServer.sendJson(exchange, StubServer.envelope(0, "", clubList()));
                return;
            default:
        }

        // the rest needs a member behind the token
        Member member = session == null ? null : members.get(session.memberNo);
        if (member == null) {
            StubServer.sendJson(exchange, StubServer.envelope(9001, "Please log in again.", JsonNull.INSTANCE));
            return;
        }
        switch (path) {
            case "/member/detail":
                if (member.state != 0) {
                    StubServer.sendJson(exchange, StubServer.envelope(member.state, member.stateMessage, JsonNull.INSTANCE));
                } else {
                    StubServer.sendJson(exchange, StubServer.envelope(0, "", memberJson(member, session)));
                }
                return;
            case "/member/login": {
                member.logins++;
                JsonObject result = new JsonObject();
                result.addProperty("code", 0);
                result.addProperty("message", "login " + member.logins);
                JsonObject root = new JsonObject();
                root.add("result", result);
                StubServer.sendJson(exchange, root.toString());
                return;
            }
            case "/push/agreement": {
                JsonObject o = new JsonObject();
                o.addProperty("adAgreement", member.adAgreement);
                o.addProperty("nightAdAgreement", member.nightAdAgreement);
                o.addProperty("notificationAgreement", member.notificationAgreement);
                StubServer.sendJson(exchange, StubServer.envelope(0, "", o));
                return;
            }
            case "/product/reserve/possible":
                reservePossible(exchange, member, form);
                return;
            default:
                StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
        }
    }

    private void reservePossible(HttpExchange exchange, Member member, Map<String, String> form) throws IOException {
        if (member.state == 9008 || member.state == 9011) {
            StubServer.sendJson(exchange, StubServer.envelope(member.state, member.stateMessage, JsonNull.INSTANCE));
            return;
        }
        Product product = null;
        String productId = form.get("productId");
        String scheduleId = form.get("scheduleId");
        if (productId != null) {
            product = products.get(Integer.parseInt(productId));
        } else if (scheduleId != null) {
            Schedule schedule = schedules.get(Integer.parseInt(scheduleId));
            product = products.get(schedule == null ? Integer.parseInt(scheduleId) : schedule.productId);
        }
        if (product == null) {
            StubServer.sendJson(exchange, StubServer.envelope(1003, "The product was not found.", JsonNull.INSTANCE));
        } else if (!product.onSale) {
            StubServer.sendJson(exchange, StubServer.envelope(1003, product.name + " is not on sale.", JsonNull.INSTANCE));
        } else if (product.adultOnly && !member.adult) {
            StubServer.sendJson(exchange, StubServer.envelope(9012, "Adult verification is needed.", JsonNull.INSTANCE));
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("productId", product.productId);
            StubServer.sendJson(exchange, StubServer.envelope(0, "", o));
        }
    }

    private JsonArray clubList() {
        Map<Integer, JsonObject> categories = new LinkedHashMap<>();
        for (Club club : clubs.values()) {
            JsonObject category = categories.computeIfAbsent(club.categoryId, id -> {
                JsonObject c = new JsonObject();
                c.addProperty("categoryId", club.categoryId);
                c.addProperty("categoryName", club.categoryName);
                c.add("theaters", new JsonArray());
                return c;
            });
            JsonObject theater = new JsonObject();
            theater.addProperty("theaterNo", club.theaterNo);
            theater.addProperty("theaterName", club.theaterName);
            JsonArray fields = new JsonArray();
            fields.add(field("membershipNo", "Membership number", "Number", 10));
            fields.add(field("password", "Password", "String", 20));
            theater.add("requiredFields", fields);
            category.getAsJsonArray("theaters").add(theater);
        }
        JsonArray list = new JsonArray();
        categories.values().forEach(list::add);
        return list;
    }

    private static JsonObject field(String name, String description, String type, int max) {
        JsonObject f = new JsonObject();
        f.addProperty("fieldName", name);
        f.addProperty("fieldDescription", description);
        f.addProperty("fieldInputType", type);
        f.addProperty("fieldMaxLength", max);
        return f;
    }

    private void clubLogin(HttpExchange exchange, int theaterNo, String body) throws IOException {
        Club club = clubs.get(theaterNo);
        JsonObject in = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String key = str(in, "membershipNo") + "|" + str(in, "password");
        Integer memberNo = club == null ? null : club.accounts.get(key);
        if (memberNo == null) {
            StubServer.sendJson(exchange, StubServer.envelope(1002, "The membership number or password is wrong.", JsonNull.INSTANCE));
            return;
        }
        StubServer.sendJson(exchange, StubServer.envelope(0, "", new JsonPrimitive(issue(memberNo, theaterNo))));
    }

    private void ssoLogin(HttpExchange exchange, Map<String, String> form) throws IOException {
        String partnerNo = form.get("partnerNo");
        String memberNo = form.get("memberNo");
        String tid = form.get("tid");
        String secret = partnerNo == null ? null : ssoSecrets.get(Integer.parseInt(partnerNo));
        if (secret == null || memberNo == null || tid == null || !ssoHash(secret, memberNo, tid).equals(form.get("hashData"))) {
            StubServer.sendJson(exchange, StubServer.envelope(1002, "The SSO link is not valid.", JsonNull.INSTANCE));
            return;
        }
        int no = Integer.parseInt(memberNo);
        members.computeIfAbsent(no, n -> new Member(n, "sso" + n, "SSO member " + n));
        StubServer.sendJson(exchange, StubServer.envelope(0, "", new JsonPrimitive(issue(no, Integer.parseInt(partnerNo)))));
    }

    private static String issue(int memberNo, int theaterNo) {
        String token = "tl-theater-" + UUID.randomUUID();
        tokens.put(token, new Session(memberNo, theaterNo));
        return token;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject memberJson(Member m, Session session) {
        JsonObject o = new JsonObject();
        o.addProperty("memberNo", m.memberNo);
        o.addProperty("memberId", m.memberId);
        o.addProperty("memberName", m.memberName);
        o.addProperty("cellPhoneNo", "010-0000-" + String.format("%04d", m.memberNo % 10000));
        o.addProperty("phoneNo", "");
        o.addProperty("sex", "F");
        o.addProperty("zipCode", "00000");
        o.addProperty("address", "Seoul");
        o.addProperty("addressDetail", "");
        o.addProperty("birthday", m.adult ? "19900101" : "20100101");
        o.addProperty("email", m.memberId.replace("*", "") + "@example.com");
        o.addProperty("paycoIdno", "payco-" + m.memberNo);
        o.addProperty("memberTypeCode", session.theaterNo > 0 ? "SPORTS" : m.memberTypeCode);
        o.addProperty("unmaskedMemberId", m.memberId.replace("*", "") + m.memberNo);
        o.addProperty("drtourCookie", "DT" + m.memberNo);
        return o;
    }
}
