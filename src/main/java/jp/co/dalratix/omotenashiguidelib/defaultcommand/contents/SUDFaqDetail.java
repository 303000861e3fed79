/*
 * One FAQ entry: the question and answer as plain strings, plus an image asset.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

/**
 * [Default]
 * Spotコンテンツ:FAQ:FAQ詳細
 *
 * ┃FAQプロパティからRCC参照SDK
 */
public interface SUDFaqDetail  {
    public String getQuestion();
    public String getAnswer();
    public SUDAsset getImage();
}
