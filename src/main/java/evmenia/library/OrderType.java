/*
 * Order states, each pairing a display label with an int code from 0 to 8. A static lookup maps a
 * code to its constant name.
 */
package evmenia.library;

public enum OrderType
{
    ALL("全部",0),UN_PAY("待付款",1),UN_PAY_FINAL("待付尾款", 2),UN_DELIVER("待发货", 3),UN_RECEIVIING("待收货", 4),UN_INSTALL("待安装", 5),UN_EVALUATE("待评价", 6),HAD_CANCEL("已取消", 7),HAD_FINISH("已完成", 8);
    private String orderName="";
    private int orderType=0;

    OrderType(String name, int type)
    {
        orderName=name;
        orderType=type;
    }

    /**
     * Scans values() in declaration order and returns name(), not the label. For example, 3 gives
     * "UN_DELIVER", and an unmatched code such as 9 gives null.
     */
    public static String getTypeName(int orderTypeIn)
    {
        for (OrderType orderType : OrderType.values())
        {
            if (orderType.getOrderType() == orderTypeIn)
            {
                return orderType.name();
            }
        }
        return null;
    }

    public String getOrderName() {
        return orderName;
    }

    /**
     * Each enum constant is one shared instance. These setters change it for every user, and
     * getTypeName then matches the new code.
     */
    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
