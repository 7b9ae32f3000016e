/*
 * Stand-in for the broadcaster's REST API, written for local runs and tests; it is not the real
 * service. It serves the endpoints that fr.teldezo.base.remote.ApiService and SecurityService call,
 * in the JSON shapes the app's domain classes read. Every answer is computed from the data file
 * (stubs/api/data.json by default) and the request; users, tokens and ratings live in memory, per
 * server instance. It listens on 127.0.0.1 only.
 *
 * Run: java -cp <classes>:gson.jar -Dstub.port=8089 -Dstub.data=stubs/api/data.json fr.teldezo.stub.ApiStubServer
 */
package fr.teldezo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ApiStubServer {

    /** A handler's answer with a status other than 200. */
    record Reply(int status, JsonElement body) {}

    private interface Handler {
        Object handle(Req r);
    }

    private record Route(String method, Pattern path, Handler handler) {}

    private static final Set<String> VIDEO_SORT = Set.of("id", "created_at", "event_date", "rating", "title", "type");
    private static final Pattern APP_VERSION = Pattern.compile("^\\s*[^/\\s]+/(\\d+(?:\\.\\d+)*)");

    private final Catalog catalog;
    private final Accounts accounts;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private ApiStubServer(int port, Path dataFile) throws IOException {
        catalog = new Catalog(dataFile);
        accounts = new Accounts(Json.obj(catalog.data, "accounts"));
        declareRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on port (0 = any free port) with the data file of system property stub.data. */
    public static ApiStubServer start(int port) {
        return start(port, Path.of(System.getProperty("stub.data", "stubs/api/data.json")));
    }

    public static ApiStubServer start(int port, Path dataFile) {
        try {
            return new ApiStubServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8089/", ready to be a Retrofit base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Makes every access token issued so far expired (401), so the app has to use its refresh token. */
    public synchronized void expireAccessTokens() {
        accounts.expireAll();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiStubServer stub = start(Integer.getInteger("stub.port", 8089));
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("API stub listening on " + stub.baseUrl());
        new CountDownLatch(1).await();
    }

    private void declareRoutes() {
        route("GET", "/api/channels", this::channels);
        route("GET", "/api/channels/(\\d{1,9})/categories", this::categories);
        route("GET", "/api/news", this::newsList);
        route("GET", "/api/news/(\\d{1,9})", r -> catalog.newsJson(found(catalog.news, r.id(1), "News")));
        route("GET", "/api/videos", this::videos);
        route("GET", "/api/videos/endless", this::endless);
        route("GET", "/api/videos/(\\d{1,9})", r -> catalog.videoJson(activeVideo(r.id(1))));
        route("GET", "/api/videos/(\\d{1,9})/related", this::related);
        route("POST", "/api/videos/(\\d{1,9})/ratings", this::rate);
        route("GET", "/api/users/me/videos", this::userVideos);
        route("GET", "/api/partner-content", this::partnerContent);
        route("GET", "/api/partner-content/interstitial", this::interstitial);
        route("GET", "/api/cms/(about|legal|cgu|cgv)", this::cms);
        route("POST", "/api/push-notifications/token", this::pushToken);
        route("POST", "/api/services", this::contact);
        route("GET", "/api/languages", r -> Json.of("languages", catalog.data.get("languages")));
        route("GET", "/api/translations", this::translations);
        route("POST", "/api/users", accounts::create);
        route("POST", "/api/users/reset-password/request", accounts::resetPassword);
        route("GET", "/api/users/me/profile", accounts::profile);
        route("PUT", "/api/users/me/profile", accounts::updateProfile);
        route("PUT", "/api/users/me/profile/password", accounts::changePassword);
        route("GET", "/api/configurations", r -> localized(r, catalog.data.get("configuration")));
        route("GET", "/check-api-version", this::checkApiVersion);
        route("GET", "/api/home-banner", this::homeBanner);
        route("POST", "/oauth/v2/token", accounts::token);
        route("DELETE", "/oauth/v2/disconnect", accounts::disconnect);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        String origin = "http://127.0.0.1:" + port();
        int status = 200;
        JsonElement body;
        try {
            Req r = new Req(ex, origin);
            origin = r.origin;
            Object result;
            synchronized (this) {
                result = dispatch(r);
            }
            if (result instanceof Reply reply) {
                status = reply.status();
                body = reply.body();
            } else {
                body = (JsonElement) result;
            }
        } catch (ApiError e) {
            status = e.status;
            body = e.body();
        } catch (RuntimeException e) {
            status = 500;
            body = new ApiError(500, "Internal error: " + e).body();
        }
        if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"Service\", error=\"invalid_token\"");
        if (Boolean.getBoolean("stub.log")) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] bytes = Json.GSON.toJson(Json.absolutize(body, origin)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Req r) {
        // An app older than the minimum version gets 415 from every endpoint, check-api-version included.
        checkApiVersion(r);
        boolean knownPath = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(r.path);
            if (!m.matches()) continue;
            knownPath = true;
            if (route.method().equals(r.method)) return route.handler().handle(r.with(m));
        }
        throw knownPath ? new ApiError(405, "Method " + r.method + " not allowed") : ApiError.notFound("Route " + r.path);
    }

    // ---- listing helpers

    /**
     * Sorts raw items by order_by / order (defaults given; no sorting when defBy is null), pages them
     * by page / limit (limit "all" or no default = everything) and answers {items, pagination}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private JsonObject page(Req r, List<JsonObject> raw, String defBy, String defOrder, Set<String> sortable,
                            Integer defLimit, Function<JsonObject, JsonElement> view) {
        List<JsonObject> items = new ArrayList<>(raw);
        if (defBy != null) {
            String by = Objects.requireNonNullElse(r.q("order_by"), defBy);
            if (!sortable.contains(by)) throw ApiError.invalid("order_by", "One of " + new java.util.TreeSet<>(sortable) + " expected.");
            String order = Objects.requireNonNullElse(r.q("order"), defOrder).toLowerCase(Locale.ROOT);
            if (!order.equals("asc") && !order.equals("desc")) throw ApiError.invalid("order", "One of [asc, desc] expected.");
            Function<JsonObject, Comparable> key = o -> Json.sortKey(by.equals("rating")
                    ? new JsonPrimitive(catalog.rating(Json.integer(o, "id"))) : o.get(by));
            Comparator<Comparable> natural = Comparator.naturalOrder();
            items.sort(Comparator.comparing(key, Comparator.nullsLast(order.equals("asc") ? natural : natural.reversed()))
                    .thenComparing(o -> Json.integer(o, "id")));
        }
        Integer limit = "all".equals(r.q("limit")) ? null : r.number("limit", defLimit, 1);
        int page = r.number("page", 1, 1), total = items.size();
        int pages = limit == null ? Math.min(total, 1) : (total + limit - 1) / limit;
        long from = limit == null ? (page == 1 ? 0 : total) : Math.min((long) (page - 1) * limit, total);
        long to = limit == null ? total : Math.min((long) page * limit, total);
        List<JsonElement> slice = items.subList((int) from, (int) Math.max(from, to)).stream().map(view).collect(Collectors.toList());
        return Json.of("items", Json.array(slice),
                "pagination", Json.of("current_page", page, "total_items", total, "total_pages", pages));
    }

    private static JsonObject found(Map<Integer, JsonObject> in, int id, String what) {
        JsonObject o = in.get(id);
        if (o == null || !Json.bool(o, "active", true)) throw ApiError.notFound(what + " " + id);
        return o;
    }

    private JsonObject activeVideo(int id) {
        return found(catalog.videos, id, "Video");
    }

    private static Instant instantParam(Req r, String name) {
        String v = r.q(name);
        try {
            return v == null ? null : Json.instant(v);
        } catch (DateTimeParseException e) {
            throw ApiError.invalid(name, "This value is not a valid date.");
        }
    }

    private JsonElement localized(Req r, JsonElement e) {
        return Json.localize(e, catalog.language(r.header("Accept-Language")), catalog.defaultLanguage, catalog.languageCodes);
    }

    // ---- catalogue

    private Object channels(Req r) {
        return page(r, new ArrayList<>(catalog.channels.values()), "position", "asc", Set.of("position", "name", "id"),
                null, c -> catalog.channelJson(Json.integer(c, "id"), true));
    }

    private Object categories(Req r) {
        JsonObject channel = found(catalog.channels, r.id(1), "Channel");
        return page(r, Json.objects(channel, "categories"), "name", "asc", Set.of("name", "id"),
                null, c -> catalog.categoryJson(Json.integer(c, "id"), true));
    }

    private Object newsList(Req r) {
        return page(r, new ArrayList<>(catalog.news.values()), "news_date", "desc", Set.of("news_date", "id", "title"),
                10, catalog::newsJson);
    }

    /** Every word of the keyword, accents and case aside, is in the title, description, place, channel or category name. */
    private boolean matchesKeyword(JsonObject v, String keyword) {
        JsonObject channel = catalog.channels.get(Json.integer(v, "channel"));
        JsonObject category = catalog.categories.get(Json.integer(v, "category"));
        String text = Json.fold(Stream.of(Json.str(v, "title"), Json.str(v, "description"), Json.str(v, "place"),
                Json.str(channel, "name"), Json.str(category, "name")).filter(Objects::nonNull).collect(Collectors.joining(" ")));
        for (String word : Json.fold(keyword).trim().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    /** GET /api/videos: type[], status[], channel, category, rating (minimum), keyword, date_from, date_to, active. */
    private Object videos(Req r) {
        List<String> types = r.all("type"), statuses = r.all("status");
        Integer channel = r.number("channel", null, Integer.MIN_VALUE), category = r.number("category", null, Integer.MIN_VALUE), rating = r.number("rating", null, Integer.MIN_VALUE);
        Instant from = instantParam(r, "date_from"), to = instantParam(r, "date_to");
        String keyword = r.q("keyword");
        boolean active = !"false".equals(r.q("active"));
        List<JsonObject> list = catalog.videos.values().stream().filter(v -> {
            Instant date = Json.instant(Json.str(v, "event_date"));
            return Json.bool(v, "active", true) == active
                    && (types.isEmpty() || types.contains(Json.str(v, "type")))
                    && (statuses.isEmpty() || statuses.contains(Json.str(v, "status")))
                    && (channel == null || channel.equals(Json.integer(v, "channel")))
                    && (category == null || category.equals(Json.integer(v, "category")))
                    && (rating == null || catalog.rating(Json.integer(v, "id")) >= rating)
                    && (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))
                    && (keyword == null || matchesKeyword(v, keyword));
        }).collect(Collectors.toList());
        return page(r, list, "event_date", "desc", VIDEO_SORT, 10, catalog::videoJson);
    }

    private Object endless(Req r) {
        return catalog.videos.values().stream()
                .filter(v -> Json.bool(v, "active", true) && "endless".equals(Json.str(v, "type")))
                .findFirst().map(catalog::videoJson).orElseThrow(() -> ApiError.notFound("Endless stream"));
    }

    /** Videos and replays sharing the category (first) or the channel, newest first. */
    private Object related(Req r) {
        JsonObject video = activeVideo(r.id(1));
        Integer id = Json.integer(video, "id"), channel = Json.integer(video, "channel"), category = Json.integer(video, "category");
        Function<JsonObject, Integer> score = v -> (category != null && category.equals(Json.integer(v, "category")) ? 2 : 0)
                + (channel != null && channel.equals(Json.integer(v, "channel")) ? 1 : 0);
        List<JsonObject> list = catalog.videos.values().stream()
                .filter(v -> Json.bool(v, "active", true) && !id.equals(Json.integer(v, "id")) && score.apply(v) > 0
                        && List.of("video", "replay").contains(Json.str(v, "type")))
                .sorted(Comparator.comparing(score).reversed()
                        .thenComparing(v -> Json.instant(Json.str(v, "event_date")), Comparator.reverseOrder()))
                .collect(Collectors.toList());
        return page(r, list, null, null, null, 10, catalog::videoJson);
    }

    /** GET /api/users/me/videos: the user's videos of the data file plus the ones they rated. */
    private Object userVideos(Req r) {
        Accounts.User user = accounts.user(r);
        Set<Integer> ids = new LinkedHashSet<>(user.videoIds);
        ids.addAll(catalog.ratedBy(user));
        List<JsonObject> list = ids.stream().map(catalog.videos::get)
                .filter(v -> v != null && Json.bool(v, "active", true)).collect(Collectors.toList());
        return page(r, list, "event_date", "desc", VIDEO_SORT, 10, catalog::videoJson);
    }

    private Object rate(Req r) {
        Accounts.User user = accounts.user(r);
        JsonObject video = activeVideo(r.id(1));
        JsonElement note = r.json().get("note");
        boolean valid = note != null && note.isJsonPrimitive() && note.getAsJsonPrimitive().isNumber()
                && note.getAsDouble() == Math.rint(note.getAsDouble()) && note.getAsInt() >= 1 && note.getAsInt() <= 5;
        if (!valid) throw ApiError.invalid("note", "This value should be an integer between 1 and 5.");
        return new Reply(201, Json.of("rating", catalog.rate(Json.integer(video, "id"), user, note.getAsInt())));
    }

    /** GET /api/partner-content: channel, category, type (interstitials only when asked by type), order, order_by, page, limit. */
    private Object partnerContent(Req r) {
        Integer channel = r.number("channel", null, Integer.MIN_VALUE), category = r.number("category", null, Integer.MIN_VALUE);
        String type = r.q("type");
        List<JsonObject> list = catalog.partners.values().stream().filter(a -> Json.bool(a, "active", true)
                && (channel == null || channel.equals(Json.integer(a, "channel")))
                && (category == null || category.equals(Json.integer(a, "category")))
                && (type == null ? !"interstitial".equals(Json.str(a, "type")) : type.equals(Json.str(a, "type"))))
                .collect(Collectors.toList());
        JsonObject paged = page(r, list, "id", "asc", Set.of("id", "created_at", "title", "type"), null, catalog::adJson);
        return Json.of("items", paged.get("items"));
    }

    private Object interstitial(Req r) {
        return catalog.partners.values().stream()
                .filter(a -> Json.bool(a, "active", true) && "interstitial".equals(Json.str(a, "type")))
                .findFirst().map(catalog::adJson).orElseThrow(() -> ApiError.notFound("Interstitial"));
    }

    /** A teaser from its reference (content_type video|news, content_id), its texts taken from the content unless given. */
    private JsonElement teaser(JsonObject ref) {
        if (ref == null) return null;
        String type = Json.str(ref, "content_type");
        Map<Integer, JsonObject> source = "video".equals(type) ? catalog.videos : "news".equals(type) ? catalog.news : Map.of();
        JsonObject content = source.get(Json.integer(ref, "content_id"));
        if (content == null || !Json.bool(content, "active", true)) return null;
        JsonObject t = Json.of("title", content.get("title"), "description", content.get("description"),
                "cover_image", content.get("cover_image"), "content_type", type, "content_id", ref.get("content_id"));
        for (String k : List.of("title", "description", "cover_image")) if (ref.has(k)) t.add(k, ref.get(k));
        return t;
    }

    private Object homeBanner(Req r) {
        JsonObject banner = Json.obj(catalog.data, "home_banner");
        List<JsonElement> items = new ArrayList<>();
        Json.objects(banner, "teaser_items").forEach(ref -> items.add(teaser(ref)));
        items.removeIf(Objects::isNull);
        return localized(r, Json.of("banner", teaser(Json.obj(banner, "banner")), "teaser_items", Json.array(items)));
    }

    // ---- texts and services

    private Object cms(Req r) {
        return Json.of("message", localized(r, Json.obj(catalog.data, "cms").get(r.param(1))));
    }

    private Object translations(Req r) {
        String lang = catalog.language(r.header("Accept-Language"));
        r.exchange.getResponseHeaders().set("Content-Language", lang);
        return Json.of("translations", Json.obj(Json.obj(catalog.data, "translations"), lang));
    }

    private Object pushToken(Req r) {
        String token = Json.str(r.json(), "token");
        if (token == null || token.isBlank()) throw ApiError.invalid("token", "This value should not be blank.");
        return new Reply(201, Json.of("token", token));
    }

    /** POST /api/services: a contact message needs a valid e-mail and a message. */
    private Object contact(Req r) {
        JsonObject message = r.json();
        ApiError e = ApiError.validation();
        e.require("email", Json.str(message, "email"), true);
        e.require("message", Json.str(message, "message"), false);
        e.throwIfAny();
        return new Reply(201, Json.of("message", "Message sent"));
    }

    /** The app's version is the product version leading its User-Agent ("Chartres.live/4.2.0 android/..."). */
    private Object checkApiVersion(Req r) {
        Matcher m = APP_VERSION.matcher(Objects.toString(r.header("User-Agent"), ""));
        if (!m.find() || compareVersions(m.group(1), Json.str(catalog.data, "min_app_version")) < 0) {
            throw new ApiError(415, "This version of the application is no longer supported, please update it.");
        }
        return new JsonPrimitive(true);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }
}
