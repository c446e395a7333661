package com.hi.locker.billing;

/**
 * One owned in-app product: its sku, the store's order id and purchase token, and the developer payload.
 */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final String token;
    private final String payload;

    public Purchase(String sku, String orderId, String token, String payload) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.payload = payload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku + " (order: " + orderId + ")";
    }
}
