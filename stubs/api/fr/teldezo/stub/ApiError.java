package fr.teldezo.stub;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An error answer in the shape the app's NetworkError reads: code, message, http_status_code and
 * extended_message.property_errors (field name -> messages). Also collects validation errors.
 */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    final int status;
    private final Map<String, List<String>> fields = new LinkedHashMap<>();

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    static ApiError notFound(String what) {
        return new ApiError(404, what + " not found");
    }

    static ApiError unauthorized(String message) {
        return new ApiError(401, message);
    }

    static ApiError validation() {
        return new ApiError(400, "Validation Failed");
    }

    /** A 400 carrying one field error. */
    static ApiError invalid(String field, String message) {
        return validation().field(field, message);
    }

    ApiError field(String name, String message) {
        fields.computeIfAbsent(name, k -> new ArrayList<>()).add(message);
        return this;
    }

    /** Adds the error when the condition holds; returns whether it did. */
    boolean check(boolean failed, String name, String message) {
        if (failed) field(name, message);
        return failed;
    }

    /** Adds an error when the value is blank or, for an e-mail, malformed; returns whether it was fine. */
    boolean require(String name, String value, boolean email) {
        return !check(value == null || value.isBlank(), name, "This value should not be blank.")
                && !(email && check(!value.trim().matches(EMAIL), name, "This value is not a valid email address."));
    }

    void throwIfAny() {
        if (!fields.isEmpty()) throw this;
    }

    JsonObject body() {
        return Json.of("code", status, "message", getMessage(), "http_status_code", status,
                "extended_message", fields.isEmpty() ? JsonNull.INSTANCE : Json.of("property_errors", fields));
    }
}
