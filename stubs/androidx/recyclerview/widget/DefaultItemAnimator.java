// Stand-in for androidx DefaultItemAnimator (the stand-in RecyclerView plays no item animations).
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
