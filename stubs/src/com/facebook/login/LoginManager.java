/*
 * Stand-in for the Facebook SDK's LoginManager. The sign-in service is not rebuilt: the login
 * screen signs in the account whose token is current (set only by a test's own call) and answers
 * success, or cancel when nobody is set; a publish login adds the asked permissions to the token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginManager {
    private static final int REQUEST_CODE = 0xfb01;
    private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final String EXTRA_READ = "read_permissions";
    private static final String EXTRA_PUBLISH = "publish_permissions";
    private static LoginManager sInstance;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            // The SDK builds the result's token from the login screen's answer. This stub reuses
            // whichever token is current and changes it only to add asked publish permissions.
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (resultCode != Activity.RESULT_OK || token == null) {
                callback.onCancel();
                return;
            }
            List<String> publish = data.getStringArrayListExtra(EXTRA_PUBLISH);
            if (publish != null && !token.getPermissions().containsAll(publish)) {
                Set<String> permissions = new HashSet<>(token.getPermissions());
                permissions.addAll(publish);
                token = new AccessToken(token.getToken(), token.getUserId(), permissions, token.getExpires());
                AccessToken.setCurrentAccessToken(token);
            }
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, EXTRA_READ, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, EXTRA_PUBLISH, permissions);
    }

    private void logIn(Activity activity, String kind, Collection<String> permissions) {
        Intent request = new Intent(ACTION_LOGIN).putStringArrayListExtra(kind, new ArrayList<>(permissions));
        int resultCode = AccessToken.getCurrentAccessToken() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        CallbackManager.startForResult(activity, request, REQUEST_CODE, resultCode, request);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
