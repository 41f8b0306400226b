/*
 * Adds four debug buttons, Login, Share, Invite and Logout, to the activity's content view, and
 * each one calls the matching FBSDKHelper entry point when clicked. It creates views, so it must
 * run on the UI thread after the content view exists.
 */
package com.norvolio.social.facebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norvolio.utils.ViewUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FBSDKTester {

    private static String TAG = FBSDKTester.class.getName();

    public static void onCreate(Cocos2dxActivity activity){
        ViewGroup rootView = activity.getContentView();

        Button testLoginBtn = new Button(activity);
        testLoginBtn.setText("Login");
        testLoginBtn.setHeight(100);
        rootView.addView(testLoginBtn);
        // The vertical offsets step by 100 per button, from 100 to 400, so the four buttons stack
        // in order.
        ViewUtil.setPosYOnTestButton(testLoginBtn, 100);

        testLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FBSDKHelper.login();
            }
        });
        // Checked once when the buttons are built; the label does not change after a later login
        // or logout.
        if( FBSDKHelper.isLogined() ){
            testLoginBtn.setText("Logined");
        }

        Button testShareBtn = new Button(activity);
        testShareBtn.setText("Share");
        testShareBtn.setHeight(100);
        rootView.addView(testShareBtn);
        ViewUtil.setPosYOnTestButton(testShareBtn, 200);

        testShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the publish-permission login first when the current token lacks
                // publish_actions.
                FBSDKHelper.share("https://developers.facebook.com");
            }
        });

        Button testInviteBtn = new Button(activity);
        testInviteBtn.setText("Invite");
        testInviteBtn.setHeight(100);
        rootView.addView(testInviteBtn);
        ViewUtil.setPosYOnTestButton(testInviteBtn, 300);

        testInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is not the word nofilter, so the invite dialog is limited to
                // people not using the app.
                FBSDKHelper.invite("AVkzxQWeB5S-8nqzcPwR6vJveef2x7DKtg-PQfzescdrxonRiNexEsfWyNefJvTUvLWpZ3Z0_PsoiNeeAKeZgWbDlgckYY-UpEhvXOu70-sPpw", "Hello");
            }
        });

        Button testLogoutBtn = new Button(activity);
        testLogoutBtn.setText("Logout");
        testLogoutBtn.setHeight(100);
        rootView.addView(testLogoutBtn);
        ViewUtil.setPosYOnTestButton(testLogoutBtn, 400);

        testLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FBSDKHelper.logout();
            }
        });
    }
}
