package unnamed;

import java.io.IOException;

/**
 * Receives bytes copied out of a window, through its own buffer.
 */
public interface ByteSink {
    byte[] getBuffer();

    void write(byte[] b, int off, int len) throws IOException;
}
