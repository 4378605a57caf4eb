/*
 * xUtils table row storing one search keyword, with _id as its primary key.
 */
package evmenia.library;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DB_SearchKeyInfo_list")
public class SearchKeyInfo extends BaseData {
    /**
     * The annotations below reuse these column names, so queries can refer to the same constants.
     */
    public static final String ID = "_id";
    public static final String SEARCH_KEY = "search_key";
    @Column(name = ID, isId = true)
    private int id=0;
    @Column(name = SEARCH_KEY)
    private String search_key="";

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }
}
