/*
 * An empty class with no constants or other members.
 */
package com.norvolio.ads.facebook;

public class FacebookAdsConstants {
}
