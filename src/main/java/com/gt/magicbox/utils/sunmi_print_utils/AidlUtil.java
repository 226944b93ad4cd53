/*
 * Binds to the Sunmi printer service and sends raw printer bytes through it. connectPrinterService
 * starts the bind; the connection callbacks set woyouService when the service comes up and clear
 * it when it goes away. sendRawData works only while woyouService is set, so data sent before the
 * bind completes is logged and dropped.
 */
package com.gt.magicbox.utils.sunmi_print_utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.gt.magicbox.utils.commonutil.LogUtils;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Connection to the built-in printer service of Sunmi devices.
 */
public class AidlUtil {
    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
    private static final AidlUtil INSTANCE = new AidlUtil();

    /**
     * Set and cleared by the connection callbacks, which run on the main thread; null means not
     * bound yet, or the binding was lost.
     */
    private IWoyouService woyouService;

    private final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
    };

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return INSTANCE;
    }

    public void connectPrinterService(Context context) {
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PACKAGE);
        intent.setAction(SERVICE_ACTION);
        // Binding through the application context keeps the binding from ending with an activity.
        context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    public void sendRawData(byte[] data) {
        if (woyouService == null) {
            LogUtils.e("sendRawData: printer service not connected");
            return;
        }
        try {
            woyouService.sendRAWData(data);
        } catch (RemoteException e) {
            LogUtils.e(e);
        }
    }
}
