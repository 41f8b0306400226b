/*
 * Stand-in for the Facebook SDK's GameRequestDialog. Its screen is started for a result carrying
 * the request (title, message, filters); a signed-in person sends it to the recipients picked by a
 * test's own call (none by default); when nobody is signed in it answers cancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameRequestDialog {
    private static final int REQUEST_CODE = 0xfb02;
    private static final String EXTRA_RECIPIENTS = "request_recipients";
    private static List<String> sPicked = Collections.emptyList();

    private final Activity mActivity;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    /** The friends the person picks in the dialog; a test's own call. */
    public static void setPickedRecipients(String... ids) {
        sPicked = Arrays.asList(ids);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Result(data.getStringArrayListExtra(EXTRA_RECIPIENTS)));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent request = new Intent("com.facebook.share.GAME_REQUEST")
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage());
        if (content.getFilters() != null) {
            request.putExtra("filters", content.getFilters().name());
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        boolean signedIn = token != null && !token.isExpired();
        Intent result = new Intent().putStringArrayListExtra(EXTRA_RECIPIENTS, new ArrayList<>(sPicked));
        CallbackManager.startForResult(mActivity, request, REQUEST_CODE,
                signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
    }

    /**
     * Unlike the SDK's Result, this one has no getRequestId.
     */
    public static class Result {
        private final List<String> mRecipients;

        Result(List<String> recipients) {
            mRecipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return mRecipients;
        }
    }
}
