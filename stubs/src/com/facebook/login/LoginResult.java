/*
 * Stand-in for the Facebook SDK's LoginResult: the token a login gave.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken mAccessToken;

    LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }
}
