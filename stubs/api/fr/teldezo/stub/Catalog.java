// Part of the stand-in for the broadcaster's REST API (see ApiStubServer), written for this project; not the real service.
package fr.teldezo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The content of the data file, indexed by id, with relative dates ("now-2d") resolved at load, plus
 * the ratings posted since (per video, one note per user). Builds the JSON views the app reads.
 */
final class Catalog {
    private static final Pattern RELATIVE = Pattern.compile("now((?:[+-]\\d+[dhm])*)");
    private static final Pattern STEP = Pattern.compile("([+-])(\\d+)([dhm])");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    final JsonObject data;
    final String defaultLanguage;
    final List<String> languageCodes = new ArrayList<>();
    final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    final Map<Integer, JsonObject> news = new LinkedHashMap<>();
    final Map<Integer, JsonObject> partners = new LinkedHashMap<>();
    private final Map<Integer, Integer> channelOfCategory = new HashMap<>();
    private final Map<Integer, Map<Object, Integer>> notes = new HashMap<>();
    private final ZonedDateTime now;

    Catalog(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        String zone = Json.str(data, "time_zone");
        now = ZonedDateTime.now(zone == null ? ZoneId.of("UTC") : ZoneId.of(zone)).truncatedTo(ChronoUnit.MINUTES);
        defaultLanguage = Json.str(data, "default_language");
        Json.objects(data, "languages").forEach(l -> languageCodes.add(Json.str(l, "language_code")));
        for (JsonObject c : Json.objects(data, "channels")) {
            channels.put(Json.integer(c, "id"), c);
            for (JsonObject cat : Json.objects(c, "categories")) {
                categories.put(Json.integer(cat, "id"), cat);
                channelOfCategory.put(Json.integer(cat, "id"), Json.integer(c, "id"));
            }
        }
        index("videos", videos, "created_at", "event_date");
        index("news", news, "news_date");
        index("partner_content", partners, "created_at");
    }

    private void index(String key, Map<Integer, JsonObject> into, String... dateFields) {
        for (JsonObject o : Json.objects(data, key)) {
            for (String f : dateFields) o.addProperty(f, date(Json.str(o, f)));
            into.put(Json.integer(o, "id"), o);
        }
    }

    /** "now", "now-2d", "now+3h-30m" relative to load time, or an ISO date with offset kept as is. */
    private String date(String raw) {
        Matcher m = RELATIVE.matcher(raw);
        if (!m.matches()) return ISO.format(ZonedDateTime.parse(raw));
        ZonedDateTime t = now;
        Matcher s = STEP.matcher(m.group(1));
        while (s.find()) {
            long n = Long.parseLong(s.group(2)) * (s.group(1).equals("-") ? -1 : 1);
            t = t.plus(n, s.group(3).equals("d") ? ChronoUnit.DAYS : s.group(3).equals("h") ? ChronoUnit.HOURS : ChronoUnit.MINUTES);
        }
        return ISO.format(t);
    }

    Integer channelOf(int category) {
        return channelOfCategory.get(category);
    }

    /** The first language of an Accept-Language header that the data offers, else the default one. */
    String language(String acceptLanguage) {
        if (acceptLanguage != null) {
            for (String part : acceptLanguage.split(",")) {
                String code = part.split(";")[0].trim().split("[-_]")[0].toLowerCase(Locale.ROOT);
                if (languageCodes.contains(code)) return code;
            }
        }
        return defaultLanguage;
    }

    JsonElement channelJson(Integer id, boolean withCategories) {
        JsonObject c = id == null ? null : channels.get(id);
        if (c == null) return JsonNull.INSTANCE;
        JsonElement cats = JsonNull.INSTANCE;
        if (withCategories) {
            List<JsonElement> list = new ArrayList<>();
            Json.objects(c, "categories").forEach(cat -> list.add(categoryJson(Json.integer(cat, "id"), false)));
            cats = Json.array(list);
        }
        return Json.of("id", id, "name", c.get("name"), "image", c.get("image"), "color", c.get("color"), "categories", cats);
    }

    JsonElement categoryJson(Integer id, boolean withChannel) {
        JsonObject c = id == null ? null : categories.get(id);
        if (c == null) return JsonNull.INSTANCE;
        JsonElement chans = withChannel ? Json.array(List.of(channelJson(channelOf(id), false))) : JsonNull.INSTANCE;
        return Json.of("id", id, "name", c.get("name"), "image", c.get("image"),
                "featured", Json.bool(c, "featured", false), "channels", chans);
    }

    /** Playlists with preroll names replaced by the preroll objects of the data file. */
    private JsonElement playlists(JsonElement raw) {
        if (raw == null || !raw.isJsonArray()) return JsonNull.INSTANCE;
        JsonObject known = Json.obj(data, "prerolls");
        JsonArray out = new JsonArray();
        for (JsonElement p : raw.getAsJsonArray()) {
            JsonArray prerolls = new JsonArray();
            JsonElement rp = p.getAsJsonObject().get("prerolls");
            if (rp != null && rp.isJsonArray()) {
                for (JsonElement e : rp.getAsJsonArray()) {
                    prerolls.add(e.isJsonPrimitive() ? known.get(e.getAsString()) : e);
                }
            }
            out.add(Json.of("prerolls", prerolls, "videos", p.getAsJsonObject().get("videos")));
        }
        return out;
    }

    JsonObject videoJson(JsonObject v) {
        int id = Json.integer(v, "id");
        return Json.of("id", id, "title", v.get("title"), "description", v.get("description"),
                "created_at", v.get("created_at"), "event_date", v.get("event_date"), "type", v.get("type"),
                "cover_image", v.get("cover_image"), "rating", rating(id), "web_url", v.get("web_url"),
                "channel", channelJson(Json.integer(v, "channel"), false),
                "category", categoryJson(Json.integer(v, "category"), false),
                "playlist", playlists(v.get("playlist")), "place", v.get("place"),
                "display_hour", Json.bool(v, "display_hour", false), "status", v.get("status"));
    }

    JsonObject adJson(JsonObject a) {
        return Json.of("id", a.get("id"), "type", a.get("type"), "playlists", playlists(a.get("playlists")),
                "title", a.get("title"), "description", a.get("description"), "created_at", a.get("created_at"),
                "cover_image", a.get("cover_image"), "link", a.get("link"));
    }

    JsonObject newsJson(JsonObject n) {
        return Json.of("id", n.get("id"), "title", n.get("title"), "description", n.get("description"),
                "text", n.get("text"), "cover_image", n.get("cover_image"), "news_date", n.get("news_date"),
                "link", n.get("link"));
    }

    /** Average of the data file's notes and the notes posted since, one decimal; 0 when unrated. */
    double rating(int videoId) {
        List<Integer> all = new ArrayList<>();
        JsonElement seeds = videos.get(videoId).get("ratings");
        if (seeds != null && seeds.isJsonArray()) seeds.getAsJsonArray().forEach(n -> all.add(n.getAsInt()));
        all.addAll(notes.getOrDefault(videoId, Map.of()).values());
        return all.isEmpty() ? 0 : Math.round(all.stream().mapToInt(i -> i).average().orElse(0) * 10) / 10.0;
    }

    /** Records (or replaces) the user's note and answers the new average. */
    double rate(int videoId, Object user, int note) {
        notes.computeIfAbsent(videoId, k -> new LinkedHashMap<>()).put(user, note);
        return rating(videoId);
    }

    Set<Integer> ratedBy(Object user) {
        Set<Integer> ids = new HashSet<>();
        notes.forEach((video, byUser) -> {
            if (byUser.containsKey(user)) ids.add(video);
        });
        return ids;
    }
}
