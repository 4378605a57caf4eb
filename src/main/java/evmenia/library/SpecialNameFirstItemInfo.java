/*
 * A named spec group holding its SpecialNameSecondItemInfo entries; the list is null until set, so
 * check it before iterating.
 */
package evmenia.library;

import java.util.List;

public class SpecialNameFirstItemInfo extends BaseData {
    private String name;
    private List<SpecialNameSecondItemInfo> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SpecialNameSecondItemInfo> getList() {
        return list;
    }

    public void setList(List<SpecialNameSecondItemInfo> list) {
        this.list = list;
    }
}
