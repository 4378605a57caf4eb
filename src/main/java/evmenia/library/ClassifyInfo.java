/*
 * Holds six separate lists of ClassifyDetailInfo entries, for category, brand, space, style, call
 * and price. Each list starts null rather than empty and stays null until its setter runs, so
 * callers must check for null before iterating. Getters return the stored list itself, so changes
 * made through a returned list show up in this object.
 */
package evmenia.library;

import java.util.List;

public class ClassifyInfo extends BaseData
{
    /**
     * Each list keeps the order it was given in. Nothing here sorts the entries or removes
     * duplicates.
     */
    private List<ClassifyDetailInfo> cat_list = null;
    private List<ClassifyDetailInfo> brand_list = null;
    private List<ClassifyDetailInfo> space_list = null;
    private List<ClassifyDetailInfo> style_list = null;
    private List<ClassifyDetailInfo> call_list = null;
    private List<ClassifyDetailInfo> price_list = null;


    public List<ClassifyDetailInfo> getPrice_list() {
        return price_list;
    }

    public void setPrice_list(List<ClassifyDetailInfo> price_list) {
        this.price_list = price_list;
    }

    public List<ClassifyDetailInfo> getCat_list() {
        return cat_list;
    }

    public void setCat_list(List<ClassifyDetailInfo> cat_list) {
        this.cat_list = cat_list;
    }

    public List<ClassifyDetailInfo> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<ClassifyDetailInfo> brand_list) {
        this.brand_list = brand_list;
    }

    public List<ClassifyDetailInfo> getSpace_list() {
        return space_list;
    }

    public void setSpace_list(List<ClassifyDetailInfo> space_list) {
        this.space_list = space_list;
    }

    public List<ClassifyDetailInfo> getStyle_list() {
        return style_list;
    }

    public void setStyle_list(List<ClassifyDetailInfo> style_list) {
        this.style_list = style_list;
    }

    public List<ClassifyDetailInfo> getCall_list() {
        return call_list;
    }

    public void setCall_list(List<ClassifyDetailInfo> call_list) {
        this.call_list = call_list;
    }
}
