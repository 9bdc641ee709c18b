/*
 * Stand-in for the ThinkingData analytics SDK (not served here): a small working replacement with
 * only the members this project calls. Each event and user call is delivered, in order and off the
 * caller's thread, as one JSON POST to <server url>/sync:
 * {"#app_id": .., "data": [{"#type", "#event_name", "#time", "#distinct_id", "#account_id", "properties"}]}.
 */
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private final String appId;
    private final String serverUrl;
    /**
     * A new random id is made for each instance and each start of the process and is never stored,
     * whereas the ThinkingData SDK keeps its distinct id across app launches.
     */
    private final String distinctId = UUID.randomUUID().toString();
    private volatile String accountId;

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK instance = instances.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(appId, serverUrl);
            instances.put(appId, instance);
        }
        return instance;
    }

    /** @return the instance started for that app id, or null */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return instances.get(appId);
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void track(String eventName, JSONObject properties) {
        send("track", eventName, properties);
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, properties);
    }

    public void user_add(JSONObject properties) {
        send("user_add", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, properties);
    }

    private void send(String type, String eventName, JSONObject properties) {
        final JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("#type", type);
            data.put("#event_name", eventName);
            // The time goes out as epoch milliseconds, whereas the ThinkingData SDK sends "#time"
            // as a formatted local date-time string.
            data.put("#time", System.currentTimeMillis());
            data.put("#distinct_id", distinctId);
            data.put("#account_id", accountId);
            data.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
            body.put("#app_id", appId);
            body.put("data", new JSONArray().put(data));
        } catch (Exception e) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/sync").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception ignored) {
                    // the event is dropped when the report server can't be reached
                }
            }
        });
    }
}
