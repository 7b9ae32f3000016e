// Part of the stand-in for the broadcaster's REST API (see ApiStubServer), written for this project; not the real service.
package fr.teldezo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * One parsed request: method, path, path parameters, query (a repeated "type[]" is read as the
 * list "type"), headers and body.
 */
final class Req {
    final String method;
    final String path;
    final String body;
    final String origin;
    final HttpExchange exchange;
    private final Map<String, List<String>> query;
    private Matcher params;

    Req(HttpExchange ex, String fallbackOrigin) throws IOException {
        exchange = ex;
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String p = ex.getRequestURI().getPath();
        path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        query = parsePairs(ex.getRequestURI().getRawQuery());
        body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String host = header("Host");
        origin = host == null ? fallbackOrigin : "http://" + host;
    }

    private static Map<String, List<String>> parsePairs(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(k.replaceAll("\\[\\d*]$", ""), x -> new ArrayList<>()).add(v);
        }
        return map;
    }

    Req with(Matcher m) {
        params = m;
        return this;
    }

    String param(int group) {
        return params.group(group);
    }

    int id(int group) {
        return Integer.parseInt(param(group));
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String q(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
    }

    List<String> all(String name) {
        return query.getOrDefault(name, List.of());
    }

    /** An integer query parameter (at least min), or def when absent; anything else is a 400. */
    Integer number(String name, Integer def, int min) {
        String v = q(name);
        if (v == null) return def;
        try {
            int n = Integer.parseInt(v);
            if (n >= min) return n;
        } catch (NumberFormatException ignored) {
        }
        throw ApiError.invalid(name, min > 0 ? "This value should be a positive integer." : "This value should be an integer.");
    }

    /** The body as a JSON object (empty when there is no body). */
    JsonObject json() {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonSyntaxException ignored) {
        }
        throw new ApiError(400, "The request body is not a JSON object");
    }
}
