package jp.co.dalratix.omotenashiguidelib;

/**
 * 同期の進捗を受け取るリスナー
 */
public interface SyncProgressChangeListener {
    /**
     * 同期の進捗が変更された際に呼び出す
     *
     * @param progress 現在の同期進捗
     * @param max 同期進捗の最大値
     */
    void onChangeProgress(int progress, int max);
}
