/*
 * Row type for the xUtils table DB_recordInfo_list. Each row records a handle type, a save flag
 * and a handle time kept as text.
 */
package evmenia.library;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DB_recordInfo_list")
public class DBRecordInfo extends BaseData {
    /**
     * These are the handleType values. A new record starts at 0, which equals TYPE_ADDRESS, until
     * setHandleType is called.
     */
    public static final int TYPE_ADDRESS=0;
    public static final int TYPE_CLASSIFY=1;
    /**
     * Primary key mapped to the _id column. It stays 0 until it is set or loaded.
     */
    @Column(name = "_id", isId = true)
    private int id=0;
    @Column(name = "handleType")
    private int handleType=0;
    /**
     * The Java accessors are isSave and setSave, while the column keeps the name isSave.
     */
    @Column(name = "isSave")
    private boolean isSave=false;
    @Column(name = "handleTime")
    private String handleTime="";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }
}
