/*
 * Sends a JSON POST on a new thread for each request and hands the result back on the main thread
 * through ThreadUtil.post. The callback therefore runs only once the main looper processes the
 * posted task. It is called for every outcome, failures included, so it must not be null.
 */
package com.ly.utils;

import com.ly.core.utils.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {

    public interface HttpCallback {
        void onRequestFinish(HttpResponse response);
    }

    /**
     * POSTs the JSON on a background thread; the callback runs on the main thread, with code -1
     * when the request failed.
     */
    public void postJsonAsync(final String url, final String json, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postJson(url, json);
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    private HttpResponse postJson(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            // Closing the output finishes the request body before getResponseCode waits for the
            // reply.
            out.close();
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null; the
            // loop below then reads nothing and the body is "".
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return new HttpResponse(code, body.toString("UTF-8"));
        } catch (IOException e) {
            // Any IOException, timeouts included, becomes code -1 with a null body, so callers
            // must check the code before reading the body.
            return new HttpResponse(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
