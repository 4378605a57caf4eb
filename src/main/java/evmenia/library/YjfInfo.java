package evmenia.library;

/**
 * Payment account state returned with the user: open_account, yijifu_id and yijifu_name are read as public fields.
 */
public class YjfInfo extends BaseData {
    public int open_account;
    public String yijifu_id;
    public String yijifu_name;
}
