/*
 * Stand-in for the Facebook SDK's ShareApi: a link share succeeds only for a live token holding
 * publish_actions; the answer is posted to the main looper.
 */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public final class ShareApi {
    private static int sPosts;

    public static void share(ShareLinkContent content, final FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        final Runnable answer;
        if (token == null || token.isExpired() || !token.getPermissions().contains("publish_actions")) {
            answer = () -> callback.onError(new FacebookException("Sharing needs the publish_actions permission"));
        } else if (content.getContentUrl() == null) {
            answer = () -> callback.onError(new FacebookException("No content URL to share"));
        } else {
            final Sharer.Result result = new Sharer.Result(token.getUserId() + "_" + (++sPosts));
            answer = () -> callback.onSuccess(result);
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
