package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v2's Tracker: takes a transaction and sends nothing.
 */
public class Tracker {

    Tracker() {
    }

    public void trackTransaction(Transaction transaction) {
    }
}
