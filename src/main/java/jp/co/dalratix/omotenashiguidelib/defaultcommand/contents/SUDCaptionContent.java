package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.Map;

/**
 * [Default]
 * CaptionContentName受信時のデータ取得UT
 *
 * Android:
 * 利用可能なシステムコンテンツ一覧デフォルトコマンド参照SDKの自動認識機能使用時のみ
 */
public interface SUDCaptionContent extends Serializable  {
    /**
     * キャプションデータ(テキスト)を現在のロケールから取得します
     * @return String キャプションデータ(テキスト)
     */
    String getText();

    /**
     * キャプションの言語別全情報を取得(Mapのkeyは言語コード)
     * @return MAPで返却(Key=言語コード）
     */
    public Map<String, SUDCaptionContent> getAllLang();
}
