/*
 * Pairs a clicked second-level spec item with the name of its parent group, so one object carries
 * both the group name and the item that was picked.
 */
package evmenia.library;

public class SpecialNameClickItemInfo extends BaseData {
    private String parent_name;
    private SpecialNameSecondItemInfo item_info;

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public SpecialNameSecondItemInfo getItem_info() {
        return item_info;
    }

    public void setItem_info(SpecialNameSecondItemInfo item_info) {
        this.item_info = item_info;
    }
}
