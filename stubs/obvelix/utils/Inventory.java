package obvelix.utils;

// Stand-in for Google's in-app billing v3 helper inventory: a price per SKU, nothing owned.

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    final Map<String, SkuDetails> sku_map = new HashMap<String, SkuDetails>();

    public SkuDetails getSkuDetails(String sku) {
        return sku_map.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return false;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
