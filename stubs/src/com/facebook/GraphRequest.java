/*
 * Stand-in for the Facebook SDK's GraphRequest. There is no Graph server here: a request without a
 * live token answers with an error, else with a JSON echo of its path and parameters.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Callback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response;
        if (mAccessToken == null || mAccessToken.isExpired()) {
            response = new GraphResponse(null, new FacebookRequestError("An active access token is required"));
        } else {
            try {
                JSONObject params = new JSONObject();
                for (String key : mParameters.keySet()) {
                    params.put(key, String.valueOf(mParameters.get(key)));
                }
                // Nothing is sent over the network here, whereas the SDK sends the request to the
                // Graph API and gives the server's JSON body as the raw response.
                response = new GraphResponse(new JSONObject().put("path", mGraphPath).put("params", params).toString(), null);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (mCallback != null) {
            new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(response));
        }
    }
}
