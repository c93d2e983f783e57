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
public final class zzf {
    public static final zzv<Object> zzblu = (sender, params) -> Log.d("Ads", "JS: " + params.get("string"));
    public static final ResultHandler zzbmc = new ResultHandler();

    private zzf() {}

    public static final class ResultHandler implements zzv<Object> {
        private final Map<String, zzag> callbacks = new ConcurrentHashMap<>();

        public void zza(String requestId, zzag callback) {
            callbacks.put(requestId, callback);
        }

        @Override public void zza(Object sender, Map<String, String> params) {
            zzag callback = callbacks.remove(String.valueOf(params.get("id")));
            if (callback == null) {
                return;
            }
            if (params.containsKey("fail")) {
                callback.zzau(params.get("fail"));
                return;
            }
            try {
                callback.zzd(new JSONObject(params.get("args")));
            } catch (JSONException e) {
                callback.zzau(e.getMessage());
            }
        }
    }
}
