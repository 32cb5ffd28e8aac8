package androidx.databinding;

/**
 * What AGP's data-binding processor generates in the app module: the component through which
 * bindings reach binding adapters. The app's layouts use no instance binding adapters, so it
 * declares none.
 */
public interface DataBindingComponent {
}
