// Part of the stand-in for the broadcaster's REST API (see ApiStubServer), written for this project; not the real service.
package fr.teldezo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/** Small helpers over Gson's tree model, shared by the stub's classes. */
final class Json {
    /** Nulls are written out, so optional fields appear as null like the real API sends them. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {}

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Integer integer(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber() ? null : e.getAsInt();
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> list.add(x.getAsJsonObject()));
        return list;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject of(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Lower case without accents, for keyword matching and sorting. */
    static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** An instant from an ISO date with offset, a date-time without offset (taken as UTC, as the app sends it) or a date. */
    static Instant instant(String s) {
        try {
            return OffsetDateTime.parse(s).toInstant();
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
            } catch (DateTimeParseException e2) {
                return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant();
            }
        }
    }

    /** A sort key for a field value: numbers by value, ISO dates by instant, text folded; null for missing values. */
    @SuppressWarnings({"rawtypes"})
    static Comparable sortKey(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return p.getAsDouble();
        if (p.isBoolean()) return p.getAsBoolean();
        String s = p.getAsString();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}T.*")) return instant(s);
        return fold(s);
    }

    /** Rebuilds a tree; hook may replace an element (non-null answer) instead of descending into it. */
    static JsonElement map(JsonElement e, Function<JsonElement, JsonElement> hook) {
        JsonElement replaced = hook.apply(e);
        if (replaced != null) return replaced;
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(map(x, hook)));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), map(en.getValue(), hook)));
        return o;
    }

    /** Text given per language ({"fr": "...", "en": "..."}) becomes the text of lang, else of fallback, else any. */
    static JsonElement localize(JsonElement e, String lang, String fallback, List<String> languages) {
        return map(e, x -> {
            if (!x.isJsonObject() || x.getAsJsonObject().size() == 0 || !languages.containsAll(x.getAsJsonObject().keySet())) return null;
            JsonObject o = x.getAsJsonObject();
            return o.has(lang) ? o.get(lang) : o.has(fallback) ? o.get(fallback) : o.entrySet().iterator().next().getValue();
        });
    }

    /** Strings starting with "/" are paths on the stub's host: they become absolute URLs. */
    static JsonElement absolutize(JsonElement e, String origin) {
        return map(e, x -> x.isJsonPrimitive() && x.getAsJsonPrimitive().isString() && x.getAsString().matches("/[A-Za-z].*")
                ? new JsonPrimitive(origin + x.getAsString()) : null);
    }
}
