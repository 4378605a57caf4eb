/*
 * Wraps one block of tip text under the key information, stored unchanged.
 */
package evmenia.library;

public class ReturnGoodsTipsInfo extends BaseData {
    private String information;

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }
}
