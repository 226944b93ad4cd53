package cn.quaviro.dfchatlib.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The chat library's event bus: events posted here reach the subscribers of their class.
 */
public final class RxBusChat {
    private static final RxBusChat INSTANCE = new RxBusChat();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBusChat get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
