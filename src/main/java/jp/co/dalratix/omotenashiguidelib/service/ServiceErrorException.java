package jp.co.dalratix.omotenashiguidelib.service;

/**
 * サーバが失敗を返した、または応答が読めない
 */
public class ServiceErrorException extends Exception {

    public ServiceErrorException() {
    }

    public ServiceErrorException(Throwable cause) {
        super(cause);
    }
}
