/*
 * Form-encodes a Bundle, posts it to the fixed CONFIG_URL and returns the raw reply bytes, which
 * readString turns into UTF-8 text.
 */
package theme.util;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts the recommender's parameters to its config server and reads the reply.
 */
public final class HttpUtils {
    public static final String CONFIG_URL = "https://server.example/personal/config.php";

    /**
     * Sends every entry of params form-encoded; returns the reply body, or null when the server
     * answers with anything but 200.
     */
    public static byte[] request(Bundle params) throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // A null value is sent as an empty field: {a=1, b=null} becomes the body a=1&b=; key
            // order follows the Bundle's key set.
            form.appendQueryParameter(key, value == null ? "" : String.valueOf(value));
        }
        byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(CONFIG_URL).openConnection();
        try {
            // Fifteen seconds each to connect and to wait between reads; a timeout surfaces as an
            // IOException to the caller.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be written and its stream closed before getResponseCode, which sends
            // the request and reads the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole reply is buffered in memory, 4 KB at a time.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                return bytes.toByteArray();
            }
        } finally {
            // Runs on every path, including the null return for a non-200 status and thrown
            // IOExceptions.
            connection.disconnect();
        }
    }

    public static String readString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
