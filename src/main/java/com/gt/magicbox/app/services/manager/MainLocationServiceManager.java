/*
 * Keeps one shared holder that binds the app-wide location service through the application context
 * and keeps the service object returned by its local binder. registerService starts the binding,
 * the connection callback stores or clears the service reference, and unBindService releases the
 * binding. The flag mIsBindService gates both calls, so repeating either call does nothing.
 */
package com.gt.magicbox.app.services.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gt.magicbox.app.services.MainLocationService;
import com.gt.magicbox.base.MyApplication;

/**
 * 应用的定位在 该类进行
 */
public class MainLocationServiceManager {
    private static MainLocationServiceManager manager;
    /**
     * Set as soon as bindService is called, before the connection callback fires, so a second
     * registerService call while the connection is pending does not bind again.
     */
    private boolean mIsBindService = false;//是否绑定成功
    /**
     * Null until onServiceConnected delivers the binder, and set back to null when the service
     * disconnects.
     */
    private MainLocationService mainLocationService;//APP主定位服务

    private MainLocationServiceManager() {

    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock after the first call, and
     * the inner test stops two threads that both passed the outer test from each creating an
     * instance.
     */
    public static MainLocationServiceManager getInstance() {
        if (manager == null) {
            synchronized (MainLocationServiceManager.class) {
                if (manager == null) {
                    manager = new MainLocationServiceManager();
                }
            }
        }
        return manager;
    }

    /**
     * 绑定主定位服务
     */
    public void registerService() {
        if (!mIsBindService) {
            Intent mainLocationIntent = new Intent(MyApplication.getAppContext(), MainLocationService.class);
            MyApplication.getAppContext().bindService(mainLocationIntent, connection, Context.BIND_AUTO_CREATE);
            mIsBindService = true;
        }
    }

    /**
     * The flag is cleared only when unbindService returns normally; if that call throws, the
     * exception is dropped and the flag stays set.
     */
    public void unBindService(Context context) {
        try {
            if (mIsBindService && connection != null) {
                context.unbindService(connection);
                mIsBindService = false;
            }
        } catch (Exception e) {

        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds only when the bound service hands back its LocalBinder; any other
            // binder type would throw ClassCastException here.
            MainLocationService.LocalBinder localBinder = (MainLocationService.LocalBinder) iBinder;
            mainLocationService = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mainLocationService = null;
        }
    };

}
