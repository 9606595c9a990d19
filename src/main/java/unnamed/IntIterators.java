package unnamed;

import java.util.PrimitiveIterator;

/**
 * Iterators over ints without boxing.
 */
public final class IntIterators {
    private IntIterators() {
    }

    /** Subclasses give hasNext and nextInt; next and forEachRemaining come from PrimitiveIterator.OfInt. */
    public abstract static class BaseIntIterator implements PrimitiveIterator.OfInt {
    }
}
