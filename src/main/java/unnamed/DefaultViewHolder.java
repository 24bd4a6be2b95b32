/*
 * Final concrete subclass of ViewHolderBase that adds no members of its own.
 */
package unnamed;

public final class DefaultViewHolder extends ViewHolderBase {
}
