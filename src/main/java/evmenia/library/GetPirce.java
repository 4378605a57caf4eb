/*
 * Holds three public string fields that start empty: shiping_price, insert_price and store_count.
 */
package evmenia.library;

public class GetPirce extends BaseData
{
    public  String shiping_price="";
    public  String insert_price="";
    public  String store_count="";
}
