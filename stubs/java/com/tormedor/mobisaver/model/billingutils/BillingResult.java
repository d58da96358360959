/*
 * Stand-in for the app's Google Play billing helper classes (model.billingutils): the outcome of a
 * billing call, with Play's response code (0 = OK).
 */
package com.tormedor.mobisaver.model.billingutils;

public class BillingResult {
    public static final int RESPONSE_OK = 0;
    /** Play's BILLING_UNAVAILABLE: there is no billing service to buy from. */
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;

    private final int response;

    public BillingResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isFailure() {
        return response != RESPONSE_OK;
    }
}
