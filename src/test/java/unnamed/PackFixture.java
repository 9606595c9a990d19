/*
 * Creates a JGit repository in a temporary directory, stores one random 300,000-byte blob, tags it
 * and runs GC so the blob is packed, then reads it back through PackedObjectLoader. The header
 * length given to the loader is measured from the pack file itself. The loader must stream the
 * exact bytes and refuse getCachedBytes for the object. It must also stream the blob when built
 * over a Pack whose data file is absent, by reading through the ObjectDirectory it is given.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;

import org.eclipse.jgit.errors.LargeObjectException;
import org.eclipse.jgit.internal.storage.file.FileRepository;
import org.eclipse.jgit.internal.storage.file.GC;
import org.eclipse.jgit.internal.storage.file.PackHandle;
import org.eclipse.jgit.internal.storage.file.ObjectDirectory;
import org.eclipse.jgit.internal.storage.file.Pack;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.RefUpdate;

/** A real repository with one large blob, packed by jgit's GC. */
final class PackFixture {
    private PackFixture() {
    }

    static void checkPackedBlob() throws Exception {
        File dir = Files.createTempDirectory("pack").toFile();
        FileRepository repo = new FileRepository(new File(dir, ".git"));
        // create(true) makes a bare repository.
        repo.create(true);
        byte[] blob = new byte[300_000];
        // Random bytes barely compress, so the blob stays large, and the fixed seed gives the same
        // bytes on every run.
        new Random(7).nextBytes(blob);
        ObjectId id;
        try (ObjectInserter inserter = repo.newObjectInserter()) {
            id = inserter.insert(Constants.OBJ_BLOB, blob);
            inserter.flush();
        }
        // The tag keeps the blob reachable, so GC writes it into a pack.
        RefUpdate ref = repo.updateRef("refs/tags/big");
        ref.setNewObjectId(id);
        ref.update();
        new GC(repo).gc().get();
        ObjectDirectory odb = repo.getObjectDatabase();
        Pack pack = odb.getPacks().iterator().next();
        long offset = pack.getIndex().findOffset(id);
        int header = 1;
        try (RandomAccessFile raf = new RandomAccessFile(pack.getPackFile(), "r")) {
            raf.seek(offset);
            // In a pack object header, each byte with its high bit set is followed by another. The
            // first byte holds 4 size bits and each later byte 7, so a size of 300,000 (19 bits)
            // needs 4 header bytes.
            while ((raf.read() & 0x80) != 0) {
                header++;
            }
        }

        PackedObjectLoader loader = new PackedObjectLoader(Constants.OBJ_BLOB, blob.length, offset, header,
                new PackHandle(pack), odb);
        assertEquals(id, loader.getObjectId());
        try (ObjectStream in = loader.openStream()) {
            assertEquals(Constants.OBJ_BLOB, in.getType());
            assertEquals(blob.length, in.getSize());
            assertArrayEquals(blob, in.readAllBytes());
        }
        // The thrown LargeObjectException must carry the blob's id.
        assertEquals(id, assertThrows(LargeObjectException.class, loader::getCachedBytes).getObjectId());

        // A pack whose data file is gone: the loader reads the object through the database instead.
        File copy = new File(dir, pack.getPackFile().getName());
        // Only the index is copied next to copy, so the new Pack has an index but no data file.
        Files.copy(pack.getPackFile().create(org.eclipse.jgit.internal.storage.pack.PackExt.INDEX).toPath(),
                new File(dir, pack.getPackFile().create(org.eclipse.jgit.internal.storage.pack.PackExt.INDEX).getName()).toPath());
        Pack gone = new Pack(repo.getConfig(), copy, null);
        PackedObjectLoader fallback = new PackedObjectLoader(Constants.OBJ_BLOB, blob.length, offset, header,
                new PackHandle(gone), odb);
        assertEquals(id, fallback.getObjectId());
        try (ObjectStream in = fallback.openStream()) {
            assertArrayEquals(blob, in.readAllBytes());
        }
        repo.close();
    }
}
