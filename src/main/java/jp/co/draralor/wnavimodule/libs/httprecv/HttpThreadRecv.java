/*
 * Downloads a list of files concurrently and writes each one into dirOutput. run() drains
 * reqQueue, starting one AsyncGet per name while fewer than six are in flight, and keeps polling
 * until remainCnt reaches zero. Each AsyncGet reports back on its own thread through
 * onAsyncRecvCompleted or onAsyncError. Those methods update the shared counters and queue under
 * this object's lock, and they raise Callback.onReceiveCompleted when the last request settles.
 * The constructor fills the queue, then start() must be called, because run() sets the counters
 * from the queue size.
 */
package jp.co.draralor.wnavimodule.libs.httprecv;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;

/**
 *  http アクセスリクエストをバックグラウンドキューにして受信する。
 *
 *  urlBase + ファイル名 の各ファイルをダウンロードして
 *  dirOutput 配下に ファイル名 + outFileExt で出力する。
 *
 */
public class HttpThreadRecv extends Thread implements Runnable
{
    /**
     * These methods run on this downloader's thread or on AsyncGet worker threads, not on the
     * creating thread. Most calls are made while this object's monitor is held, so implementations
     * should return quickly.
     */
    public interface Callback
    {
        /** 最後の 1 ファイルが受信された時の通知です。エラーの数も引数で渡されます
         * */
        public void onReceiveCompleted(int errorCount);

        /** Filename をパラメータとしているが -1 の場合は Async 起動エラー、
         *      その場合 msg = ""
         */
        public void onError(int status, String msg, String fn);

    }

    private LinkedList<String> reqQueue = new LinkedList<String>();

    private String urlBase;
    private String dirOutput;
    private String outFileExt;

    private Callback _callback = null;

    private final static int MAX_RECV_THREAD		= 6; // 同時リクエスト数

    /**
     * Counts AsyncGet threads that have started and not yet reported back. run() keeps it at or
     * below MAX_RECV_THREAD.
     */
    private int		threadCnt = 0; // 実行中のスレッド数
    /**
     * It is volatile because run() reads it in its loop condition without the lock, while worker
     * threads lower it inside the lock.
     */
    private volatile int     remainCnt = 0; // 未完了のリクエスト数
    private int     errorCnt = 0;  // エラー数

    public final static int ERR_ASYNC_GET_START		= -1;
    public final static int ERR_FILE_NOT_FOUND  	= -2;
    public final static int ERR_OTHER 				= -99;
    public final static int ERR_OUTPUT_FILE 		= -90;

    private static int logId = 0xfd;

    public static void setLogId(int setLogId) {
        logId = setLogId;
    }

    /** @param urlBase - ベース URL (後ろにファイル名を連結してリクエストする)
     *  @param args  - リクエストするファイル名の配列
     * */
    public HttpThreadRecv(String urlBase, String[] args, String dirOutput, String outFileExt, Callback c)
    {
        this.urlBase = urlBase;
        this.dirOutput= dirOutput;
        this.outFileExt= outFileExt;

        for (String x : args) {
            reqQueue.add(x);
        }

        _callback = c;
    }

    /** 注意!
     *  キューをクリアするので 完了待ち同期などが壊れます
     * */
    public void abort() {
        // Only names not yet polled are dropped. AsyncGet threads that are already running still
        // call back.
        reqQueue.clear();
    }

    /** 基本 AsyncGet のコールバックがここを呼んできます
     *  @param status - リトライか否か判断する
     * */
    public void onAsyncError(int status, String msg, String fn_skip, String ext)
    {
        // The last argument receives the file name, because AsyncGet passes url and then filename.
        // That name is what gets re-queued or reported.
        synchronized (this) {
            threadCnt--;
            LogEx.putErrorLogF(logId, "recv error status=%d msg=%s", status, msg);

            switch (status) {
                case 404:
                    // ファイルなし
                    remainCnt--;
                    errorCnt++;

                    if (_callback != null) {
                        _callback.onError(ERR_FILE_NOT_FOUND, msg, ext);
                    }
                    break;

                // 408 is treated as a retry. The name goes to the back of the queue and remainCnt
                // is left unchanged, so run() keeps looping until that request settles another
                // way. No retry limit applies.
                case 408:
                    // 循環リトライ 最後に行く
                    reqQueue.add(ext);
                    break;

                // Covers every other status, including 0, which comes from an exception inside
                // AsyncGet.
                default:
                    // その他のエラー
                    remainCnt--;
                    errorCnt++;

                    if (_callback != null) {
                        _callback.onError(ERR_OTHER, msg, ext);
                    }
            }

            // This check runs after every branch. A 408 never triggers it, because its request is
            // still counted in remainCnt.
            if (_callback != null && remainCnt == 0) {
                _callback.onReceiveCompleted(errorCnt);
            }
        }
    }

    /** 基本 AsyncGet のコールバックがここを呼んできます
     * */
    public void onAsyncRecvCompleted(String url, String fn, byte[] bytes)
    {
        synchronized (this) {
            FileOutputStream fos;

            threadCnt --;
            remainCnt --;
            LogEx.putLogF(logId, "recved url=%s%s size=%d", url, fn, bytes.length);

            try {
                // Example: dirOutput "out", fn "a" and outFileExt ".dat" give "out/a.dat" where
                // the separator is "/". An existing file at that path is overwritten.
                String fullPath = dirOutput + File.separator + fn + outFileExt;
                fos = new FileOutputStream(fullPath);
                try {
                    fos.write(bytes);
                }
                finally {
                    // The stream is closed in finally, so it is released even when write throws. A
                    // failure to open, write or close counts as one error for this file.
                    fos.close();
                }
            }
            catch (Exception e) {
                errorCnt ++;

                if (_callback != null) {
                    _callback.onError(ERR_OUTPUT_FILE, dirOutput, fn);
                }
            }

            // Completion fires when the request that brings remainCnt to 0 has ended, here or in
            // onAsyncError, written or not.
            if (_callback != null && remainCnt == 0) {
                _callback.onReceiveCompleted(errorCnt);
            }
        }
    }

    @Override
    public void run()
    {
        // The counters are set here from the queue as it stands when the thread starts, not when
        // it was constructed.
        threadCnt = 0;
        remainCnt = reqQueue.size();
        errorCnt = 0;
        // Example with 10 names: six AsyncGets start back to back. The loop then sleeps in 200 ms
        // steps until a callback lowers threadCnt, and it exits once all ten have been counted off
        // remainCnt.
        while (remainCnt > 0) {
            boolean canRequest;
            synchronized (this) {
                // This is also false when capacity is free but the queue is empty, as happens
                // while the final requests are still in flight. In that case the loop just sleeps.
                canRequest = threadCnt < MAX_RECV_THREAD && reqQueue.size() > 0;
            }
            if (canRequest) {
                // リクエスト
                String fnReq = null;
                try {
                    synchronized (this) {
                        fnReq = reqQueue.poll();
                    }
                }
                catch (Exception e) {
                    continue;
                }

                LogEx.putLogF(logId, "request url=%s%s", urlBase, fnReq);

                AsyncGet.AsyncCallback cb = new AsyncGet.AsyncCallback() {
                    @Override
                    public void onReceiveCompleted(String url, String filename, byte[] bytes) {
                        onAsyncRecvCompleted(url, filename, bytes);
                    }

                    @Override
                    public void onError(int status, String msg, String url, String filename) {
                        onAsyncError(status, msg, url, filename);
                    }
                };
                Thread recv = new AsyncGet(cb, urlBase, fnReq);

                try {
                    synchronized (this) {
                        // threadCnt is raised before start(), so a fast callback cannot lower it
                        // before it has been counted.
                        threadCnt ++;
                    }
                    recv.start();
                }
                catch (Exception e) {
                    // If the thread cannot start, the name is counted as an error and reported
                    // with ERR_ASYNC_GET_START and an empty message.
                    synchronized (this) {
                        threadCnt --;
                        errorCnt ++;
                    }
                    if (_callback != null) {
                        _callback.onError(ERR_ASYNC_GET_START, "", fnReq);
                    }
                }
            }
            else {
                try {
                    Thread.sleep(200);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
