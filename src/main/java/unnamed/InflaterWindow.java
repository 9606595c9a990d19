package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * The compressed bytes of a pack from a position on, read through a cursor. Closing it releases the
 * cursor.
 */
public class InflaterWindow extends FilterInputStream {
    public InflaterWindow(final org.eclipse.jgit.internal.storage.file.PackHandle pack, final long position,
            final org.eclipse.jgit.internal.storage.file.PackCursor cursor) throws IOException {
        super(cursor.packStream(pack, position));
    }
}
