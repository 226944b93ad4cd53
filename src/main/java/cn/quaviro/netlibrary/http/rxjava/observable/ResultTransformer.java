package cn.quaviro.netlibrary.http.rxjava.observable;

import cn.quaviro.netlibrary.http.bean.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a call on an I/O thread and unwraps its answer on the main thread: code 0 passes its
 * data on, any other code ends the chain with an ApiException.
 */
public class ResultTransformer {

    public static <T> ObservableTransformer<HttpResult<T>, T> transformer() {
        return new ObservableTransformer<HttpResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<HttpResult<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(HttpResult<T> result) {
                                if (result.getCode() != 0) {
                                    return Observable.error(new ApiException(result.getCode(), result.getMessage()));
                                }
                                return result.getData() == null ? Observable.<T>empty() : Observable.just(result.getData());
                            }
                        });
            }
        };
    }

    /** A failure answer of the backend. */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
