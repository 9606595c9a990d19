package unnamed;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A window onto the bytes of a pack file, from start (inclusive) to end (exclusive) in the file.
 */
public abstract class BaseWindow {
    public final org.eclipse.jgit.internal.storage.file.PackHandle pack;

    public final long start;

    public final long end;

    protected BaseWindow(final org.eclipse.jgit.internal.storage.file.PackHandle pack, final long start,
            final int size) {
        this.pack = pack;
        this.start = start;
        this.end = start + size;
    }

    /** Writes cnt bytes from the absolute file position pos to the sink. */
    public abstract void copyTo(ByteSink sink, long pos, int cnt) throws IOException;

    /** Copies up to cnt bytes from the window-relative position pos into dst at ptr; returns the count. */
    public abstract int read(int pos, byte[] dst, int ptr, int cnt);

    /** Gives the inflater input from the window-relative position pos; returns the count given. */
    public abstract int fillInflater(int pos, Inflater inf) throws DataFormatException;
}
