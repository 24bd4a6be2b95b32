/*
 * Holds the static integer resource id used as the view-tree lifecycle owner tag.
 */
package androidx.lifecycle.runtime;

public final class R$id {

    public static int view_tree_lifecycle_owner = 2131231482;
}
