/*
 * Wraps the support-library LocalBroadcastManager so that an in-app broadcast goes out only when
 * the attached JSON payload size is at most 950000000 bytes. Registering and unregistering
 * receivers pass straight through. The wrapper holds no state of its own beyond the manager it
 * wraps.
 */
package jp.co.dalratix.omotenashiguidelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.dalratix.omotenashiguidelib.contents.IContent;

/**
 * ローカルブロードキャストManager
 * @hide
 */
public class LocalBroadcastManagerEx {

    private final LocalBroadcastManager broadcastManager;

    public LocalBroadcastManagerEx(LocalBroadcastManager broadcastManager) {
        this.broadcastManager = broadcastManager;
    }

    /**
     * Builds a new wrapper on every call. LocalBroadcastManager.getInstance returns the
     * process-wide manager, so every wrapper shares the same receivers.
     */
    public static LocalBroadcastManagerEx getInstance(Context context) {
        return new LocalBroadcastManagerEx(LocalBroadcastManager.getInstance(context));
    }

    /**
     * 呼出し元のアプリケーション内でのデータを配信する
     * @param intent 配布するデータ
     * @param content 配布するコンテンツ
     * @return boolean
     */
    public boolean sendBroadcast(Intent intent, IContent content) {
        // JSONパラメータデータサイズが950000000byteを超えた場合は処理終了
        if (content == null) {
            // With no content there is no size to check, so the intent is sent without any limit.
            return broadcastManager.sendBroadcast(intent);
        }
        // The && short-circuits, so an oversized payload is never handed to the manager. A size of
        // 950000001 returns false without sending. A size of 950000000 is still sent, and the
        // manager's own result is returned.
        return (content.getJsonByteSize() <= 950000000 && broadcastManager.sendBroadcast(intent));
    }

    /**
     * 呼び出し元のアプリケーション内でのデータを配信する
     * @param intent 配布するデータ
     * @param size 配布するデータサイズ
     * @return boolean
     */
    public boolean sendBroadcast(Intent intent, long size) {
        // JSONパラメータデータサイズが950000000byteを超えた場合は処理終了
        return (size <= 950000000 && broadcastManager.sendBroadcast(intent));
    }

    /**
     * 呼び出し元のレシーバーを登録
     * @param mReceiver　ブロードキャストレシーバー
     * @param intentFilter インテントフィルタ
     */
    public void registerReceiver(BroadcastReceiver mReceiver, IntentFilter intentFilter) {
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 呼び出し元のレシーバーを解除
     * @param mReceiver　ブロードキャストレシーバー
     */
    public void unregisterReceiver(BroadcastReceiver mReceiver) {
        broadcastManager.unregisterReceiver(mReceiver);
    }

}
