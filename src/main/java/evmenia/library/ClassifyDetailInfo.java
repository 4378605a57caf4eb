/*
 * One category: an id and name kept as strings, plus its child entries as SonListInfo objects.
 */
package evmenia.library;

import java.util.List;

public class ClassifyDetailInfo extends BaseData {
    private String id;
    private String name;
    /**
     * Null until set, as it has no initializer, so callers must check before iterating.
     */
    private List<SonListInfo> son_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SonListInfo> getSon_list() {
        return son_list;
    }

    public void setSon_list(List<SonListInfo> son_list) {
        this.son_list = son_list;
    }
}
