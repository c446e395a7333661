package com.hi.locker.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the user owns, by sku, as a query of the billing service found them.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /** The purchase of the given sku, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
