/*
 * Stand-in for jgit's object reading cursor. It hands on to real jgit's WindowCursor (org.eclipse.jgit
 * 7.8.1), which is package-private there. Loads on Android and Robolectric, not on a plain JVM (jgit's jar
 * is signed).
 */
package org.eclipse.jgit.internal.storage.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectLoader;

import unnamed.BaseObjectLoader;
import unnamed.ObjectStream;

public class PackCursor {
    final WindowCursor cursor;

    public PackCursor(FileObjectDatabase db) {
        cursor = new WindowCursor(db);
    }

    /** Opens the object through the object database. */
    public BaseObjectLoader open(AnyObjectId id, int typeHint) throws IOException {
        final ObjectLoader loader = cursor.open(id, typeHint);
        return new BaseObjectLoader() {
            @Override
            public int getType() {
                return loader.getType();
            }

            @Override
            public long getSize() {
                return loader.getSize();
            }

            @Override
            public boolean isLarge() {
                return loader.isLarge();
            }

            @Override
            public byte[] getCachedBytes() {
                return loader.getCachedBytes();
            }

            @Override
            public ObjectStream openStream() throws IOException {
                return new ObjectStream.Inflated(loader.getType(), loader.getSize(), loader.openStream());
            }
        };
    }

    /** An inflater of the cursor; closing the stream from packStream hands it back. */
    public Inflater inflater() {
        return cursor.inflater();
    }

    /** The raw bytes of the pack from the given position, read through this cursor. */
    public InputStream packStream(PackHandle pack, long position) throws IOException {
        return new PackInputStream(pack.pack, position, cursor);
    }
}
