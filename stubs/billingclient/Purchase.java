// Stand-in for the Play Billing client's Purchase.
package billingclient;

public final class Purchase {
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    public final String productId;
    public final int state;

    public Purchase(String productId, int state) {
        this.productId = productId;
        this.state = state;
    }
}
