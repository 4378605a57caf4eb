/*
 * Data holder for one store: its id, alias name, logo, store_zy text and goods count, all strings
 * that start empty.
 */
package evmenia.library;

public class StoreInfo extends BaseData {
    private String store_id = "";
    private String alias_name = "";
    private String store_logo = "";
    private String store_zy = "";
    /**
     * Kept as text, so parse it before comparing counts. As strings "12" sorts before "9", while
     * Integer.parseInt("12") gives 12.
     */
    private String store_goods_count = "";

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getStore_zy() {
        return store_zy;
    }

    public void setStore_zy(String store_zy) {
        this.store_zy = store_zy;
    }

    public String getStore_goods_count() {
        return store_goods_count;
    }

    public void setStore_goods_count(String store_goods_count) {
        this.store_goods_count = store_goods_count;
    }
}
