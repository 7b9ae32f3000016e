// Part of the stand-in for the broadcaster's REST API (see ApiStubServer), written for this project; not the real service.
package fr.teldezo.stub;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users, OAuth tokens and the /api/users routes. Access tokens expire after the data file's
 * access_token_ttl (or at once through expireAll); refresh tokens are single use and rotate.
 */
final class Accounts {
    static final class User {
        String firstName, lastName, username, email, password;
        final Set<Integer> videoIds = new LinkedHashSet<>();

        JsonObject profile() {
            return Json.of("first_name", firstName, "last_name", lastName, "username", username, "email", email);
        }
    }

    private record Token(User user, String refresh, Instant expires) {}

    private final List<User> users = new ArrayList<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String clientId, clientSecret;
    private final int ttl, minPassword;

    Accounts(JsonObject config) {
        clientId = Json.str(config, "client_id");
        clientSecret = Json.str(config, "client_secret");
        ttl = Json.integer(config, "access_token_ttl");
        minPassword = Json.integer(config, "password_min_length");
        for (JsonObject u : Json.objects(config, "users")) {
            User user = fill(new User(), u);
            user.password = Json.str(u, "password");
            u.getAsJsonArray("video_ids").forEach(id -> user.videoIds.add(id.getAsInt()));
            users.add(user);
        }
    }

    private static User fill(User user, JsonObject o) {
        user.firstName = Json.str(o, "first_name").trim();
        user.lastName = Json.str(o, "last_name").trim();
        user.username = Json.str(o, "username").trim();
        user.email = Json.str(o, "email").trim();
        return user;
    }

    private User find(String login) {
        return users.stream().filter(u -> u.email.equalsIgnoreCase(login) || u.username.equalsIgnoreCase(login))
                .findFirst().orElse(null);
    }

    void expireAll() {
        accessTokens.replaceAll((k, t) -> new Token(t.user(), t.refresh(), Instant.EPOCH));
    }

    private static String bearer(Req r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) throw ApiError.unauthorized("Authentication required");
        return auth.substring(7).trim();
    }

    /** The user of a valid "Bearer <token>" header, else a 401 (which starts the app's refresh path). */
    User user(Req r) {
        Token t = accessTokens.get(bearer(r));
        if (t == null) throw ApiError.unauthorized("The access token provided is invalid.");
        if (t.expires().isBefore(Instant.now())) throw ApiError.unauthorized("The access token provided has expired.");
        return t.user();
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private JsonObject grant(User user) {
        String access = newToken(), refresh = newToken();
        accessTokens.put(access, new Token(user, refresh, Instant.now().plusSeconds(ttl)));
        refreshTokens.put(refresh, user);
        return Json.of("access_token", access, "expires_in", ttl, "token_type", "bearer", "scope", JsonNull.INSTANCE,
                "refresh_token", refresh);
    }

    /** POST oauth/v2/token: grants "password" (username = e-mail or user name) and "refresh_token". */
    Object token(Req r) {
        JsonObject b = r.json();
        if (!clientId.equals(Json.str(b, "client_id")) || !clientSecret.equals(Json.str(b, "client_secret"))) {
            throw new ApiError(400, "The client credentials are invalid");
        }
        String grant = Json.str(b, "grant_type");
        if ("password".equals(grant)) {
            String login = Json.str(b, "username"), password = Json.str(b, "password");
            ApiError e = ApiError.validation();
            e.require("email", login, false);
            e.require("password", password, false);
            e.throwIfAny();
            User user = find(login.trim());
            if (user == null || !user.password.equals(password)) throw new ApiError(400, "Invalid username and password combination");
            return grant(user);
        }
        if ("refresh_token".equals(grant)) {
            User user = refreshTokens.remove(String.valueOf(Json.str(b, "refresh_token")));
            if (user == null) throw new ApiError(400, "Invalid refresh token");
            return grant(user);
        }
        throw new ApiError(400, "Invalid grant_type parameter or parameter missing");
    }

    /** DELETE oauth/v2/disconnect: revokes the presented access token and its refresh token. */
    Object disconnect(Req r) {
        user(r);
        refreshTokens.remove(accessTokens.remove(bearer(r)).refresh());
        return Json.of("message", "Disconnected");
    }

    /** Checks names, user name and e-mail of a create or update body, then (409) that they are not another user's. */
    private void checkIdentity(JsonObject b, User self, ApiError e) {
        for (String f : List.of("first_name", "last_name", "username")) e.require(f, Json.str(b, f), false);
        e.require("email", Json.str(b, "email"), true);
        e.throwIfAny();
        ApiError conflict = new ApiError(409, "Conflict");
        User sameEmail = find(Json.str(b, "email").trim()), sameName = find(Json.str(b, "username").trim());
        conflict.check(sameEmail != null && sameEmail != self, "email", "This e-mail address is already used.");
        conflict.check(sameName != null && sameName != self, "username", "This user name is already used.");
        conflict.throwIfAny();
    }

    /** Checks plain_password {first, second}; errors go under "plain_password-first" / "-second" as the app maps them. */
    private String checkPassword(JsonObject b, ApiError e) {
        JsonObject p = Json.obj(b, "plain_password");
        String first = Json.str(p, "first"), second = Json.str(p, "second");
        if (e.require("plain_password-first", first, false)) {
            e.check(first.length() < minPassword, "plain_password-first",
                    "This value is too short. It should have " + minPassword + " characters or more.");
        }
        if (e.require("plain_password-second", second, false)) {
            e.check(!second.equals(first), "plain_password-second", "The password fields must match.");
        }
        return first;
    }

    /** POST /api/users */
    Object create(Req r) {
        JsonObject b = r.json();
        ApiError e = ApiError.validation();
        String password = checkPassword(b, e);
        checkIdentity(b, null, e);
        User user = fill(new User(), b);
        user.password = password;
        users.add(user);
        return new ApiStubServer.Reply(201, user.profile());
    }

    /** POST /api/users/reset-password/request: the e-mail must be well formed (400) and known (404). */
    Object resetPassword(Req r) {
        String email = Json.str(r.json(), "email");
        ApiError e = ApiError.validation();
        e.require("email", email, true);
        e.throwIfAny();
        if (find(email.trim()) == null) throw new ApiError(404, "User not found").field("email", "No account matches this e-mail address.");
        return Json.of("message", "A reset link has been sent to " + email.trim());
    }

    /** GET /api/users/me/profile */
    Object profile(Req r) {
        return user(r).profile();
    }

    /** PUT /api/users/me/profile (an absent e-mail keeps the current one) */
    Object updateProfile(Req r) {
        User user = user(r);
        JsonObject b = r.json();
        if (Json.str(b, "email") == null) b.addProperty("email", user.email);
        checkIdentity(b, user, ApiError.validation());
        return fill(user, b).profile();
    }

    /** PUT /api/users/me/profile/password */
    Object changePassword(Req r) {
        User user = user(r);
        JsonObject b = r.json();
        ApiError e = ApiError.validation();
        String old = Json.str(b, "old_plain_password");
        if (e.require("old_plain_password", old, false)) {
            e.check(!old.equals(user.password), "old_plain_password", "This value should be the user's current password.");
        }
        String password = checkPassword(b, e);
        e.throwIfAny();
        user.password = password;
        return Json.of("message", "Password changed");
    }
}
