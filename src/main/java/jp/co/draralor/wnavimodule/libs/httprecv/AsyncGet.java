/*
 * Fetches one file with HTTP GET on its own thread and reports the outcome through AsyncCallback.
 * A success yields the bytes; anything else yields a status and a message. The caller creates it
 * with a callback, base URL and file name, then calls start(), and run() makes a single
 * HttpReceiver.getBytes call.
 */
package jp.co.draralor.wnavimodule.libs.httprecv;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;

/**
 *  指定した URL のファイル(テキストとは限らない) をパラメータにつけて
 *  HTTP GET で受信してそのバイト列をコールバックするだけのシンプルなスレッド
 *
 */
public class AsyncGet extends Thread implements Runnable
{
    private String urlBase;
    private String fileName;

    /** 接続タイムアウト (ミリ秒) */
    public final static int CONNECT_TIMEOUT                 = 5000;

    private AsyncCallback _asyncCallback = null;

    public AsyncGet(AsyncCallback asyncCallback, String urlBase, String fn)
    {
        _asyncCallback = asyncCallback;

        this.urlBase = urlBase;
        this.fileName= fn;
    }

    @Override
    public void run()
    {
        HttpReceiver.ResultBytes res = new HttpReceiver.ResultBytes();
        res.statusCode = -3;
        res.bytesResult = null;
        try {
            res = HttpReceiver.getBytes(urlBase, fileName, CONNECT_TIMEOUT);
            // HttpReceiver signals success with status 0, not 200. Any other value is passed on
            // unchanged as the onError status.
            if (res.statusCode == 0) {
                _asyncCallback.onReceiveCompleted(urlBase, fileName, res.bytesResult);
            }
            else {
                _asyncCallback.onError(res.statusCode, "Status: " + res.statusCode, urlBase, fileName);
            }
        }
        catch (Exception ex) {
            // Any exception is reported with status 0, including one thrown by onReceiveCompleted
            // itself. HttpThreadRecv handles that status as an ordinary error.
            _asyncCallback.onError(0, "Exception: " + ex.getMessage(), urlBase, fileName);
        }
    }

    public interface AsyncCallback
    {
        public void onReceiveCompleted(String url, String filename, byte[] bytes);
        public void onError(int status, String msg, String url, String filename);
    }
}
