/*
 * Holds a single url string for an uploaded file, stored unchanged.
 */
package evmenia.library;

public class UpFileInfo extends BaseData {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
