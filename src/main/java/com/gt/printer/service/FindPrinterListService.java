package com.gt.printer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.IBinder;

import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.printer.bean.DeviceBean;
import com.gt.printer.http.LocalPrintConstant;
import com.gt.printer.utils.LogUtils;
import com.gt.printer.utils.Logger;
import com.gt.printer.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The print-job queue. A pushed "print_<id>" message (OrderMealService) is fetched from the print
 * service (getPrintData) as printStr, {"data": "<job JSON>"}, whose job names the printer
 * (connectType, ip, mac; "usb" takes the attached USB printer). Jobs go one at a time, each once
 * LocationPrintService.printFinish says the last one is done, to LocationPrintService with their
 * DeviceBean. A job the print service hands back (addPrintList), or a USB job while no USB printer
 * is attached, is tried again after a pause.
 */
public class FindPrinterListService extends Service {
    public static FindPrinterListService instance;

    private static final long RETRY_DELAY_MS = 3000;
    private static final long DISPATCH_INTERVAL_MS = 200;
    private static final int USB_CLASS_PRINTER = 7;

    private final Queue<String> printList = new ConcurrentLinkedQueue<>();
    private final OkHttpClient client = new OkHttpClient();
    private ScheduledExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                printNext();
            }
        }, 0, DISPATCH_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Fetches the job of a pushed message ("print_" + job id; time: when it came, in ms) and queues
     * it.
     */
    public void getPrintData(final String time, final String message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, Object> map = new TreeMap<>();
                map.put("id", message.substring("print_".length()));
                map.put("time", time);
                Request request = new Request.Builder()
                        .url(LocalPrintConstant.BASE_URL + "api/getPrintData")
                        .header("sign", GT_API_Utils.getYiJIanSign(map))
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString()))
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    String printStr = response.body().string();
                    if (new JSONObject(printStr).optInt("code", -1) == 0) {
                        printList.add(printStr);
                    } else {
                        Logger.log("", "获取打印数据失败：" + printStr);
                    }
                } catch (IOException | JSONException e) {
                    Logger.log("", "获取打印数据出错：" + e);
                }
            }
        });
    }

    /**
     * A job handed back by the print service (printer not reached, USB refused): queued again
     * after a pause.
     */
    public void addPrintList(final String printStr) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                printList.add(printStr);
            }
        }, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void printNext() {
        if (!LocationPrintService.printFinish || printList.isEmpty()) {
            return;
        }
        String printStr = printList.poll();
        DeviceBean deviceBean;
        try {
            deviceBean = deviceOf(new JSONObject(new JSONObject(printStr).getString("data")));
        } catch (JSONException e) {
            LogUtils.e("打印数据有误：" + printStr);
            return;
        }
        if (deviceBean == null) {
            Logger.log("", "没有找到USB打印机");
            ToastUtil.getInstance().showToast("没有找到USB打印机");
            addPrintList(printStr);
            return;
        }
        LocationPrintService.printFinish = false;
        startService(new Intent(this, LocationPrintService.class)
                .putExtra("deviceBean", deviceBean)
                .putExtra("printStr", printStr));
    }

    private DeviceBean deviceOf(JSONObject job) {
        String connectType = job.optString("connectType");
        UsbDevice usbDevice = null;
        if ("usb".equals(connectType)) {
            usbDevice = findUsbPrinter();
            if (usbDevice == null) {
                return null;
            }
        }
        return new DeviceBean(connectType, job.optString("ip", null), job.optString("mac", null), usbDevice);
    }

    /** The first attached USB device with a printer-class interface. */
    private UsbDevice findUsbPrinter() {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == USB_CLASS_PRINTER) {
                    return device;
                }
            }
        }
        return null;
    }
}
