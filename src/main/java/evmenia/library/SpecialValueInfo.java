package evmenia.library;

/**
 * One spec combination of a good (key) with its price text and stock.
 */
public class SpecialValueInfo extends BaseData {
    private String key;
    private String price;
    private int store_count;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStore_count() {
        return store_count;
    }

    public void setStore_count(int store_count) {
        this.store_count = store_count;
    }
}
