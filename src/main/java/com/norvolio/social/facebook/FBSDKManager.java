/*
 * Wraps the Facebook SDK for login, Graph API requests, link sharing and game request invites
 * behind one lazily created instance. onCreate must run first: it stores the activity, creates the
 * callback manager that login and invite results pass through, and sets up token and profile
 * trackers. The host activity must then forward onActivityResult so those results arrive. Login,
 * logout, share and invite each keep their listener in a single field, so a newer call replaces
 * the listener of an older one. Results reach listeners as plain strings, often small JSON texts.
 */
package com.norvolio.social.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norvolio.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;

public class FBSDKManager {

    private static String TAG = FBSDKManager.class.getName();
    /**
     * Created on the first getInstance call and kept in this static field; nothing resets it.
     */
    private static FBSDKManager sInstance;

    private Cocos2dxActivity appActivity;
    private LoginManager loginManager;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    /**
     * Shared by both login calls, the login callback and the token tracker, so whichever login
     * call ran last receives every later login and token-refresh result.
     */
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;
    private OnShareListener shareListener;
    private OnInviteListener inviteListener;

    private GameRequestDialog requestDialog;

    public interface OnGetLoginStatusListener {
        void onGetLoginStatus(String strResult);
    }


    public interface OnLoginListener {
        void onLogin(String strFBID, String strFBToken);
    }

    public interface OnGraphRequestListener {
        void onGraphRequest(String objJson);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnShareListener {
        void onShare(String strResult);
    }

    public interface OnInviteListener {
        void onInvite(String strResult);
    }

    /**
     * Lazy creation without locking; the instance holds no SDK objects until onCreate is called on
     * it.
     */
    public static FBSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new FBSDKManager();
        }
        return sInstance;
    }

    public void onCreate(Cocos2dxActivity activity) {
        this.appActivity = activity;

        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();

        requestDialog = new GameRequestDialog(appActivity);

        // Login results arrive through callbackManager, which only sees them when onActivityResult
        // forwards the activity result.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.i(TAG, "Facebook Login Success");
                if (loginListener != null){
                    // The ID and token come from the SDK's current token, not from loginResult.
                    loginListener.onLogin(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getToken());
                }
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "Facebook Login Cancel");
                if (loginListener != null){
                    // Cancel and error reuse onLogin with a marker word in the ID slot and an
                    // empty token, so listeners must check the ID before treating it as a user ID.
                    loginListener.onLogin("Cancle", "");
                }
            }

            @Override
            public void onError(FacebookException e) {
                LogUtil.e(TAG, "Facebook Login Error", e);
                if (loginListener != null){
                    loginListener.onLogin("Error", "");
                }
            }

        });

        // Fires on each current-token change, including the one a fresh login causes, so a
        // listener may see both a login result and a refresh result for one login. A null new
        // token, as after logout, is ignored.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                       AccessToken currentAccessToken) {
                LogUtil.i(TAG, "Fb Token is Refreshed");
                if( FBSDKManager.this.loginListener != null && currentAccessToken != null ){
                    FBSDKManager.this.loginListener.onLogin("Refresh", currentAccessToken.getToken());
                }
            }
        };

        // Only logs the new user's ID; a null profile, as after logout, is skipped.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    LogUtil.i(TAG, "Cur FB User : " + currentProfile.getId());
                }
            }
        };
    }

    /**
     * Must be called from the activity's onActivityResult, or login and invite callbacks never
     * fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops the trackers created in onCreate; the listeners and callback manager stay in place.
     */
    public void onDestroy() {
        profileTracker.stopTracking();
        accessTokenTracker.stopTracking();
    }

    /**
     * False when there is no token or it carries no permission set; true only when publish_actions
     * was granted.
     */
    public boolean isContainPublishPermissions(){
        AccessToken current_token = AccessToken.getCurrentAccessToken();
        if( current_token == null ){
            return false;
        }
        Set<String> permissions = current_token.getPermissions();
        if( permissions != null ){
            return permissions.contains("publish_actions");
        }
        return false;
    }

    /**
     * For example, me/friends?fields=id,name&limit=10 requests me/friends with fields set to
     * id,name and limit set to 10. Text after a second '?' is dropped, and a pair like a=b=c
     * stores only b under a.
     */
    public void graphRequest(String graphPath, final OnGraphRequestListener listener){
        String[] strSplit = graphPath.split("\\?");
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                strSplit[0],
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // On error the listener still runs, with an empty string, so the caller
                        // hears back in both cases.
                        String strResponse = "";
                        if (response.getError() != null) {
                        } else {
                            strResponse = response.getRawResponse();
                        }
                        listener.onGraphRequest(strResponse);
                    }
                }
        );
        Bundle bundle = new Bundle();
        // Query parameters are optional; entries without a value are skipped
        if( strSplit.length > 1 ){
            String[] strParamArray = strSplit[1].split("&");
            for( int i = 0; i < strParamArray.length; i++ ){
                String[] strParam = strParamArray[i].split("=");
                if( strParam.length > 1 ){
                    bundle.putString(strParam[0], strParam[1]);
                }
            }
        }
        request.setParameters(bundle);
        // Runs in the background; the callback above delivers the result later.
        request.executeAsync();
    }

    public boolean isLogined(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public void getLoginStatus(OnGetLoginStatusListener listener){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if( accessToken != null ){
            LogUtil.i(TAG, "token Expires:" + accessToken.getExpires().toString() );
        }

        String strStatus;
        String strLogStatus;
        // A token counts as connected until its expiry time has passed, so an expiry equal to now
        // still reports connected. Example output:
        // {"status":"connected","authResponse":{"userID":"123","accessToken":"abc"}}.
        if( accessToken != null && accessToken.getExpires().getTime() >= new Date().getTime() ){
            strStatus = "{\"status\":\"connected\",\"authResponse\":{\"userID\":\"" + accessToken.getUserId() + "\",\"accessToken\":\"" + accessToken.getToken() + "\"}}";
            strLogStatus = "connected";
        }else{
            strStatus = "{\"status\":\"logout\"}";
            strLogStatus = "logout";
        }
        LogUtil.i(TAG, "login status:" + strLogStatus);
        // The listener is called synchronously, before this method returns.
        listener.onGetLoginStatus(strStatus);
    }

    public void loginWithRead(OnLoginListener inputLoginListener) {
        loginListener = inputLoginListener;
        // The result comes back through the callback registered in onCreate, to the listener
        // stored just above.
        loginManager.logInWithReadPermissions(appActivity, Arrays.asList("email", "public_profile", "user_friends"));
    }

    public void loginWithPublic(OnLoginListener inputLoginListener) {
        loginListener = inputLoginListener;
        // Asks for publish_actions, the permission isContainPublishPermissions checks and ShareApi
        // needs in order to post.
        loginManager.logInWithPublishPermissions(appActivity, Arrays.asList("publish_actions"));
    }

    public void logout(OnLogoutListener inputLogoutListener){
        logoutListener = inputLogoutListener;
        // logOut clears the session locally and returns; the listener is then called right away
        // rather than from an SDK callback.
        loginManager.logOut();
        if( logoutListener != null){
            logoutListener.onLogout();
        }
    }

    /**
     * Posts the link directly through ShareApi, without a dialog, and reports success, cancel or
     * fail as a small JSON result string.
     */
    public void share(String contentUrl, OnShareListener inputShareListener){
        shareListener = inputShareListener;
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentUrl))
                .build();
        ShareApi.share(content, new FacebookCallback<Sharer.Result>(){
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.i(TAG, "Facebook Share Success!");
                if( FBSDKManager.this.shareListener != null){
                    FBSDKManager.this.shareListener.onShare("{\"result\":\"success\"}");
                }
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "Facebook Share Cancel!");
                if( FBSDKManager.this.shareListener != null){
                    FBSDKManager.this.shareListener.onShare("{\"result\":\"cancel\"}");
                }
            }

            @Override
            public void onError(FacebookException e) {
                LogUtil.i(TAG, "Facebook Share Error!", e);
                if( FBSDKManager.this.shareListener != null){
                    FBSDKManager.this.shareListener.onShare("{\"result\":\"fail\"}");
                }
            }
        });
    }

    public void inviteFriends(String toFBIDList, String message, OnInviteListener inputInviteListener ){
        inviteListener = inputInviteListener;
        GameRequestContent content;
        // Only the sentinel nofilter is tested; the ID list is not otherwise placed into the
        // request. Any other value, including an empty string, limits the dialog to people not
        // using the app, and a null list throws NullPointerException.
        if( !toFBIDList.equals("nofilter") ){
            content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setTitle("Invite")
                    .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                    .build();
        }else {
            content = new GameRequestContent.Builder()
                    .setMessage(message)
                    .setTitle("Invite")
                    .build();
        }

        // A new dialog is made per call and registered on the shared callback manager, so its
        // result also depends on onActivityResult being forwarded.
        GameRequestDialog dialog = new GameRequestDialog(appActivity);
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Recipient IDs become a JSON array string such as ["1","2"]. Cancel and error
                // below send nothing, so the listener only hears about successful requests.
                List<String> idList = result.getRequestRecipients();
                String strIDList = new JSONArray(idList).toString();
                if( FBSDKManager.this.inviteListener != null ){
                    FBSDKManager.this.inviteListener.onInvite(strIDList);
                }
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onError(FacebookException e) {
            }
        });
        dialog.show(content);
    }

}
