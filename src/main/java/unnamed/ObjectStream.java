/*
 * Adapts a plain InputStream to the object stream type, pairing its bytes with a type and a size
 * that are fixed at construction. Each read, skip, available and close call passes straight to the
 * wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of an object, with its type and size.
 */
public abstract class ObjectStream extends org.eclipse.jgit.lib.ObjectStream {

    /** An object's bytes read from an already inflating stream. */
    public static class Inflated extends ObjectStream {
        private final int type;

        private final long size;

        private final InputStream in;

        /**
         * The size is stored as given; nothing here checks that the stream yields that many bytes.
         */
        public Inflated(final int type, final long size, final InputStream in) {
            this.type = type;
            this.size = size;
            this.in = in;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public int read() throws IOException {
            return in.read();
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return in.read(b, off, len);
        }

        @Override
        public long skip(long n) throws IOException {
            return in.skip(n);
        }

        @Override
        public int available() throws IOException {
            return in.available();
        }

        @Override
        public void close() throws IOException {
            // Closing also closes the wrapped stream, so the caller hands ownership of in to this
            // object.
            in.close();
        }
    }
}
