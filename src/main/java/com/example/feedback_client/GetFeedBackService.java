/*
 * Fetches feedback replies in the background. onCreate builds the request JSON (user id, product
 * name and the last time stored in the "cache" preferences) and creates the handler. Each start
 * command launches a new FeedbackFetcher thread. The first bind starts a FeedbackLoader, and
 * unbinding drops it. sendRequest posts encoded data over HTTPS, reads the whole reply,
 * Base64-decodes and decodes it into responseText, then sends the handler a Message carrying only
 * the caller's what code.
 */
package com.example.feedback_client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;

import feedback.FeedbackHandler;

import support.FeedbackFetcher;
import support.FeedbackLoader;

import common.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedBackService extends Service {

    public JSONArray feedbackArray;

    public JSONObject requestJson;

    public ArrayList messageList;

    public SharedPreferences cachePrefs;

    /**
     * Action string made unique per product by appending PRODUCT_NAME.
     */
    public static final String UPDATE_ACTION = "feedback.intent.action.UPDATE" + "." + MainActivity.PRODUCT_NAME;

    /**
     * Last decoded reply. The reply travels in this field, not in the Message.
     */
    public String responseText;

    public String feedbackText;

    public FeedbackLoader feedbackLoader;

    public FeedbackHandler handler;

    /**
     * 600000 ms is ten minutes.
     */
    public final int timeoutMs = 600000;

    /** 是否绑定了 */
    public boolean bound = false;

    /**
     * Services need a public no-argument constructor so the system can create them.
     */
    public GetFeedBackService() {
    }

    public final void sendRequest(int what, String data) {
        HttpsURLConnection httpsURLConnection;
        try {
            httpsURLConnection = (HttpsURLConnection) new URL(
                    "https://support-site.example/feedback_reply.php"
                    ).openConnection();
            // Connecting and reading each give up after 5 seconds.
            httpsURLConnection.setConnectTimeout(5000);
            httpsURLConnection.setReadTimeout(5000);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setUseCaches(false);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpsURLConnection.setRequestProperty("Charset", "utf-8");
            httpsURLConnection.connect();
            OutputStream outputStream = httpsURLConnection.getOutputStream();
            String body = data;
            // If encoding throws, the unencoded data is sent. A null result ends the call without
            // sending anything.
            try {
                body = AppUtils.encodeRequest(data);
                if (body == null) {
                    return;
                }
            } catch (Exception ignored) {
            }
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(body.getBytes());
            if (httpsURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 reply ends the call without notifying the handler.
                return;
            }
            InputStream inputStream = httpsURLConnection.getInputStream();
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads until read returns -1 at end of stream, collecting the whole body.
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // Flag 0 is Base64.DEFAULT.
            byte[] decoded = Base64.decode(byteArrayOutputStream.toByteArray(), 0);
            try {
                // If decoding fails, responseText keeps its previous value and the message is
                // still sent.
                responseText = AppUtils.decodeResponse(decoded);
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputStream.close();
            outputStream.close();
            httpsURLConnection.disconnect();
            Message message = new Message();
            message.what = what;
            // Failures before this point send no message.
            handler.sendMessage(message);
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Only the first bind creates and starts a loader; later binds reuse it.
        if (feedbackLoader == null) {
            bound = true;
            feedbackLoader = new FeedbackLoader(this, 0);
            feedbackLoader.start();
        }
        // Returning null gives binding clients no interface to call; binding is used only to drive
        // the loader.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.feedbackArray = new JSONArray();
        this.requestJson = new JSONObject();
        this.messageList = new ArrayList();
        this.cachePrefs = getSharedPreferences("cache", Context.MODE_PRIVATE);
        try {
            this.requestJson.put("uid", AppUtils.getUid(this));
            this.requestJson.put("product_name", MainActivity.PRODUCT_NAME);
            // Defaults to 0 when no time has been stored yet.
            this.requestJson.put("time", this.cachePrefs.getLong("time", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler is created once and used by every sendRequest call.
        if(this.handler == null) {
            this.handler = new FeedbackHandler(this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the collected data; requestJson, handler and any running threads are left as they
        // are.
        this.feedbackArray = null;
        this.messageList = null;
        this.responseText = null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command launches a separate fetcher thread, so repeated starts can overlap.
        FeedbackFetcher feedbackFetcher = new FeedbackFetcher(this, 0);
        feedbackFetcher.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        bound = false;
        // Cleared so the next bind creates and starts a fresh loader.
        feedbackLoader = null;
        return super.onUnbind(intent);
    }
}
