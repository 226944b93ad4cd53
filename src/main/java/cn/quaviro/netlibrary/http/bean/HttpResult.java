package cn.quaviro.netlibrary.http.bean;

/**
 * The backend's answer envelope as the chat library reads it: code 0 is success.
 */
public class HttpResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
