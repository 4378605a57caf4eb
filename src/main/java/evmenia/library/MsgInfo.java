/*
 * Holds one message as four independent text fields; nothing is checked or parsed, and any field
 * stays null until set.
 */
package evmenia.library;

public class MsgInfo extends BaseData {
    /**
     * Kept as a string rather than a number, so the order id is passed on exactly as received.
     */
    private String order_id;
    private String message_title;
    private String img_url;
    private String message_content;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }
}
