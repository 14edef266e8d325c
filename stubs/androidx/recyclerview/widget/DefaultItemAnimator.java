// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (recyclerview): changes show at once.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
