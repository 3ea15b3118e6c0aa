// Stand-in for the Play Billing client's operation-event factory.
package core;

import billingclient.BillingEvents;
import billingclient.BillingResponses;

public final class ResponseCodes {
    private ResponseCodes() {}

    /** The logged event for a billing operation that succeeded. */
    public static BillingEvents forCode(int operation) {
        return BillingEvents.create(0, operation, BillingResponses.OK);
    }
}
