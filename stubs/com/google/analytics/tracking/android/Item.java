package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v2's Item: one line of a Transaction, for a Tracker that sends
 * nothing.
 */
public final class Item {

    private Item() {
    }

    public static final class Builder {

        public Builder(String sku, String name, long priceInMicros, long quantity) {
        }

        public Builder setProductCategory(String category) {
            return this;
        }

        public Item build() {
            return new Item();
        }
    }
}
