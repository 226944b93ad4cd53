// Stand-in for the Allinpay USDK (not served; the POS vendor's SDK jar): the transaction result the
// USDK app answers in the "RESPONSE" extra, as named key/value pairs (REJCODE, REJCODE_CN, ...).
package com.allinpay.usdk.core.data;

import java.io.Serializable;
import java.util.HashMap;

public class ResponseData implements Serializable {
    private final HashMap<String, String> values = new HashMap<>();

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public HashMap getMap() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
