package com.calbetor.lib.base;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetWorkHelper {

    /**
     * Decoder of the SDK's hidden strings. It is not written here: it hands its argument back
     * unchanged, so a hidden address stays unusable.
     */
    public static String log1(String data) {
        return data;
    }

    /**
     * POSTs the JSON body (none when null) on a thread of its own and reports through the
     * listener on that thread: the body of a 2xx answer, else the HTTP code (or -1 when the
     * request could not be made) and a message.
     */
    public static void makeHttpPostRequest(Context context, final String url, final JSONObject param,
                                           final NetWorkListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                int code = -1;
                String message = null;
                String response = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    if (param != null) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(param.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = connection.getResponseCode();
                    message = connection.getResponseMessage();
                    if (code / 100 == 2) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[4096];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                body.write(buffer, 0, n);
                            }
                        }
                        response = body.toString("UTF-8");
                    }
                } catch (Exception e) {
                    message = String.valueOf(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (response != null) {
                    listener.onRequestSuccess(response);
                } else {
                    listener.onRequestFailed(code, message);
                }
            }
        }).start();
    }
}
