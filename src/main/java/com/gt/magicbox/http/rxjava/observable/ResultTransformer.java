/*
 * Offers four transformers over the envelope, and all of them move delivery to the main thread
 * before testing the code. Two emit only the data and two emit the whole envelope. Each pair has a
 * variant that accepts one extra success code. A failing code becomes a ServerException that
 * carries both the code and the server's message.
 */
package com.gt.magicbox.http.rxjava.observable;

import com.gt.magicbox.http.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * Unwraps the answer envelope on the main thread: code 0 passes on (its data, or the whole
 * answer), any other code ends the chain with a ServerException, which BaseObserver hands to
 * onFailure.
 */
public class ResultTransformer {

    public static <T> ObservableTransformer<BaseResponse<T>, T> transformer() {
        return new ObservableTransformer<BaseResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
                // observeOn comes before flatMap, so the code check and everything downstream run
                // on the main thread, while the request itself stays on io.
                return upstream.observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(BaseResponse<T> response) {
                                // Any non-zero code fails the chain and the data is ignored; for
                                // example, code 1 with message "x" becomes ServerException(1,
                                // "x").
                                if (response.getCode() != 0) {
                                    return Observable.error(new ServerException(response.getCode(), response.getMessage()));
                                }
                                // RxJava carries no null: an answer without data passes as the
                                // envelope's absence, i.e. completes without a value.
                                return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
                            }
                        });
            }
        };
    }

    /**
     * For envelopes read as a raw BaseResponse with no typed data: success emits the envelope
     * itself, so the caller still has its message.
     */
    public static ObservableTransformer<BaseResponse, BaseResponse> transformerNoData() {
        return new ObservableTransformer<BaseResponse, BaseResponse>() {
            @Override
            public ObservableSource<BaseResponse> apply(Observable<BaseResponse> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<BaseResponse, ObservableSource<BaseResponse>>() {
                            @Override
                            public ObservableSource<BaseResponse> apply(BaseResponse response) {
                                if (response.getCode() != 0) {
                                    return Observable.error(new ServerException(response.getCode(), response.getMessage()));
                                }
                                // This never completes empty: an envelope whose data is null still
                                // passes on, unlike with transformer().
                                return Observable.just(response);
                            }
                        });
            }
        };
    }

    /**
     * Like transformer(), for a service whose answers also say success with its own code
     * (the commodity in/out service's 1001).
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> transformer(final int successCode) {
        return new ObservableTransformer<BaseResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(BaseResponse<T> response) {
                                // Two codes pass here, 0 and successCode. With 1001, codes 0 and
                                // 1001 emit, while 1002 fails with a ServerException.
                                if (response.getCode() != 0 && response.getCode() != successCode) {
                                    return Observable.error(new ServerException(response.getCode(), response.getMessage()));
                                }
                                return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
                            }
                        });
            }
        };
    }

    /**
     * Like transformerNoData(), for a service that also says success with its own code.
     */
    public static ObservableTransformer<BaseResponse, BaseResponse> transformerNoData(final int successCode) {
        return new ObservableTransformer<BaseResponse, BaseResponse>() {
            @Override
            public ObservableSource<BaseResponse> apply(Observable<BaseResponse> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<BaseResponse, ObservableSource<BaseResponse>>() {
                            @Override
                            public ObservableSource<BaseResponse> apply(BaseResponse response) {
                                // Same two-code rule as transformer(int), but the envelope is
                                // emitted whatever its data.
                                if (response.getCode() != 0 && response.getCode() != successCode) {
                                    return Observable.error(new ServerException(response.getCode(), response.getMessage()));
                                }
                                return Observable.just(response);
                            }
                        });
            }
        };
    }

    /**
     * A failure answer of the backend.
     */
    public static class ServerException extends RuntimeException {
        /**
         * The failing code as the server sent it; getMessage() holds the server's message, which
         * is null if the answer had none.
         */
        public final int code;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
