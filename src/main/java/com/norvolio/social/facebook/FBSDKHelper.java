/*
 * Bridges native game code to the Facebook SDK wrapper in FBSDKManager. Each public entry point
 * except isLogined and share hops onto the Android UI thread with runOnUiThread and calls the
 * shared FBSDKManager instance there. When the manager's listener fires, the code hops back to the
 * Cocos2d-x GL thread with runOnGLThread before calling the matching native method, so every
 * native callback runs on the rendering thread. The native methods are bound through JNI and must
 * exist in the loaded library, or the first callback fails with UnsatisfiedLinkError. share
 * reports nothing back to native code.
 */
package com.norvolio.social.facebook;

import com.norvolio.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FBSDKHelper {

    /**
     * Log tag; getName gives the fully qualified class name.
     */
    private static String TAG = FBSDKHelper.class.getName();

    /**
     * Reads the token state directly on the calling thread, without the UI-thread hop the other
     * entry points use; true only when a current token exists and has not expired.
     */
    public static boolean isLogined(){
        return FBSDKManager.getInstance().isLogined();
    }

    public static native void onGetLoginStatus(String strResult);
    /**
     * The manager answers synchronously with a JSON string: either a connected status carrying the
     * user ID and token, or a logout status.
     */
    public static void getLoginStatus(){
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBSDKManager.getInstance().getLoginStatus(new FBSDKManager.OnGetLoginStatusListener() {
                    @Override
                    public void onGetLoginStatus(final String strResult) {
                        LogUtil.i(TAG, "Facebook Get Login Status Success!");
                        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                        // The result is delivered on the GL thread so native code runs alongside
                        // the rendering loop; the final captured string carries the value across
                        // the hop.
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                FBSDKHelper.onGetLoginStatus(strResult);
                            }
                        });
                    }
                });
            }
        });
    }

    public static native void onLogin(String strFBID, String strFBToken);
    /**
     * Starts a login with read permissions. The manager stores this listener, and it receives the
     * user ID and token on success. On cancel or error it receives a marker word with an empty
     * token. Whenever the SDK's current token later changes, it receives a refresh marker with the
     * new token.
     */
    public static void login(){
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registering replaces any listener left by an earlier login or share call,
                // because the manager keeps only one.
                FBSDKManager.getInstance().loginWithRead(new FBSDKManager.OnLoginListener() {
                    @Override
                    public void onLogin(final String strFBID, final String strFBToken) {
                        LogUtil.i(TAG, "Facebook Login Success!");
                        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                FBSDKHelper.onLogin(strFBID, strFBToken);
                            }
                        });
                    }
                });
            }
        });
    }

    public static native void onGraphRequest( String objJson );
    /**
     * graphPath may carry a query string after '?', which the manager turns into request
     * parameters. onGraphRequest receives the raw response body, or an empty string if the request
     * failed.
     */
    public static void graphRequest(final String graphPath){
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBSDKManager.getInstance().graphRequest(graphPath, new FBSDKManager.OnGraphRequestListener() {
                    @Override
                    public void onGraphRequest(final String objJson) {
                        LogUtil.i(TAG, "Facebook Graph Request " + graphPath + " Success!");
                        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                FBSDKHelper.onGraphRequest(objJson);
                            }
                        });
                    }
                });
            }
        });
    }

    public static native void onLogout();
    /**
     * The manager clears the SDK session and calls the listener immediately on the UI thread, so
     * onLogout reaches native code once the GL thread runs the posted task, without waiting for
     * any server reply.
     */
    public static void logout(){
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBSDKManager.getInstance().logout(new FBSDKManager.OnLogoutListener() {
                    @Override
                    public void onLogout() {
                        LogUtil.i(TAG, "Facebook Logout Success!");
                        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                FBSDKHelper.onLogout();
                            }
                        });
                    }
                });
            }
        });
    }

    public static native void onInvite(String result);
    /**
     * The manager only compares strFBidList with the word nofilter. That value shows the request
     * dialog unfiltered, and anything else limits it to people who do not use the app. onInvite
     * gets a JSON array of recipient IDs and is only called when the dialog succeeds.
     */
    public static void invite(final String strFBidList, final String strMessage){
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FBSDKManager.getInstance().inviteFriends(strFBidList, strMessage, new FBSDKManager.OnInviteListener() {
                    @Override
                    public void onInvite(final String strResult) {
                        LogUtil.i(TAG, "Facebook Invite Success!");
                        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                FBSDKHelper.onInvite(strResult);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Posts a link without reporting back to native code; the local listener only logs.
     */
    public static void share(final String strContentUrl){
        final FBSDKManager.OnShareListener listener = new FBSDKManager.OnShareListener() {
            @Override
            public void onShare(String strResult) {
                LogUtil.i(TAG, "Facebook Share Success!");
            }
        };

        // Sharing through the SDK's direct share call needs the publish_actions permission.
        // Without it, the user is first asked for publish permissions, and the share runs from the
        // login callback.
        if( FBSDKManager.getInstance().isContainPublishPermissions() ){
            Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSDKManager.getInstance().share(strContentUrl, listener);
                }
            });
        }else{
            Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This listener replaces the manager's stored login listener. It therefore
                    // also runs for the cancel, error and token-refresh notifications, and each of
                    // them starts a share attempt.
                    FBSDKManager.getInstance().loginWithPublic(new FBSDKManager.OnLoginListener() {
                        @Override
                        public void onLogin(String strFBID, String strFBToken) {
                            Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
                            // Posting again keeps the share call on the UI thread, whichever
                            // thread delivers the login result.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FBSDKManager.getInstance().share(strContentUrl, listener);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

}
