/*
 * Represents one pack-stored object located by its pack offset, with a known type and inflated
 * size. The object is always treated as large: getCachedBytes throws a LargeObjectException naming
 * the object, so its content can only be read through openStream. openStream inflates the data
 * that follows the header through an InflaterWindow and the cursor's inflater, buffering 8192
 * bytes at a time. If the window cannot be opened, it instead reopens the object by id through the
 * cursor.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

import org.eclipse.jgit.errors.LargeObjectException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.internal.storage.file.FileObjectDatabase;
import org.eclipse.jgit.lib.ObjectId;

public class PackedObjectLoader extends BaseObjectLoader {
    public final int objectType;

    public final long size;

    public final long offset;

    public final int headerSize;

    public final org.eclipse.jgit.internal.storage.file.PackHandle packFile;

    public final FileObjectDatabase objectDatabase;

    public PackedObjectLoader(final int type, final long size, final long offset,
            final int headerSize, final org.eclipse.jgit.internal.storage.file.PackHandle pack,
            final FileObjectDatabase db) {
        objectType = type;
        this.size = size;
        this.offset = offset;
        this.headerSize = headerSize;
        packFile = pack;
        objectDatabase = db;
    }

    /** {@inheritDoc} */
    @Override
    public int getType() {
        return objectType;
    }

    public final ObjectId getObjectId() throws IOException {
        // The id is found by a reverse lookup from the pack offset.
        return packFile.findObjectForOffset(offset);
    }

    /** {@inheritDoc} */
    @Override
    public long getSize() {
        return size;
    }

    /** {@inheritDoc} */
    @Override
    public byte[] getCachedBytes() throws LargeObjectException {
        // The exception is thrown on every call; if the id lookup itself fails, its IOException is
        // wrapped instead.
        try {
            throw new LargeObjectException(getObjectId());
        } catch (IOException e) {
            throw new LargeObjectException(e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isLarge() {
        return true;
    }

    @Override
    public ObjectStream openStream() throws MissingObjectException,
            IOException {
        // The cursor supplies the inflater and also serves as the fallback route to the object.
        final org.eclipse.jgit.internal.storage.file.PackCursor or =
                new org.eclipse.jgit.internal.storage.file.PackCursor(objectDatabase);
        final InflaterWindow wa;
        try {
            // Compressed data starts right after the header: offset 1000 with a 3-byte header
            // begins inflating at 1003.
            wa = new InflaterWindow(packFile
                    , offset + headerSize, or);
        } catch (IOException notCompressed) {
            // Fall back to opening the object through the cursor.
            return or.open(getObjectId(), objectType).openStream();
        }
        final InflaterInputStream in = new InflaterInputStream(wa, or.inflater(),8192);
        // size is the inflated length, so the stream reports the object's full size rather than
        // its compressed length.
        return new ObjectStream.Inflated(objectType, size, new BufferedInputStream(in, 8192));
    }
}
