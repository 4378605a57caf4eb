/*
 * Groups brands under one heading name, and son_list holds the BrandInfo entries of that group.
 */
package evmenia.library;

import java.util.ArrayList;

public class BrandStreetInfo extends BaseData {
    private String name = "";
    private ArrayList<BrandInfo> son_list = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<BrandInfo> getSon_list() {
        return son_list;
    }

    public void setSon_list(ArrayList<BrandInfo> son_list) {
        this.son_list = son_list;
    }

    /**
     * Two entries are equal when their names match, whatever their son_list holds. The argument is
     * cast directly, so it must be a non-null BrandStreetInfo.
     */
    @Override
    public boolean equals(Object o) {
        BrandStreetInfo info = (BrandStreetInfo) o;
        return name.equals(info.getName());
    }
}
