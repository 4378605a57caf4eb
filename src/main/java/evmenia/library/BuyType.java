package evmenia.library;

/**
 * Where an order being confirmed comes from; getBuyType() is the "type" value the order calls
 * send (1 = from the cart, 2 = buying a past order again).
 */
public enum BuyType {
    CART(1),
    AGAIN(2);

    private final int buyType;

    BuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getBuyType() {
        return buyType;
    }
}
