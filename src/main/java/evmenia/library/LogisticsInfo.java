/*
 * One class carries two shapes of data: a company or pick-up point fits logistics_id and
 * logistics_name, while a shipment fits express_name, express_num, status and express_info. Fields
 * that a given shape does not fill stay at their defaults, 0 for the id and null for the rest.
 */
package evmenia.library;

import java.util.ArrayList;
import java.util.List;

/**
 * One logistics company or pick-up point, or one shipment with its tracking timeline.
 */
public class LogisticsInfo extends BaseData {
    private int logistics_id;
    private String logistics_name;
    private String express_name;
    private String express_num;
    private String status;
    /**
     * Typed as ArrayList rather than List, so the setter needs that concrete type; null until set,
     * so check it before walking the timeline.
     */
    private ArrayList<LogisticsDetailInfo> express_info;

    public int getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_id(int logistics_id) {
        this.logistics_id = logistics_id;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_num() {
        return express_num;
    }

    public void setExpress_num(String express_num) {
        this.express_num = express_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<LogisticsDetailInfo> getExpress_info() {
        return express_info;
    }

    public void setExpress_info(ArrayList<LogisticsDetailInfo> express_info) {
        this.express_info = express_info;
    }
}
