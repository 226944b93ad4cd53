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
 * Passes connectivity changes to the registered observers; registers itself with the app
 * context while anyone observes.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final List<NetStateChangeObserver> OBSERVERS = new ArrayList<>();
    private static NetStateChangeReceiver registered;
    private static Context registeredWith;

    public static synchronized void addObserver(NetStateChangeObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
        if (registered == null && cn.quaviro.dfchatlib.app.DfChatLibApp.getInstance().getAppContext() != null) {
            registered = new NetStateChangeReceiver();
            registeredWith = cn.quaviro.dfchatlib.app.DfChatLibApp.getInstance().getAppContext();
            registeredWith.registerReceiver(registered, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void removeObserver(NetStateChangeObserver observer) {
        OBSERVERS.remove(observer);
        if (OBSERVERS.isEmpty() && registered != null) {
            registeredWith.unregisterReceiver(registered);
            registered = null;
            registeredWith = null;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        List<NetStateChangeObserver> observers;
        synchronized (NetStateChangeReceiver.class) {
            observers = new ArrayList<>(OBSERVERS);
        }
        for (NetStateChangeObserver observer : observers) {
            if (info != null && info.isConnected()) {
                observer.onNetConnected(info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI
                        : info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER);
            } else {
                observer.onNetDisconnected();
            }
        }
    }
}
