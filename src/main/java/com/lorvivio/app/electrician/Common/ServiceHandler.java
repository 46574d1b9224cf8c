/*
 * Sends one HTTP request through Volley and hands the outcome to a callback, optionally behind a
 * modal progress dialog. Both request methods follow the same steps: show the dialog, start a
 * fresh queue, copy the auth header, build the request and send it. Each listener calls finish()
 * before the callback runs.
 */
package com.lorvivio.app.electrician.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley wrapper used by every screen. Each call runs on its own request queue, which is stopped
 * once the answer (or error) has been delivered on the main thread.
 */
public class ServiceHandler {

    /**
     * String-response callback; one of its two methods is called per request.
     */
    public interface VolleyCallback1 {
        void onSuccess(String result);

        void onError(VolleyError error);
    }

    public interface VolleyJsonCallback {
        void onSuccess(JSONObject result);
    }

    private final Context context;

    public ServiceHandler(Context context) {
        this.context = context;
    }

    /**
     * A null body becomes an empty string, which the overload below turns into no body at all.
     */
    public void StringRequest(int method, JSONObject body, String url, boolean showProgress, VolleyCallback1 cb) {
        StringRequest(method, body == null ? "" : body.toString(), url, showProgress, cb);
    }

    public void StringRequest(int method, String body, String url, boolean showProgress, final VolleyCallback1 cb) {
        final ProgressDialog progress = showProgress(showProgress);
        final RequestQueue queue = newQueue();
        // Headers are read once when the request is built, so a token saved while it is in flight
        // isn't used.
        final Map<String, String> headers = headers();
        // Encoded once as UTF-8 to match the charset declared in getBodyContentType; null makes
        // Volley send no body.
        final byte[] bytes = body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
        Request<String> request = new com.android.volley.toolbox.StringRequest(method, url,
                response -> {
                    finish(queue, progress);
                    cb.onSuccess(response);
                },
                error -> {
                    finish(queue, progress);
                    cb.onError(error);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return bytes;
            }
        };
        send(queue, request);
    }

    /**
     * Errors are only logged with the URL; VolleyJsonCallback has just onSuccess.
     */
    public void jsonRequest(int method, JSONObject body, String url, boolean showProgress, final VolleyJsonCallback cb) {
        final ProgressDialog progress = showProgress(showProgress);
        final RequestQueue queue = newQueue();
        final Map<String, String> headers = headers();
        Request<JSONObject> request = new JsonObjectRequest(method, url, body,
                response -> {
                    finish(queue, progress);
                    cb.onSuccess(response);
                },
                error -> {
                    finish(queue, progress);
                    Log.e("ServiceHandler", url + ": " + error);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        send(queue, request);
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        String token = AppPreferences.getInstance().get(context, AppPreferences.AUTH_TOKEN);
        if (token != null && !token.isEmpty()) {
            // With no stored token the request goes out without an Authorization header.
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    private ProgressDialog showProgress(boolean show) {
        // No dialog unless one is asked for and the context is an Activity that isn't finishing,
        // since a dialog needs a live window; finish() copes with the null.
        if (!show || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        progress.setCancelable(false);
        progress.show();
        return progress;
    }

    private static RequestQueue newQueue() {
        // No cache and one network thread, as the queue serves only this request.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
        queue.start();
        return queue;
    }

    private static void send(RequestQueue queue, Request<?> request) {
        // Large uploads (registration images): one long attempt, never a silent resend.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        // With zero retries the backoff multiplier of 1 never applies; caching is turned off on
        // the request as well as in the queue.
        request.setShouldCache(false);
        queue.add(request);
    }

    private static void finish(RequestQueue queue, ProgressDialog progress) {
        // Stopping the queue ends its threads; by now the response is already being delivered.
        queue.stop();
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // the window went away with its activity
            }
        }
    }
}
