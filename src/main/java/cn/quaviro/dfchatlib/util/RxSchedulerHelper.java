package cn.quaviro.dfchatlib.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Where a stream's work runs and where its results are seen.
 */
public final class RxSchedulerHelper {
    private RxSchedulerHelper() {
    }

    /** Works on a new thread, delivers on the main thread. */
    public static <T> ObservableTransformer<T, T> newThreadToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
