/*
 * Exposes a ByteBuffer as a window of pack bytes beginning at pack offset o, sized by the buffer's
 * capacity. Bytes can be streamed to a sink, copied into an array or fed to an Inflater. Each
 * method works on a slice of the buffer, so the shared buffer's own position is never moved and
 * calls do not disturb one another.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class ByteBufferWindow extends BaseWindow {
    public final ByteBuffer buffer;

    public ByteBufferWindow(final org.eclipse.jgit.internal.storage.file.PackHandle pack, final long o,
            final ByteBuffer b) {
        super(pack, o, b.capacity());
        buffer = b;
    }

    @Override
    public void copyTo(final ByteSink sink, final long pos, final int cnt)
            throws IOException {
        final ByteBuffer b = buffer.slice();
        ((Buffer) b).position((int) (pos - start));
        // Copies in pieces no larger than the sink's buffer: for cnt 10000 and a 4096-byte buffer
        // the pieces are 4096, 4096 and 1808.
        for (int n = cnt; n > 0;) {
            final byte[] dst = sink.getBuffer();
            final int i = Math.min(n, dst.length);
            b.get(dst, 0, i);
            sink.write(dst, 0, i);
            n -= i;
        }
    }

    /** {@inheritDoc} */
    @Override
    public int read(final int pos, final byte[] dst, int ptr, final int cnt) {
        final ByteBuffer b = buffer.slice();
        ((Buffer) b).position(pos);
        // Near the window's end fewer than cnt bytes may be copied; the returned count tells the
        // caller how many arrived.
        final int n = Math.min(b.remaining(), cnt);
        b.get(dst, ptr, n);
        return n;
    }

    @Override
    public int fillInflater(int pos, Inflater inf) throws DataFormatException {
        final ByteBuffer b = buffer.slice();
        ((Buffer) b).position(pos);
        // At most 512 bytes are copied into a fresh array per call, and that count is returned so
        // the caller can advance pos.
        final int n = Math.min(b.remaining(), 512);
        byte[] input = new byte[n];
        b.get(input, 0, input.length);

        inf.setInput(input, 0, input.length);
        return input.length;
    }
}
