/*
 * Stand-in for the app API paths of the older screens (url_tapi_server = /api, each also under
 * /api/theater): product search with paging and sort options, product sale status, a theater's
 * products (the theater named by the theaterNo header) and a sports team's game schedule. Answers
 * are computed from each request and the in-memory data below; tests change that data to steer the
 * app. Reserve-possible checks and theater logins are ApiHandler's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OthersHandler implements HttpHandler {
    /** Rows of a search or theater product page. */
    public static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A product of the catalogue that search and the theater lists read. */
    public static class Item {
        public final int productId;
        public final String name;
        public String location;
        public int price;
        public long startDate;
        public long endDate;
        public String saleStatus = "SALE";
        /** A Linkon (live) product: listed apart, its location is "[LIVE]". */
        public boolean linkon;

        public Item(int productId, String name, String location, int price, long startDate, long endDate) {
            this.productId = productId;
            this.name = name;
            this.location = location;
            this.price = price;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }

    /** A game of a team's schedule. */
    public static class Game {
        public final int scheduleId;
        public final String homeName;
        public final String awayName;
        public final long startDate;
        public String placeName = "Home Stadium";
        public boolean onSale = true;
        public String notice = "";

        public Game(int scheduleId, String homeName, String awayName, long startDate) {
            this.scheduleId = scheduleId;
            this.homeName = homeName;
            this.awayName = awayName;
            this.startDate = startDate;
        }
    }

    /** A sports team and its games. */
    public static class Team {
        public final int teamId;
        public final String teamName;
        public String teamNotice = "";
        public int couponCount;
        public final List<Game> games = new CopyOnWriteArrayList<>();

        public Team(int teamId, String teamName) {
            this.teamId = teamId;
            this.teamName = teamName;
        }
    }

    /** productId -> fan club number, for the fan club products */
    public static final Map<Integer, Integer> fanclubOfProduct = new ConcurrentHashMap<>();
    /** productId -> the notice shown before reserving it */
    public static final Map<Integer, String> alertOfProduct = new ConcurrentHashMap<>();
    public static final List<Item> catalogue = new CopyOnWriteArrayList<>();
    /** theaterNo -> the product ids the theater sells */
    public static final Map<Integer, List<Integer>> theaterProducts = new ConcurrentHashMap<>();
    public static final Map<Integer, Team> teams = new ConcurrentHashMap<>();
    /** While true search answers 7001 (the search server is not available). */
    public static volatile boolean searchDown;

    static {
        reset();
    }

    /**
     * Restores the starting data: 23 musicals and a play on the catalogue plus a Linkon live, the
     * theater 301 selling three of them, and a team with two games.
     */
    public static synchronized void reset() {
        fanclubOfProduct.clear();
        alertOfProduct.clear();
        catalogue.clear();
        theaterProducts.clear();
        teams.clear();
        searchDown = false;

        long start = 1767225600000L; // 2026-01-01
        for (int i = 1; i <= 23; i++) {
            catalogue.add(new Item(600 + i, "Musical Story " + i, "Grand Hall", 50000 + i * 1000, start + i * DAY, start + (40 - i) * DAY));
        }
        catalogue.add(new Item(650, "Quiet Play", "Small Theater", 30000, start, start + 10 * DAY));
        Item live = new Item(660, "Musical Live Talk", "[LIVE]", 10000, start + 2 * DAY, 0);
        live.linkon = true;
        catalogue.add(live);

        List<Integer> theater = new CopyOnWriteArrayList<>();
        theater.add(601);
        theater.add(602);
        theater.add(650);
        theaterProducts.put(301, theater);

        Team team = new Team(11, "Blue Waves");
        team.teamNotice = "Gates open one hour before the game.";
        team.couponCount = 2;
        Game first = new Game(7101, "Blue Waves", "Red Birds", start + 3 * DAY);
        Game second = new Game(7102, "Blue Waves", "Green Owls", start + 5 * DAY);
        second.onSale = false;
        team.games.add(first);
        team.games.add(second);
        teams.put(team.teamId, team);
    }

    public static void register(HttpServer http) {
        OthersHandler handler = new OthersHandler();
        for (String base : new String[]{ApiHandler.API, ApiHandler.API + "/theater"}) {
            http.createContext(base + "/search/", handler);
            http.createContext(base + "/product/status", handler);
            http.createContext(base + "/sports/team/", handler);
        }
        http.createContext(ApiHandler.API + "/theater/products", handler);
    }

    private static final Pattern TEAM_SCHEDULE = Pattern.compile("/sports/team/(\\d+)/schedule");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ApiHandler.API.length());
        String query = exchange.getRequestURI().getRawQuery();
        String body = StubServer.body(exchange);
        StubServer.start().requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : "\n" + body));
        Map<String, String> form = StubServer.params(body.startsWith("{") ? "" : body);
        form.putAll(StubServer.params(query));
        try {
            if (path.equals("/theater/products")) {
                theaterProducts(exchange, exchange.getRequestHeaders().getFirst("theaterNo"), form);
                return;
            }
            if (path.startsWith("/theater/")) {
                path = path.substring("/theater".length());
            }
            Matcher schedule = TEAM_SCHEDULE.matcher(path);
            if (path.equals("/search/product")) {
                search(exchange, form);
            } else if (path.equals("/product/status")) {
                productStatus(exchange, form);
            } else if (schedule.matches()) {
                teamSchedule(exchange, Integer.parseInt(schedule.group(1)));
            } else {
                StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
            }
        } catch (RuntimeException e) {
            StubServer.sendJson(exchange, StubServer.envelope(1000, String.valueOf(e), JsonNull.INSTANCE));
        }
    }

    /**
     * Products whose name holds the query (any case), sorted as asked, a page at a time; Linkon
     * matches come with the first page.
     */
    private void search(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (searchDown) {
            StubServer.sendJson(exchange, StubServer.envelope(7001, "The search server is busy.", JsonNull.INSTANCE));
            return;
        }
        String query = form.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        List<Item> products = new ArrayList<>();
        List<Item> lives = new ArrayList<>();
        for (Item item : catalogue) {
            if (!query.isEmpty() && item.name.toLowerCase(Locale.ROOT).contains(query)) {
                (item.linkon ? lives : products).add(item);
            }
        }
        products.sort(order(form.getOrDefault("sortType", "REGISTE_DATE_DESC")));
        int from = Math.min((page - 1) * PAGE_SIZE, products.size());
        int to = Math.min(from + PAGE_SIZE, products.size());
        JsonArray resultList = new JsonArray();
        for (Item item : products.subList(from, to)) {
            resultList.add(productJson(item));
        }
        JsonArray linkOnResultList = new JsonArray();
        if (page == 1) {
            for (Item item : lives) {
                linkOnResultList.add(productJson(item));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("nextPage", to < products.size() ? page + 1 : 0);
        data.addProperty("totalCount", products.size() + lives.size());
        data.add("resultList", resultList);
        data.add("linkOnResultList", linkOnResultList);
        StubServer.sendJson(exchange, StubServer.envelope(0, "", data));
    }

    private static Comparator<Item> order(String sortType) {
        switch (sortType) {
            case "LOW_SALE_PRICE_ASC":
                return Comparator.comparingInt(i -> i.price);
            case "HIGH_SALE_PRICE_DESC":
                return Comparator.comparingInt((Item i) -> i.price).reversed();
            case "END_DATE_DESC":
                return Comparator.comparingLong(i -> i.endDate);
            default:
                return Comparator.comparingInt((Item i) -> i.productId).reversed();
        }
    }

    /** Sale state from ApiHandler's products when it knows the product, else from the catalogue. */
    private void productStatus(HttpExchange exchange, Map<String, String> form) throws IOException {
        int productId = Integer.parseInt(form.getOrDefault("productId", "0"));
        String status = null;
        ApiHandler.Product product = ApiHandler.products.get(productId);
        if (product != null) {
            status = product.onSale ? "SALE" : "END_SALE";
        }
        for (Item item : catalogue) {
            if (status == null && item.productId == productId) {
                status = item.saleStatus;
            }
        }
        if (status == null) {
            StubServer.sendJson(exchange, StubServer.envelope(-9995, "The product was not found.", JsonNull.INSTANCE));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("productSaleStatus", status);
        Integer fanclubNo = fanclubOfProduct.get(productId);
        data.addProperty("fanclubProductFlag", fanclubNo != null);
        data.addProperty("fanclubNo", fanclubNo == null ? 0 : fanclubNo);
        String alert = alertOfProduct.get(productId);
        data.addProperty("alert", alert != null);
        data.addProperty("alertMessage", alert);
        StubServer.sendJson(exchange, StubServer.envelope(0, "", data));
    }

    private void theaterProducts(HttpExchange exchange, String theaterNo, Map<String, String> form) throws IOException {
        List<Integer> ids = theaterNo == null ? null : theaterProducts.get(Integer.parseInt(theaterNo));
        if (ids == null) {
            StubServer.sendJson(exchange, StubServer.envelope(1003, "No theater " + theaterNo + ".", JsonNull.INSTANCE));
            return;
        }
        List<Item> items = new ArrayList<>();
        for (Item item : catalogue) {
            if (ids.contains(item.productId)) {
                items.add(item);
            }
        }
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        JsonArray list = new JsonArray();
        for (Item item : items.subList(from, to)) {
            list.add(productJson(item));
        }
        JsonObject data = new JsonObject();
        data.addProperty("nextPage", to < items.size() ? page + 1 : 0);
        data.add("productList", list);
        StubServer.sendJson(exchange, StubServer.envelope(0, "", data));
    }

    private void teamSchedule(HttpExchange exchange, int teamId) throws IOException {
        Team team = teams.get(teamId);
        if (team == null) {
            StubServer.sendJson(exchange, StubServer.envelope(1003, "No team " + teamId + ".", JsonNull.INSTANCE));
            return;
        }
        JsonArray games = new JsonArray();
        for (Game game : team.games) {
            JsonObject o = new JsonObject();
            o.addProperty("scheduleId", game.scheduleId);
            o.addProperty("homeName", game.homeName);
            o.addProperty("awayName", game.awayName);
            o.addProperty("startDate", game.startDate);
            o.addProperty("placeName", game.placeName);
            o.addProperty("reserveStateCode", game.onSale ? "ON_SALE" : "END");
            o.addProperty("reserveStateLabel", game.onSale ? "Reserve" : "Closed");
            o.addProperty("notice", game.notice);
            games.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("teamId", team.teamId);
        data.addProperty("teamName", team.teamName);
        data.addProperty("teamNotice", team.teamNotice);
        data.addProperty("couponCount", team.couponCount);
        data.addProperty("captchaUseYn", "N");
        data.add("scheduleList", games);
        StubServer.sendJson(exchange, StubServer.envelope(0, "", data));
    }

    private static JsonObject productJson(Item item) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", item.productId);
        o.addProperty("productName", item.name);
        o.addProperty("locationName", item.location);
        o.addProperty("startDate", item.startDate);
        o.addProperty("endDate", item.endDate);
        o.addProperty("saleStatus", item.saleStatus);
        return o;
    }
}
