/*
 * Picks and publishes one wallpaper from the catalogue. onUpdate takes the catalogue text from the
 * saved config, or downloads it from WpaperConfigService.CONFIG_URL when none is saved. It keeps
 * the entries that have an image URL, picks one uniformly at random and streams it into
 * publishArtwork. All network access goes through open(), which applies the timeouts and turns a
 * non-200 status into an IOException that MuzeiArtSource logs.
 */
package com.welrovan.auto.wallpaper.featuredart;

import android.text.TextUtils;

import com.welrovan.auto.wallpaper.api.MuzeiArtSource;
import com.welrovan.theme.store.config.WpaperConfigService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.WallpaperData;
import theme.util.WallpaperUtils;

/**
 * The "Featured art" source: publishes a wallpaper from the online catalogue, the saved copy of
 * it when there is one, otherwise fetched from the catalogue server.
 */
public class FeaturedArtSource extends MuzeiArtSource {
    /**
     * Milliseconds, applied to both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;
    private final Random random = new Random();

    @Override
    protected void onUpdate() throws IOException {
        String config = WallpaperUtils.readWallpaperConfig();
        // A null or empty saved config triggers the download. The downloaded text is not saved
        // here.
        if (TextUtils.isEmpty(config)) {
            config = new String(download(WpaperConfigService.CONFIG_URL), "UTF-8");
        }
        List<WallpaperData> candidates = new ArrayList<>();
        for (Object o : WallpaperUtils.parseWallpapers(config)) {
            WallpaperData data = (WallpaperData) o;
            if (!TextUtils.isEmpty(data.imageUrl)) {
                candidates.add(data);
            }
        }
        // With no usable entries, the method returns without publishing, and the current artwork
        // stays.
        if (candidates.isEmpty()) {
            return;
        }
        // For example, with 3 candidates, nextInt(3) gives 0, 1 or 2 with equal chance, so the
        // previous wallpaper may be picked again.
        WallpaperData chosen = candidates.get(random.nextInt(candidates.size()));
        HttpURLConnection connection = open(chosen.imageUrl);
        try (InputStream in = connection.getInputStream()) {
            // The boolean result of publishArtwork is not used here.
            publishArtwork(in);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // getResponseCode sends the request, so any status other than 200, such as 204 or 404,
        // fails before any body is read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    /**
     * The whole body is buffered in memory before it is returned.
     */
    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
