/*
 * Iterates an int array in order, with index holding the position of the next value to return.
 */
package unnamed;

public class IntArrayIterator extends IntIterators.BaseIntIterator {
    public final int[] values;

    public int index;

    public IntArrayIterator(final int[] x) {
        values = x;
        index = 0;
    }

    @Override
    public boolean hasNext() {
        return index < values.length;
    }

    @Override
    public int nextInt() {
        return values[index++];
    }
}
