/* Stand-in for Amazon IAP's product: sku, price and title. */
package com.amazon.device.iap.model;

/**
 * Unlike Amazon's Product, there is no description or product type.
 */
public final class Product {
    private final String mSku;
    private final String mPrice;
    private final String mTitle;

    public Product(String sku, String price, String title) {
        mSku = sku;
        mPrice = price;
        mTitle = title;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }
}
