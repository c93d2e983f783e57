package com.google.android.gms.ads.internal.gmsg;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for Google Mobile Ads' shared gmsg handlers: /log writes the script's message to the
 * log; /result hands a script call's reply ({"id", "args"} or {"id", "fail"}) to the callback
 * registered under that request id.
 */
public final class GmsgHandlers {
    public static final GmsgHandler<Object> logHandler = (sender, params) -> Log.d("Ads", "JS: " + params.get("string"));
    public static final ResultHandler resultHandler = new ResultHandler();

    private GmsgHandlers() {}

    public static final class ResultHandler implements GmsgHandler<Object> {
        private final Map<String, ScriptReplyCallback> callbacks = new ConcurrentHashMap<>();

        public void register(String requestId, ScriptReplyCallback callback) {
            callbacks.put(requestId, callback);
        }

        @Override public void onGmsg(Object sender, Map<String, String> params) {
            ScriptReplyCallback callback = callbacks.remove(String.valueOf(params.get("id")));
            if (callback == null) {
                return;
            }
            if (params.containsKey("fail")) {
                callback.onFailure(params.get("fail"));
                return;
            }
            try {
                callback.onReply(new JSONObject(params.get("args")));
            } catch (JSONException e) {
                callback.onFailure(e.getMessage());
            }
        }
    }
}
