// Stand-in for the Play Billing client's response codes, as ready-made results.
package billingclient;

public final class BillingResponses {
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult USER_CANCELED = new BillingResult(1, "No Play Store here: the purchase flow ends unpaid.");
    public static final BillingResult INVALID_PRODUCT_TYPE = new BillingResult(5, "Invalid product type.");
    public static final BillingResult SERVICE_DISCONNECTED = new BillingResult(-1, "Service not connected.");
    public static final BillingResult NOT_READY = new BillingResult(-1, "Billing client not ready.");
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3, "Timed out.");

    private BillingResponses() {}
}
