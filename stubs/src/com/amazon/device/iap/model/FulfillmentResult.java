/* Stand-in for Amazon IAP's fulfillment result. */
package com.amazon.device.iap.model;

/**
 * Amazon's enum also has UNAVAILABLE.
 */
public enum FulfillmentResult {
    FULFILLED
}
