package android.databinding;

/**
 * The app's binding component. Every binding adapter of the app is a static method, so the
 * component carries no getters; bindings pass it through to mapBindings and to their includes.
 */
public interface DataBindingComponent {
}
