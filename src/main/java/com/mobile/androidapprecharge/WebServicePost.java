/*
 * Overrides WebService's connect hook so the same background request becomes a form POST. The map
 * is encoded into key=value pairs joined by &, and written as the UTF-8 body before WebService
 * reads the response code.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** WebService with HTTP POST of the map as an application/x-www-form-urlencoded body. */
public class WebServicePost extends WebService {
    private final HashMap<String, String> params;

    public WebServicePost(Context context, String url, HashMap<String, String> params, OnTaskDoneListener listener) {
        super(context, url, listener);
        this.params = params;
    }

    @Override
    protected HttpURLConnection connect(HttpURLConnection connection) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Pairs follow HashMap order, which is unspecified, and a null value is sent empty;
            // {q: "a b", r: null} gives "q=a+b&r=" or "r=&q=a+b".
            body.append(body.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        // The method and doOutput must be set before getOutputStream connects; once connected,
        // HttpURLConnection rejects both.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }
}
