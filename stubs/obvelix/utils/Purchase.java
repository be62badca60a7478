package obvelix.utils;

// Stand-in for Google's in-app billing v3 helper purchase.

public class Purchase {

    private final String sku;
    private final String order_id;

    public Purchase(String sku, String order_id) {
        this.sku = sku;
        this.order_id = order_id;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return order_id;
    }
}
