/*
 * Holds one product's fields, built from a comma-separated line by createFrom or filled in
 * directly through the public fields. createFrom sets only the id, quantity, unit and the two
 * flags. Price, currency, micros, title, description and type stay null or 0 until they are
 * assigned from outside. compareWith matches products by id alone.
 */
package jp.co.draralor.wnavimodule.libs.account;

/**
 * プロダクト情報のデータホルダクラス。
 */
public class DigitalProduct {

    public String productId;
    public int quantity;
    public String unit;
    public String type;
    public String price;
    public String priceCurrencyCode;
    public long priceAmountMicros;
    public String title;
    public String description;
    public int subscriptionFlag;
    public int trialFlag;

    /**
     * カンマ区切りの文字列からプロダクト情報を読み込みます。
     * @param stringRep プロダクトID、単位数、単位、サブスクリプションフラグ、トライアルフラグをカンマ区切りで指定します。
     * @return このクラスのインスタンスを返します。
     */
    public static DigitalProduct createFrom(String stringRep) {
        // Expects at least five comma-separated items, e.g. "p1,3,month,1,0" gives productId p1,
        // quantity 3, unit month, subscriptionFlag 1 and trialFlag 0; fewer items throw
        // ArrayIndexOutOfBoundsException, and a non-numeric item 1, 3 or 4 throws
        // NumberFormatException.
        String[] sArray = stringRep.split(",");
        DigitalProduct product = new DigitalProduct();
        product.productId = sArray[0];
        product.quantity = Integer.parseInt(sArray[1]);
        product.unit = sArray[2];
        product.subscriptionFlag = Integer.parseInt(sArray[3]);
        product.trialFlag = Integer.parseInt(sArray[4]);
        return product;
    }

    /**
     * 指定した既存のプロダクトと、このインスタンスが一致するか調べます。
     * @param productId プロダクトID
     * @return プロダクトIDが一致すればtrue
     */
    public boolean compareWith(String productId) {
        // Throws NullPointerException when this product has no id; a null argument just returns
        // false.
        return this.productId.equals(productId);
    }

    /**
     * プロダクトIDを取得します。
     * @return プロダクトID
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 購入額の通貨表記を取得します。
     * @return 購入額の通貨表記
     */
    public String getPrice() {
        return price;
    }

    /**
     * この商品の、購入額の通貨表記に使う国際通貨コードを取得します。
     * @return この商品の国際通貨コード
     */
    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * 商品の価格を micro 単位で取得します。
     * @return 価格(micro 単位)
     */
    public long getPriceAmountMicros() {
        // One unit of currency is 1,000,000 micros, so 1500000 means 1.5 in priceCurrencyCode.
        return priceAmountMicros;
    }

    /**
     * このプロダクトの表示用タイトルを取得します。
     * @return このプロダクトのタイトル
     */
    public String getTitle() {
        return title;
    }

    /**
     * このプロダクトの表示用説明文を取得します。
     * @return このプロダクトの説明文
     */
    public String getDescription() {
        return description;
    }

    /**
     * このプロダクトの種類を文字列で取得します。
     * @return このプロダクトの種類
     */
    public String getType() {
        return type;
    }

}
