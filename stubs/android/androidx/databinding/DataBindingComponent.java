package androidx.databinding;

/**
 * Stand-in for the data-binding component interface (androidx.databinding:databinding-runtime is
 * not served; the data-binding compiler generates this type for an app with binding adapters).
 * The app's bindings take it and pass it on; the app has no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
