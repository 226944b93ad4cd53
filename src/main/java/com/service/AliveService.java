/*
 * Keep-alive work for the hellodaemon base service: startWork subscribes a one-minute interval
 * that does nothing on each tick, stopWork disposes it, and isWorkRunning reports whether that
 * subscription is still live.
 */
package com.service;

import android.content.Intent;
import android.os.IBinder;

import com.xdandroid.hellodaemon.AbsWorkService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Keep-alive service: a periodic tick that keeps the process, and with it push and printing,
 * running in the background.
 */
public class AliveService extends AbsWorkService {
    /**
     * Static, so every instance of the service shares one tick.
     */
    private static Disposable tick;

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        // Returning false means the base class is never told to stop the work.
        return false;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        tick = Observable.interval(1, TimeUnit.MINUTES).subscribe();
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        if (tick != null) {
            tick.dispose();
            tick = null;
        }
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return tick != null && !tick.isDisposed();
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
    }
}
