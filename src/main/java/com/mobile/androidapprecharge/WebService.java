package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL with HTTP GET off the main thread and hands the body to the listener on the main
 * thread; a failed request (no connection, an HTTP error status) calls onError() there instead.
 */
public class WebService {
    private final String url;
    private final OnTaskDoneListener listener;

    public WebService(Context context, String url, OnTaskDoneListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = connect((HttpURLConnection) new URL(url).openConnection());
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    main.post(() -> listener.onTaskDone(body));
                }
            } catch (IOException | RuntimeException ex) {
                main.post(listener::onError);
            }
        }).start();
    }

    /** Prepares the request; a GET needs nothing more. */
    protected HttpURLConnection connect(HttpURLConnection connection) throws IOException {
        return connection;
    }
}
