/*
 * Stores a coroutine context as a chain of nodes, each holding its newest element and the older
 * context to its left, and ending in a lone element. Lookup, removal and equality walk the chain
 * from the newest element leftward. Fold visits the left end first, and plus and toString are
 * built on fold. Equality compares contents by key, so element order does not matter.
 */
package unnamed;

import java.io.Serializable;

public final class CombinedContext implements CoroutineContext, Serializable {
    /**
     * Older part of the context: either another node or, at the chain's end, a plain element, as
     * equals assumes when it casts.
     */
    public final CoroutineContext left;
    /**
     * Newest element, checked by get before anything in left.
     */
    public final Element element;

    public CombinedContext(Element element, CoroutineContext coroutineContext) {
        this.left = coroutineContext;
        this.element = element;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean zAreEqual;
        if (this != obj) {
            if (!(obj instanceof CombinedContext)) {
                return false;
            }
            CombinedContext combinedContext = (CombinedContext) obj;
            // Counts start at 2 because one node already holds two elements, its own and the final
            // one in left; each further node adds one, so a chain of three nodes counts 4.
            int i = 2;
            CombinedContext combinedContext2 = combinedContext;
            int i2 = 2;
            while (true) {
                CoroutineContext next = combinedContext2.left;
                combinedContext2 = next instanceof CombinedContext ? (CombinedContext) next : null;
                if (combinedContext2 == null) {
                    break;
                }
                i2++;
            }
            CombinedContext this_ = this;
            while (true) {
                CoroutineContext next2 = this_.left;
                this_ = next2 instanceof CombinedContext ? (CombinedContext) next2 : null;
                if (this_ == null) {
                    break;
                }
                i++;
            }
            // With equal sizes, it is enough that each element of this is found equal under its
            // key in the other context.
            if (i2 == i) {
                CombinedContext combinedContext3 = this;
                while (true) {
                    Element element = combinedContext3.element;
                    if (StringUtils2.areEqual(combinedContext.get(element.getKey()), element)) {
                        CoroutineContext next3 = combinedContext3.left;
                        if (next3 instanceof CombinedContext) {
                            combinedContext3 = (CombinedContext) next3;
                        } else {
                            // Chain end: the final element is checked the same way.
                            Element element2 = (Element) next3;
                            zAreEqual = StringUtils2.areEqual(combinedContext.get(element2.getKey()), element2);
                            break;
                        }
                    } else {
                        zAreEqual = false;
                        break;
                    }
                }
                if (zAreEqual) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // unnamed.CoroutineContext
    public final Object fold(Object obj, Function2 function2) {
        // Left is folded first, so the operation sees elements oldest to newest, with this node's
        // element last.
        return function2.invoke(this.left.fold(obj, function2), this.element);
    }

    @Override // unnamed.CoroutineContext
    public final Element get(Key key) {
        Key key2 = key;
        CombinedContext combinedContext = this;
        while (true) {
            // A non-null result ends the search, so the newest match along the chain wins.
            Element element = combinedContext.element.get(key2);
            if (element != null) {
                return element;
            }
            CoroutineContext coroutineContext = combinedContext.left;
            if (!(coroutineContext instanceof CombinedContext)) {
                // End of the chain: the final element answers the lookup.
                return coroutineContext.get(key2);
            }
            combinedContext = (CombinedContext) coroutineContext;
        }
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode() + this.left.hashCode();
    }

    @Override // unnamed.CoroutineContext
    public final CoroutineContext minusKey(Key key) {
        Element element = this.element;
        Element element2 = element.get(key);
        CoroutineContext coroutineContext = this.left;
        // This node holds the key, so the result is just left and left is not searched.
        if (element2 != null) {
            return coroutineContext;
        }
        CoroutineContext coroutineContextMinusKey = coroutineContext.minusKey(key);
        // Reuses this node when left is unchanged, and returns the bare element when left became
        // empty, so no node is built around an empty context.
        return coroutineContextMinusKey == coroutineContext ? this : coroutineContextMinusKey == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(element, coroutineContextMinusKey);
    }

    @Override // unnamed.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        // Adding an empty context returns this as is; otherwise the other context is folded onto
        // this one with the combining operation.
        return coroutineContext == EmptyCoroutineContext.INSTANCE ? this : (CoroutineContext) coroutineContext.fold(this, new CombineOperation((byte) 1));
    }

    @Override
    public final String toString() {
        // Folds the elements, oldest first, into one string and wraps it in square brackets.
        return StringUtils.appendStringAndChar(new StringBuilder("["), (String) fold("", new CombineOperation((byte) 0)), ']');
    }
}
