/*
 * Builds form-encoded POST requests for the login and logout paths under AppConstants.BASE_URL.
 * BASE_URL is read on each request, so changing it affects later calls. All requests go through
 * one static Volley queue, created on first use from the first caller's application context. The
 * listener receives the raw reply body, and the error listener receives Volley failures.
 */
package com.altalix.bisapp.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.altalix.bisapp.common.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Form POSTs to the sign-in server at AppConstants.BASE_URL. Replies reach the listener as the
 * string the server sent.
 */
public class HttpVolleyClass {

    private static RequestQueue queue;
    private final Context ctx;

    public HttpVolleyClass(Context ctx) {
        this.ctx = ctx;
    }

    public void callVolleyLogin(Response.Listener<String> listener, Response.ErrorListener errorListener, String userid, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("password", password);
        post("login", params, listener, errorListener);
    }

    public void callVolleyLogout(Response.Listener<String> listener, Response.ErrorListener errorListener, String userid) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // Logout sends only the userid and no auth token.
        post("logout", params, listener, errorListener);
    }

    private void post(String path, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // BASE_URL must end with a slash, because it is joined to the path with no separator.
        StringRequest request = new StringRequest(Request.Method.POST, AppConstants.BASE_URL + path, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley URL-encodes these pairs into the POST body.
                return params;
            }
        };
        // One queue serves every request; each new queue would start its own threads.
        if (queue == null) {
            queue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        queue.add(request);
    }
}
