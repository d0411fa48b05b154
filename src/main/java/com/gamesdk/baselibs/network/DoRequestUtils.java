/*
 * Sends a form-encoded POST on a new thread and hands the JSON reply back on the main thread.
 * doRequest and doRequestWithShortTimeout differ only in the timeout they pass to request. request
 * starts the thread and turns each outcome into exactly one callback. post builds the body from
 * the model's params, opens the connection, rejects any status other than 200, and reads the whole
 * reply as UTF-8 text, which request then parses into a JSONObject.
 */
package com.gamesdk.baselibs.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gamesdk.baselibs.network.model.RequestModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * 在子线程以 POST 表单发送请求，回复解析为 JSONObject 后回到主线程回调
 */
public class DoRequestUtils {
    /**
     * In milliseconds, used for both the connect and read timeouts: 15 s for doRequest.
     */
    private static final int TIMEOUT = 15000;
    /**
     * 5 s, used by doRequestWithShortTimeout for both connect and read.
     */
    private static final int SHORT_TIMEOUT = 5000;

    public static void doRequest(Context context, DataCallback<JSONObject> callback, RequestModel requestModel) {
        request(callback, requestModel, TIMEOUT);
    }

    public static void doRequestWithShortTimeout(Context context, DataCallback<JSONObject> callback, RequestModel requestModel) {
        request(callback, requestModel, SHORT_TIMEOUT);
    }

    private static void request(final DataCallback<JSONObject> callback, final RequestModel requestModel, final int timeout) {
        // Created on the calling thread but bound to the main looper, so both callbacks run on the
        // main thread whichever thread called request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Any of these throws here and becomes callbackError with the exception's
                // toString: a network error, a non-200 status, or a reply that is not a JSON
                // object. result is fully built before the post, so callbackSuccess never sees
                // partial data.
                final JSONObject result = new JSONObject(post(requestModel, timeout));
                mainHandler.post(() -> callback.callbackSuccess(result));
            } catch (final Exception e) {
                mainHandler.post(() -> callback.callbackError(e.toString()));
            }
        }).start();
    }

    private static String post(RequestModel requestModel, int timeout) throws Exception {
        StringBuilder body = new StringBuilder();
        // Entries are joined as key=value with & between them, both sides URL-encoded, in the
        // map's iteration order. A null value is sent as empty text, e.g. {a=1, b=null} gives
        // a=1&b=. An empty map sends an empty body. A null map throws, and request reports that as
        // an error.
        for (Map.Entry<String, Object> entry : requestModel.getParams().entrySet()) {
            Object value = entry.getValue();
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(requestModel.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The stream is closed before getResponseCode, so the whole body has been written
            // before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP status " + status);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies up to 4096 bytes at a time until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toString("UTF-8");
        } finally {
            // Runs after a return and after every thrown exception, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
