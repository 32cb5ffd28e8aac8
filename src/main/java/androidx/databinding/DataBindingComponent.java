package androidx.databinding;

/**
 * The component the data-binding build generates for the app: the app declares no instance
 * binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
