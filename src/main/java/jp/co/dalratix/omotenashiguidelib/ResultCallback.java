package jp.co.dalratix.omotenashiguidelib;

/**
 * 非同期処理の成否の通知
 */
public interface ResultCallback {
    void onResult(boolean success);
}
