/*
 * Keeps a static list of network observers and one receiver for connectivity broadcasts. Each
 * broadcast reads the active network and tells every observer either connected, with the network's
 * kind, or disconnected. addObserver both adds the observer and registers the receiver. Observers
 * added before the app context exists get no events until a later addObserver finds the context.
 */
package cn.quaviro.dfchatlib.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes connectivity changes to the registered observers; registers itself once with the app
 * context (for the app's life) when an observer first comes.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final List<NetStateChangeObserver> OBSERVERS = new ArrayList<>();
    private static Context registeredWith;

    public static synchronized void addObserver(NetStateChangeObserver observer) {
        // Null observers and observers already in the list are skipped.
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
        Context app = cn.quaviro.dfchatlib.app.DfChatLibApp.getInstance().getAppContext();
        // Comparing against registeredWith keeps repeated addObserver calls from registering the
        // receiver again with the same context.
        if (app != null && app != registeredWith) {
            registeredWith = app;
            app.registerReceiver(new NetStateChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void removeObserver(NetStateChangeObserver observer) {
        OBSERVERS.remove(observer);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, or no active network, is treated as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        List<NetStateChangeObserver> observers;
        // The list is copied under the lock, so observers can add or remove themselves in their
        // callbacks without a ConcurrentModificationException and without the lock being held.
        synchronized (NetStateChangeReceiver.class) {
            observers = new ArrayList<>(OBSERVERS);
        }
        for (NetStateChangeObserver observer : observers) {
            if (info != null && info.isConnected()) {
                // Wi-Fi maps to WIFI and mobile to MOBILE; any other connected type maps to OTHER.
                observer.onNetConnected(info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI
                        : info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER);
            } else {
                observer.onNetDisconnected();
            }
        }
    }
}
