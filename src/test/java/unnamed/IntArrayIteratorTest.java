/*
 * Checks that IntArrayIterator yields elements in array order, whether taken one at a time with
 * nextInt or through forEachRemaining with an int consumer, and that it is exhausted afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IntArrayIteratorTest {
    @Test
    public void walksTheArrayInOrder() {
        IntArrayIterator it = new IntArrayIterator(new int[] {3, 1, 4});
        List<Integer> seen = new ArrayList<>();
        seen.add(it.nextInt());
        it.forEachRemaining((int i) -> seen.add(i));
        assertEquals(List.of(3, 1, 4), seen);
        assertFalse(it.hasNext());
    }
}
