/*
 * Stand-in for the game's native layer (libcocos2djs.so). Each native method declared on the Java
 * side hands Class.method(args) on to the script through Cocos2dxJavascriptJavaBridge.evalString,
 * as the game's native layer does; strings go in single quotes, booleans as true/false.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ARGS 3

/* args: each either a jstring (kind 's') or a boolean (kind 'b', passed as JNI_TRUE/JNI_FALSE). */
static void hand_on(JNIEnv *env, const char *call, const char *kinds, const jstring *strs, const jboolean *bools) {
  const char *texts[MAX_ARGS] = {0};
  size_t len = strlen(call) + 3;
  int n = (int)strlen(kinds);
  for (int i = 0; i < n; i++) {
    if (kinds[i] == 's') {
      texts[i] = strs[i] ? (*env)->GetStringUTFChars(env, strs[i], NULL) : "";
    } else {
      texts[i] = bools[i] ? "true" : "false";
    }
    len += strlen(texts[i]) + 3;
  }
  char *script = malloc(len);
  if (script == NULL) return;
  char *p = script + sprintf(script, "%s(", call);
  for (int i = 0; i < n; i++) {
    p += sprintf(p, kinds[i] == 's' ? "%s'%s'" : "%s%s", i ? "," : "", texts[i]);
    if (kinds[i] == 's' && strs[i]) (*env)->ReleaseStringUTFChars(env, strs[i], texts[i]);
  }
  sprintf(p, ")");

  jstring jscript = (*env)->NewStringUTF(env, script);
  free(script);
  jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxJavascriptJavaBridge");
  if (bridge == NULL) return; /* exception pending */
  jmethodID mid = (*env)->GetStaticMethodID(env, bridge, "evalString", "(Ljava/lang/String;)V");
  if (mid != NULL) (*env)->CallStaticVoidMethod(env, bridge, mid, jscript);
  (*env)->DeleteLocalRef(env, bridge);
  (*env)->DeleteLocalRef(env, jscript);
}

#define STR1(a) (jstring[]){a}, (jboolean[]){0}
#define STR2(a, b) (jstring[]){a, b}, (jboolean[]){0, 0}
#define STR3(a, b, c) (jstring[]){a, b, c}, (jboolean[]){0, 0, 0}

/* com.norvolio.pay.google.GooglePayHelper */
JNIEXPORT void JNICALL Java_com_norvolio_pay_google_GooglePayHelper_onSkuDetailsGet(JNIEnv *env, jclass c, jstring sku) {
  hand_on(env, "GooglePayHelper.onSkuDetailsGet", "s", STR1(sku));
}
JNIEXPORT void JNICALL Java_com_norvolio_pay_google_GooglePayHelper_onPurchaseSuccess(JNIEnv *env, jclass c, jstring type, jstring json, jstring sig) {
  hand_on(env, "GooglePayHelper.onPurchaseSuccess", "sss", STR3(type, json, sig));
}
JNIEXPORT void JNICALL Java_com_norvolio_pay_google_GooglePayHelper_onPurchaseFail(JNIEnv *env, jclass c, jstring type, jstring json, jstring sig) {
  hand_on(env, "GooglePayHelper.onPurchaseFail", "sss", STR3(type, json, sig));
}
JNIEXPORT void JNICALL Java_com_norvolio_pay_google_GooglePayHelper_onPurchaseGet(JNIEnv *env, jclass c, jstring type, jstring json, jstring sig) {
  hand_on(env, "GooglePayHelper.onPurchaseGet", "sss", STR3(type, json, sig));
}

/* com.norvolio.ads.ironsrc.IronSrcAdsHelper */
JNIEXPORT void JNICALL Java_com_norvolio_ads_ironsrc_IronSrcAdsHelper_onIronSrcVideoAdClose(JNIEnv *env, jclass c, jboolean finished) {
  hand_on(env, "IronSrcAdsHelper.onIronSrcVideoAdClose", "b", (jstring[]){0}, (jboolean[]){finished});
}
JNIEXPORT void JNICALL Java_com_norvolio_ads_ironsrc_IronSrcAdsHelper_onIronSrcVideoAdLoad(JNIEnv *env, jclass c, jboolean available) {
  hand_on(env, "IronSrcAdsHelper.onIronSrcVideoAdLoad", "b", (jstring[]){0}, (jboolean[]){available});
}

/* com.norvolio.social.facebook.FBSDKHelper */
JNIEXPORT void JNICALL Java_com_norvolio_social_facebook_FBSDKHelper_onGetLoginStatus(JNIEnv *env, jclass c, jstring result) {
  hand_on(env, "FBSDKHelper.onGetLoginStatus", "s", STR1(result));
}
JNIEXPORT void JNICALL Java_com_norvolio_social_facebook_FBSDKHelper_onLogin(JNIEnv *env, jclass c, jstring id, jstring token) {
  hand_on(env, "FBSDKHelper.onLogin", "ss", STR2(id, token));
}
JNIEXPORT void JNICALL Java_com_norvolio_social_facebook_FBSDKHelper_onGraphRequest(JNIEnv *env, jclass c, jstring json) {
  hand_on(env, "FBSDKHelper.onGraphRequest", "s", STR1(json));
}
JNIEXPORT void JNICALL Java_com_norvolio_social_facebook_FBSDKHelper_onLogout(JNIEnv *env, jclass c) {
  hand_on(env, "FBSDKHelper.onLogout", "", NULL, NULL);
}
JNIEXPORT void JNICALL Java_com_norvolio_social_facebook_FBSDKHelper_onInvite(JNIEnv *env, jclass c, jstring result) {
  hand_on(env, "FBSDKHelper.onInvite", "s", STR1(result));
}

/* com.norvolio.ads.facebook.FacebookAdsHelper */
JNIEXPORT void JNICALL Java_com_norvolio_ads_facebook_FacebookAdsHelper_onFacebookAdLoad(JNIEnv *env, jclass c, jstring unit) {
  hand_on(env, "FacebookAdsHelper.onFacebookAdLoad", "s", STR1(unit));
}
JNIEXPORT void JNICALL Java_com_norvolio_ads_facebook_FacebookAdsHelper_onFacebookAdClose(JNIEnv *env, jclass c, jstring unit) {
  hand_on(env, "FacebookAdsHelper.onFacebookAdClose", "s", STR1(unit));
}

/* com.norvolio.jsbridge.JSBridgeHelper */
JNIEXPORT jint JNICALL Java_com_norvolio_jsbridge_JSBridgeHelper_onLauchQueryGet(JNIEnv *env, jclass c, jstring query) {
  hand_on(env, "JSBridgeHelper.onLauchQueryGet", "s", STR1(query));
  return 0;
}
