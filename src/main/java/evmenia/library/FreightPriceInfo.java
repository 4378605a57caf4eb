/*
 * Freight cost for one goods_id and spec_key pair. The amount is a double that starts at 0.
 */
package evmenia.library;

public class FreightPriceInfo extends BaseData
{
    /**
     * Stored as binary floating point, so 0.1 + 0.2 gives 0.30000000000000004. Round the value
     * before display.
     */
    private double freight=0;
    private String goods_id="";
    private String spec_key="";

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }
}
