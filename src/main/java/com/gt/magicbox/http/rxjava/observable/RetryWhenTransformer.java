/*
 * Builds the function handed to retryWhen. It maps each error from the source either to a value,
 * which makes retryWhen subscribe to the source again, or to the same error, which ends the stream
 * with it.
 */
package com.gt.magicbox.http.rxjava.observable;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: retries a call that failed on the network up to maxRetries times; a failure
 * answer of the backend is not retried.
 */
public class RetryWhenTransformer<T> {
    /**
     * 0 means no retry at all, since 0 < 0 fails on the first IOException.
     */
    private final int maxRetries;

    public RetryWhenTransformer(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public Function<Observable<Throwable>, ObservableSource<?>> transformer() {
        return new Function<Observable<Throwable>, ObservableSource<?>>() {
            // Counts for the whole life of this Function object, over every error it sees; nothing
            // shown resets it.
            private int retries;

            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) {
                return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) {
                        // The && short-circuits, so only IOExceptions raise the counter. With
                        // maxRetries 2, the first two IOExceptions see 0 and 1 and retry; the
                        // third sees 2 and ends the stream.
                        if (throwable instanceof IOException && retries++ < maxRetries) {
                            return Observable.just(retries);
                        }
                        return Observable.error(throwable);
                    }
                });
            }
        };
    }
}
