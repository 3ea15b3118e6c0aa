// Stand-in for the Play Billing client's product-details query parameters.
package support;

public final class QueryParams {
    public final String productId;
    public final String productType;

    public QueryParams(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
