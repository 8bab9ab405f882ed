package com.galrodex.utilities;

import android.util.Pair;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Posts a form to the game's servers on a background thread and hands the JSON answer on. */
public class DodRequest {
    private static final int TIMEOUT_MS = 15000;

    /**
     * POSTs the pairs, form-encoded in UTF-8, to url. A JSON object body goes to onSuccess; a
     * connection error, a status other than 200 or a body that is not a JSON object to onFail.
     * A pair whose value is null is not sent.
     */
    public static void request(final String url, final List<Pair<Object, Object>> params, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(url, params);
                } catch (Exception e) {
                    callback.onFail(e.toString());
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    callback.onFail("not JSON: " + body);
                    return;
                }
                callback.onSuccess(json);
            }
        }).start();
    }

    private static String post(String url, List<Pair<Object, Object>> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Pair<Object, Object> pair : params) {
            if (pair.second == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(String.valueOf(pair.first), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(pair.second), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP status " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
