// Stand-in for the Play Billing client's ProductDetails.
package billingclient;

public final class ProductDetails {
    public final String productId;

    public ProductDetails(String productId) {
        this.productId = productId;
    }
}
