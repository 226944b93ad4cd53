// Stand-in for the Allinpay USDK (not served; the POS vendor's SDK jar): the request a caller
// hands to the USDK app in the "REQUEST" extra, as named key/value pairs.
package com.allinpay.usdk.core.data;

import java.io.Serializable;
import java.util.HashMap;

public class RequestData implements Serializable {
    private final HashMap<String, String> values = new HashMap<>();

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
