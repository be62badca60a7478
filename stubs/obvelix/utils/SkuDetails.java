package obvelix.utils;

// Stand-in for Google's in-app billing v3 helper SKU details: only the price string.

public class SkuDetails {

    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
