package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Analytics v2's Transaction: holds the order and its items for a Tracker that
 * sends nothing.
 */
public final class Transaction {

    private final List<Item> items = new ArrayList<Item>();

    private Transaction() {
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public static final class Builder {
        public Builder(String orderId, long totalCostInMicros) {
        }

        public Builder setAffiliation(String affiliation) {
            return this;
        }

        public Builder setTotalTaxInMicros(long totalTaxInMicros) {
            return this;
        }

        public Builder setShippingCostInMicros(long shippingCostInMicros) {
            return this;
        }

        public Transaction build() {
            return new Transaction();
        }
    }
}
