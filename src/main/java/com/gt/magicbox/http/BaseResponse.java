package com.gt.magicbox.http;

/**
 * The backend's answer envelope: code 0 is success, anything else a failure with its message.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The answer's message (same as getMessage). */
    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }
}
