// Stand-in for the Play Billing client's purchase-query parameters.
package billingclient;

public final class QueryParams {
    public final String productType;

    public QueryParams(String productType) {
        this.productType = productType;
    }
}
