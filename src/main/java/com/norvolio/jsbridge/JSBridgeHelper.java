/*
 * Exposes one native method that takes a query string and returns an int.
 */
package com.norvolio.jsbridge;

public class JSBridgeHelper {
    public static native int onLauchQueryGet(String queryStr);

}
