/*
 * One parameter of a good as a name and value pair; both stay as text, so numeric values are not
 * parsed.
 */
package evmenia.library;

public class GoodParameterInfo extends BaseData {
    private String attr_name;
    private String attr_value;

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }
}
