// Stand-in for the Allinpay USDK app (not served; a POS device): the screen other apps start with
// a "REQUEST" and that answers the terminal's "RESPONSE". No card reader or bank host is behind it,
// so a well-formed request is approved and a request missing a field the transaction needs is
// refused, as the terminal would before reading a card. A test stands for the terminal's state and
// its customer: the working key can lapse (sales then fail until the terminal signs in) and the
// next card can fail to read or be cancelled.
package com.allinpay.usdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.allinpay.usdk.core.data.BaseData;
import com.allinpay.usdk.core.data.Busi_Data;
import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity {
    private static int trace;
    private static boolean keyLoaded = true;
    private static String nextFailure;

    /** The terminal's working key lapses: sales fail with 解析工作密钥失败 until it signs in. */
    public static synchronized void expireWorkingKey() {
        keyLoaded = false;
    }

    /** The next card presented fails with this answer (e.g. 交易取消 or 读卡失败). */
    public static synchronized void failNextCard(String failure) {
        nextFailure = failure;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestData request = (RequestData) getIntent().getSerializableExtra("REQUEST");
        Intent result = new Intent();
        result.putExtra("RESPONSE", transact(request));
        setResult(RESULT_OK, result);
        finish();
    }

    /** The terminal's answer to a request. */
    public static synchronized ResponseData transact(RequestData request) {
        ResponseData response = new ResponseData();
        if (request == null) {
            return refuse(response, "交易失败：请求为空");
        }
        String business = request.getValue("BUSINESS_ID");
        if (BaseData.TRANSTYPE_LOAD_MKEY.equals(business)) {
            keyLoaded = true;
            response.putValue("REJCODE", "00");
            response.putValue("REJCODE_CN", "签到成功");
            return response;
        }
        String[] needs;
        if (Busi_Data.BUSI_ORDER_SALE.equals(business)) {
            needs = new String[]{"ORDER_NO"};
        } else if (Busi_Data.BUSI_AUTH_BANK.equals(business)) {
            needs = new String[]{"AMOUNT"};
        } else if (Busi_Data.BUSI_AUTH_VOID_BANK.equals(business)) {
            needs = new String[]{"ORIG_AUTH_NO", "AMOUNT", "ORIG_DATE"};
        } else {
            return refuse(response, "交易失败：不支持的业务");
        }
        for (String key : needs) {
            String value = request.getValue(key);
            if (value == null || value.trim().isEmpty()) {
                return refuse(response, "交易失败：缺少" + key);
            }
        }
        if (request.getValue("AMOUNT") != null && cents(request.getValue("AMOUNT")) == null) {
            return refuse(response, "交易失败：金额错误");
        }
        if (!keyLoaded) {
            return refuse(response, "解析工作密钥失败");
        }
        if (nextFailure != null) {
            String failure = nextFailure;
            nextFailure = null;
            return refuse(response, failure);
        }
        Date now = new Date();
        trace++;
        response.putValue("REJCODE", "00");
        response.putValue("REJCODE_CN", "交易成功");
        response.putValue("BUSINESS_ID", business);
        response.putValue("TRACE_NO", String.format(Locale.US, "%06d", trace));
        response.putValue("REF_NO", new SimpleDateFormat("HHmmss", Locale.US).format(now) + String.format(Locale.US, "%06d", trace));
        response.putValue("DATE", new SimpleDateFormat("MMdd", Locale.US).format(now));
        response.putValue("TIME", new SimpleDateFormat("HHmmss", Locale.US).format(now));
        response.putValue("TRANS_CHECK", request.getValue("TRANS_CHECK") == null ? "" : request.getValue("TRANS_CHECK"));
        if (request.getValue("ORDER_NO") != null) {
            response.putValue("ORDER_NO", request.getValue("ORDER_NO"));
        }
        if (Busi_Data.BUSI_AUTH_VOID_BANK.equals(business)) {
            response.putValue("AUTH_NO", request.getValue("ORIG_AUTH_NO"));
            response.putValue("AMOUNT", cents(request.getValue("AMOUNT")));
        } else if (Busi_Data.BUSI_AUTH_BANK.equals(business)) {
            response.putValue("AUTH_NO", String.format(Locale.US, "%06d", (trace * 7919) % 1000000));
            response.putValue("AMOUNT", cents(request.getValue("AMOUNT")));
        }
        return response;
    }

    /** The terminal's amount field: 12 digits of cents ("12.5" and "000000001250" give "000000001250"); null
     * when it is no positive amount. */
    private static String cents(String amount) {
        String a = amount.trim();
        try {
            long value = a.contains(".") ? Math.round(Double.parseDouble(a) * 100) : Long.parseLong(a);
            return value <= 0 ? null : String.format(Locale.US, "%012d", value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static ResponseData refuse(ResponseData response, String reason) {
        response.putValue("REJCODE", "E3");
        response.putValue("REJCODE_CN", reason);
        return response;
    }
}
