/*
 * Stand-in for the app API paths of the older screens (url_tapi_server = /api, each also under
 * /api/theater): product search with paging and sort options, product sale status, a theater's
 * products (the theater named by the theaterNo header) and a sports team's game schedule. Answers
 * are computed from each request and ApiHandler's products, schedules and theaters, with the teams
 * and product notes below; tests change that data to steer the app. Reserve-possible checks and
 * theater logins are ApiHandler's.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiHandler.Product;
import stubserver.ApiHandler.Schedule;

public class OthersHandler implements HttpHandler {
    /** Rows of a search or theater product page. */
    public static final int PAGE_SIZE = 10;

    /** A sports team; its games are the schedules of its product. */
    public static class Team {
        public final int teamId;
        public final String teamName;
        public final int productId;
        public String teamNotice = "";
        public int couponCount;

        public Team(int teamId, String teamName, int productId) {
            this.teamId = teamId;
            this.teamName = teamName;
            this.productId = productId;
        }
    }

    /** productId -> fan club number, for the fan club products */
    public static final Map<Integer, Integer> fanclubOfProduct = new ConcurrentHashMap<>();
    /** productId -> the notice shown before reserving it */
    public static final Map<Integer, String> alertOfProduct = new ConcurrentHashMap<>();
    public static final Map<Integer, Team> teams = new ConcurrentHashMap<>();
    /** While true search answers 7001 (the search server is not available). */
    public static volatile boolean searchDown;

    static {
        reset();
    }

    /** Restores the starting data: a team whose games are the schedules of product 701, no product notes. */
    public static synchronized void reset() {
        fanclubOfProduct.clear();
        alertOfProduct.clear();
        teams.clear();
        searchDown = false;

        Team team = new Team(11, "Blue Waves", 701);
        team.teamNotice = "Gates open one hour before the game.";
        team.couponCount = 2;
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
        StubServer.record(exchange, exchange.getRequestURI().getPath(), query, body);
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
        List<Product> products = new ArrayList<>();
        List<Product> lives = new ArrayList<>();
        for (Product item : ApiHandler.products.values()) {
            if (!query.isEmpty() && item.name.toLowerCase(Locale.ROOT).contains(query)) {
                (item.linkon ? lives : products).add(item);
            }
        }
        products.sort(order(form.getOrDefault("sortType", "REGISTE_DATE_DESC")).thenComparingInt(i -> i.productId));
        int from = Math.min((page - 1) * PAGE_SIZE, products.size());
        int to = Math.min(from + PAGE_SIZE, products.size());
        JsonArray resultList = new JsonArray();
        for (Product item : products.subList(from, to)) {
            resultList.add(productJson(item));
        }
        JsonArray linkOnResultList = new JsonArray();
        if (page == 1) {
            for (Product item : lives) {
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

    private static Comparator<Product> order(String sortType) {
        switch (sortType) {
            case "LOW_SALE_PRICE_ASC":
                return Comparator.comparingInt(i -> i.price);
            case "HIGH_SALE_PRICE_DESC":
                return Comparator.comparingInt((Product i) -> i.price).reversed();
            case "END_DATE_DESC":
                return Comparator.comparingLong(i -> i.endDate);
            default:
                return Comparator.comparingInt((Product i) -> i.productId).reversed();
        }
    }

    private void productStatus(HttpExchange exchange, Map<String, String> form) throws IOException {
        int productId = Integer.parseInt(form.getOrDefault("productId", "0"));
        Product product = ApiHandler.products.get(productId);
        if (product == null) {
            StubServer.sendJson(exchange, StubServer.envelope(-9995, "The product was not found.", JsonNull.INSTANCE));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("productSaleStatus", saleStatus(product));
        Integer fanclubNo = fanclubOfProduct.get(productId);
        data.addProperty("fanclubProductFlag", fanclubNo != null);
        data.addProperty("fanclubNo", fanclubNo == null ? 0 : fanclubNo);
        String alert = alertOfProduct.get(productId);
        data.addProperty("alert", alert != null);
        data.addProperty("alertMessage", alert);
        StubServer.sendJson(exchange, StubServer.envelope(0, "", data));
    }

    private void theaterProducts(HttpExchange exchange, String theaterNo, Map<String, String> form) throws IOException {
        ApiHandler.Club theater = theaterNo == null ? null : ApiHandler.clubs.get(Integer.parseInt(theaterNo));
        if (theater == null) {
            StubServer.sendJson(exchange, StubServer.envelope(1003, "No theater " + theaterNo + ".", JsonNull.INSTANCE));
            return;
        }
        List<Product> items = new ArrayList<>();
        for (int productId : theater.products) {
            items.add(ApiHandler.products.get(productId));
        }
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        JsonArray list = new JsonArray();
        for (Product item : items.subList(from, to)) {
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
        List<Schedule> schedules = new ArrayList<>();
        for (Schedule game : ApiHandler.schedules.values()) {
            if (game.productId == team.productId) {
                schedules.add(game);
            }
        }
        schedules.sort(Comparator.comparingInt(game -> game.scheduleId));
        JsonArray games = new JsonArray();
        for (Schedule game : schedules) {
            JsonObject o = new JsonObject();
            o.addProperty("scheduleId", game.scheduleId);
            o.addProperty("homeName", game.homeName);
            o.addProperty("awayName", game.awayName);
            o.addProperty("startDate", game.startDate);
            o.addProperty("placeName", ApiHandler.products.get(team.productId).location);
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

    private static String saleStatus(Product product) {
        return product.onSale ? "SALE" : "END_SALE";
    }

    private static JsonObject productJson(Product item) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", item.productId);
        o.addProperty("productName", item.name);
        o.addProperty("locationName", item.location);
        o.addProperty("startDate", item.startDate);
        o.addProperty("endDate", item.endDate);
        o.addProperty("saleStatus", saleStatus(item));
        return o;
    }
}
