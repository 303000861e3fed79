/*
 * Serializable asset for app code: audio data comes from a download call that returns true on
 * success and false on failure, and images come back as an Android Bitmap.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 *
 * [Default]
 * アセットコンテンツ
 *
 */
public interface SUDAsset extends Serializable {

    /**
     * 音声アセット(.aac)のダウンロード
     * asyncTaskなどの非同期処理で行ってください
     *
     * @return 成功時はtrue, 失敗時はfalse
     */
    public boolean downloadAudioData();

    public Bitmap getImage();
}
