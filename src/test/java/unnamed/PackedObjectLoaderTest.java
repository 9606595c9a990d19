package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jgit work is in PackFixture: naming its classes here would break test discovery (signed jar). */
@RunWith(RobolectricTestRunner.class)
public class PackedObjectLoaderTest {
    @Test
    public void streamsAPackedBlobAndFallsBackThroughTheCursor() throws Exception {
        PackFixture.checkPackedBlob();
    }
}
