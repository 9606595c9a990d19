/*
 * Builds a buffer holding a four-byte PACK marker, eight zero bytes and a zlib stream, then reads
 * it through a ByteBufferWindow in three ways. read copies into an array, copyTo streams through a
 * ByteSink in chunks the size of the sink's buffer, and fillInflater feeds the compressed part to
 * an Inflater.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.Test;

public class ByteBufferWindowTest {
    @Test
    public void readsCopiesInChunksAndFeedsTheInflater() throws Exception {
        byte[] text = "hello pack window, hello pack window".getBytes(StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        deflater.setInput(text);
        deflater.finish();
        byte[] packed = new byte[200];
        System.arraycopy("PACK".getBytes(StandardCharsets.US_ASCII), 0, packed, 0, 4);
        // The Deflater writes from offset 12, so bytes 4 to 11 stay zero and deflatedLength is the
        // size of the compressed stream.
        int deflatedLength = deflater.deflate(packed, 12, packed.length - 12);
        // slice() puts the P of the marker at index 0 of the window's buffer and the end of the
        // compressed data at its limit.
        ByteBufferWindow window = new ByteBufferWindow(null, 1000, ByteBuffer.wrap(packed, 0, 12 + deflatedLength).slice());

        byte[] head = new byte[4];
        assertEquals(4, window.read(0, head, 0, 4));
        assertEquals("PACK", new String(head, StandardCharsets.US_ASCII));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> chunks = new ArrayList<>();
        window.copyTo(new ByteSink() {
            final byte[] buffer = new byte[3];

            @Override
            public byte[] getBuffer() {
                return buffer;
            }

            @Override
            public void write(byte[] b, int off, int len) {
                chunks.add(len);
                out.write(b, off, len);
            }
        }, 1000, 8);
        // A 3-byte sink buffer splits the 8 requested bytes into 3 + 3 + 2.
        assertEquals(List.of(3, 3, 2), chunks);
        assertArrayEquals(java.util.Arrays.copyOf(packed, 8), out.toByteArray());

        Inflater inflater = new Inflater();
        // Starting at 12 skips the marker and the zeros. The return is expected to be the number
        // of compressed bytes handed over, and inflating them must restore the text.
        assertEquals(deflatedLength, window.fillInflater(12, inflater));
        byte[] inflated = new byte[text.length];
        assertEquals(text.length, inflater.inflate(inflated));
        assertArrayEquals(text, inflated);
    }
}
