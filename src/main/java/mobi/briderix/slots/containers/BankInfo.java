package mobi.briderix.slots.containers;

/**
 * A chips pack of the bank: its store id, the chips it gives and, once known, its price text.
 */
public class BankInfo {

    private final String id;
    private final int chips;
    private String price_string;

    public BankInfo(String id, int chips) {
        this.id = id;
        this.chips = chips;
    }

    public String getId() {
        return id;
    }

    public int getChips() {
        return chips;
    }

    public boolean isPriced() {
        return price_string != null;
    }

    public String getPriceString() {
        return price_string;
    }

    public void setPriceString(String price_string) {
        this.price_string = price_string;
    }

    public BankInfo copy() {
        BankInfo copy = new BankInfo(id, chips);
        copy.price_string = price_string;
        return copy;
    }
}
