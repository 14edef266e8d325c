// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime; the generated interface has no members here).
package androidx.databinding;

public interface DataBindingComponent {
}
