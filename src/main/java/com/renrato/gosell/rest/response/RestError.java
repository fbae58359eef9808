/*
 * Wraps a failed Retrofit answer as its status code and a message.
 */
package com.renrato.gosell.rest.response;

import java.io.IOException;

import retrofit2.Response;

/** A failed answer: its HTTP status and its error body text. */
public class RestError {
    private final int code;
    private final String message;

    public RestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static RestError from(Response<?> response) {
        String body = null;
        try {
            if (response.errorBody() != null) {
                // An OkHttp error body can be read only once, and string() consumes it.
                body = response.errorBody().string();
            }
        } catch (IOException ignored) {
        }
        // Falls back to the HTTP reason phrase when there is no error body or reading it failed;
        // for example, a 404 with no body gives code 404 and the status line's message.
        return new RestError(response.code(), body != null ? body : response.message());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
