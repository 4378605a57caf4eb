/*
 * One selectable spec value: a numeric item_id, the display text item, and a selected flag that
 * starts false and lives only in this object, so each instance keeps its own selection state.
 */
package evmenia.library;

public class SpecialNameSecondItemInfo extends BaseData {
    private int item_id;
    private String item;
    private boolean selected;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
