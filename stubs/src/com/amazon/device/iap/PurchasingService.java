/*
 * Stand-in for Amazon IAP's purchasing service. No Appstore here: this class is the store. The
 * user is this device's (an id made once per process, the marketplace from the device locale's
 * country); the store sells only products a test's own addProduct call added; a purchase fails
 * unless a test's own setNextPurchasePaid call marked it paid, and paid receipts are held until
 * fulfilled. Answers reach the registered listener on the main looper.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PurchasingService {
    private static final String sUserId = UUID.randomUUID().toString();
    private static final Map<String, Product> sProducts = new HashMap<>();
    private static final List<Receipt> sHeld = new ArrayList<>();
    private static PurchasingListener sListener;
    private static boolean sNextPurchasePaid;

    /** A test's own call: the store sells this product. */
    public static void addProduct(String sku, String price, String title) {
        sProducts.put(sku, new Product(sku, price, title));
    }

    /** A test's own call: the next purchase is paid instead of failed. */
    public static void setNextPurchasePaid(boolean paid) {
        sNextPurchasePaid = paid;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    private static UserData user() {
        return new UserData(sUserId, Locale.getDefault().getCountry());
    }

    public static RequestId getUserData() {
        final RequestId id = new RequestId();
        final UserData user = user();
        post(() -> sListener.onUserDataResponse(
                new UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, user)));
        return id;
    }

    public static RequestId getProductData(Set<String> skus) {
        final RequestId id = new RequestId();
        final Map<String, Product> data = new HashMap<>();
        final Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            if (sProducts.containsKey(sku)) {
                data.put(sku, sProducts.get(sku));
            } else {
                unavailable.add(sku);
            }
        }
        post(() -> sListener.onProductDataResponse(
                new ProductDataResponse(id, ProductDataResponse.RequestStatus.SUCCESSFUL, data, unavailable)));
        return id;
    }

    public static RequestId purchase(String sku) {
        final RequestId id = new RequestId();
        final UserData user = user();
        Receipt receipt = null;
        // Paid even for a sku never added; Amazon's service answers INVALID_SKU for an unknown
        // sku.
        if (sNextPurchasePaid) {
            receipt = new Receipt(UUID.randomUUID().toString(), sku);
            sHeld.add(receipt);
        }
        sNextPurchasePaid = false;
        final Receipt paid = receipt;
        post(() -> sListener.onPurchaseResponse(new PurchaseResponse(id, user, paid == null
                ? PurchaseResponse.RequestStatus.FAILED : PurchaseResponse.RequestStatus.SUCCESSFUL, paid)));
        return id;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId id = new RequestId();
        final UserData user = user();
        // Every held receipt whatever reset says; Amazon's service with reset false gives only
        // changes since the last call.
        final List<Receipt> receipts = new ArrayList<>(sHeld);
        post(() -> sListener.onPurchaseUpdatesResponse(
                new PurchaseUpdatesResponse(id, user, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, receipts)));
        return id;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        if (result == FulfillmentResult.FULFILLED) {
            sHeld.removeIf(r -> r.getReceiptId().equals(receiptId));
        }
    }
}
