/*
 * Keeps a socket.io connection open in the background and hands pushed print jobs to
 * FindPrinterListService. Each start request carries a socketKey extra. The request is moved to an
 * RxJava io thread, which stores the key and builds a fresh Socket2IOManager, disconnecting the
 * previous one first. The manager field and the destroyed flag are shared between that thread and
 * onDestroy under the service's monitor.
 */
package com.gt.printer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.gt.printer.http.socket.Socket2IOManager;
import com.gt.printer.utils.LogUtils;
import com.gt.printer.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMealService extends Service {
    private Socket2IOManager printSocketIOManager;
    private String socketKey;
    private boolean destroyed;

    public OrderMealService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("onCreate");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtils.e("onStartCommand");
        // A null intent carries no socketKey to connect with, so the service stops itself instead.
        if (intent == null) {
            stopSelf();
        } else {
            flags = 1;
            // subscribeOn(io) runs the extra lookup and the connection setup on an io thread, so
            // onStartCommand returns without waiting on the network.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    socketKey = intent.getStringExtra("socketKey");
                    LogUtils.e("拿到socketKey=" + socketKey);
                    printerSocket2();
                }
            }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Every call disconnects the previous manager before building a new one, so onDestroy
     * disconnects the only open one.
     */
    private synchronized void printerSocket2(){
        LogUtils.d("socket.io", "printerSocket2");
        // This is checked under the same lock onDestroy takes, so a start request arriving after
        // destruction cannot open a connection that nothing would close.
        if (destroyed) {
            return;
        }
        try{
            final int type = 1;
            final String socketKey = this.socketKey;
            String random = "MB" + System.currentTimeMillis();
            LogUtils.i("socketKey:" + socketKey);
            if (printSocketIOManager != null) {
                printSocketIOManager.disSocket();
            }
            printSocketIOManager = new Socket2IOManager();
            printSocketIOManager.setSocketOn(socketKey,type,random);
            printSocketIOManager.setSocketEvent(new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The first event argument is parsed as JSON text. Bad JSON or a missing
                    // message field throws JSONException, which is logged, and the event is
                    // dropped.
                    String arg = args[0].toString();
                    try {
                        JSONObject json = new JSONObject(arg);
                        // Quotes are stripped from the message. Only values starting with print_
                        // are forwarded, tagged with the current time in milliseconds, and only
                        // while FindPrinterListService has an instance.
                        String messages = json.getString("message").replace("\"","");
                        if(messages != null && !"".equals(messages) && messages.startsWith("print_")
                                && FindPrinterListService.instance != null){//推送下来的信息
                            FindPrinterListService.instance.getPrintData(String.valueOf(System.currentTimeMillis()),messages);
                        } else {
                            LogUtils.e("333");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.e(Log.getStackTraceString(e));
                    }

                }
            });
            printSocketIOManager.connectSocket();
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e("报错"+Log.getStackTraceString(e));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set under the lock, so either a pending printerSocket2 finishes first and
        // its manager is closed here, or it sees the flag and returns.
        synchronized (this) {
            destroyed = true;
            if (printSocketIOManager != null) {
                printSocketIOManager.disSocket();
                printSocketIOManager = null;
                Logger.log("", "断开socket");
            }
        }
    }
}
