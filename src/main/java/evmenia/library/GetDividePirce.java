/*
 * Carries one divide_price value as a public string that starts empty.
 */
package evmenia.library;

public class GetDividePirce extends BaseData
{
    public  String divide_price="";
}
