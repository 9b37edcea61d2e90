package android.databinding;

/**
 * Generated-style component: the app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
