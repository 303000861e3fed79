package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * API 応答の共通形式: {"result_at": ..., "success": ..., "result": ...}
 */
public class Result<T> {

    public final String resultAt;
    public final boolean isSuccess;
    public final T result;

    public Result(@JsonProperty("result_at") String resultAt,
                  @JsonProperty("success") boolean isSuccess,
                  @JsonProperty("result") T result) {
        this.resultAt = resultAt;
        this.isSuccess = isSuccess;
        this.result = result;
    }

    /** 成功でなければ ServiceErrorException */
    public T getSuccessfulResultOrThrow() throws ServiceErrorException {
        if (!isSuccess || result == null) {
            throw new ServiceErrorException();
        }
        return result;
    }

    /** 成功でなければ ServiceErrorException、成功なら応答時刻 */
    public String getSuccessfulResultAtOrThrow() throws ServiceErrorException {
        if (!isSuccess) {
            throw new ServiceErrorException();
        }
        return resultAt;
    }
}
