/*
 * One logistics tracking entry, holding the time and station text of one step, each empty until
 * set.
 */
package evmenia.library;

public class LogisticsDetailInfo extends BaseData
{
    /**
     * Both fields are raw strings, so sorting entries by AcceptTime compares text, not times.
     */
    private  String AcceptTime="";
    private  String AcceptStation="";

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        AcceptTime = acceptTime;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        AcceptStation = acceptStation;
    }
}
