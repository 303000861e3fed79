package jp.co.draralor.wnavimodule.libs.comm;

/**
 * HTTP 取得。The requests, results and timeout setting are those of the account library's
 * receiver; this name adds nothing else.
 */
public class HttpReceiver extends jp.co.draralor.wnavimodule.libs.account.HttpReceiver {
}
