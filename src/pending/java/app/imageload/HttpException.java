/*
 * IOException for failed HTTP requests, with a message given directly or built from a status code;
 * every constructor passes a null cause.
 */
package app.imageload;

import java.io.IOException;

/**
 * An exception for http errors.
 */
public final class HttpException extends IOException {

    public HttpException(int statusCode) {
        super(androidx.activity.a_2.d(statusCode, "Http request failed with status code: "), null);
    }

    public HttpException(String message) {
        super(message, null);
    }

    public HttpException(String message, int statusCode) {
        super(message, null);
    }
}
