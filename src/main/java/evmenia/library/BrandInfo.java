/*
 * Plain data holder for one brand: its id, name, logo image, description and goods count, all
 * stored as strings. Each field starts as an empty string, so a getter returns null only after a
 * setter has been given null. goods_count is text, so callers must parse it before doing any
 * arithmetic.
 */
package evmenia.library;

public class BrandInfo extends BaseData {
    private String brand_id = "";
    private String brand_name = "";
    private String logo_img = "";
    private String description = "";
    private String goods_count = "";

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }
}
