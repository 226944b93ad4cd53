// Stand-in for the app's backend (the maker's server cannot be had): a failure answer.
package backend;

import com.google.gson.JsonElement;

/** Thrown by a handler to answer {"code":code,"message":message,"data":data}. */
public class ApiException extends Exception {
    public final int code;
    public final JsonElement data;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, JsonElement data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
