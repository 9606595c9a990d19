/*
 * Stand-in for jgit's FileObjectDatabase, which jgit (org.eclipse.jgit 7.8.1) declares package-private so
 * that PackedObjectLoader cannot name it. This is the same declaration made public; jgit's own
 * ObjectDirectory extends it and does all the work. Like the other classes of this package in stubs/, it
 * loads where jgit's jar is not checked for signers (Android, Robolectric), not on a plain JVM.
 */
package org.eclipse.jgit.internal.storage.file;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import org.eclipse.jgit.internal.storage.commitgraph.CommitGraph;
import org.eclipse.jgit.internal.storage.pack.ObjectToPack;
import org.eclipse.jgit.internal.storage.pack.PackWriter;
import org.eclipse.jgit.lib.AbbreviatedObjectId;
import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.ObjectDatabase;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.util.FS;

public abstract class FileObjectDatabase extends ObjectDatabase {
    enum InsertLooseObjectResult {
        INSERTED, EXISTS_PACKED, EXISTS_LOOSE, FAILURE
    }

    @Override
    public ObjectReader newReader() {
        return new WindowCursor(this);
    }

    @Override
    public ObjectDirectoryInserter newInserter() {
        return new ObjectDirectoryInserter(this, getConfig());
    }

    abstract void resolve(Set<ObjectId> matches, AbbreviatedObjectId id) throws IOException;

    abstract Config getConfig();

    abstract FS getFS();

    abstract void selectObjectRepresentation(PackWriter packer, ObjectToPack otp, WindowCursor curs)
            throws IOException;

    abstract File getDirectory();

    abstract File fileFor(AnyObjectId id);

    abstract ObjectLoader openObject(WindowCursor curs, AnyObjectId objectId) throws IOException;

    abstract long getObjectSize(WindowCursor curs, AnyObjectId objectId) throws IOException;

    abstract ObjectLoader openLooseObject(WindowCursor curs, AnyObjectId id) throws IOException;

    abstract InsertLooseObjectResult insertUnpackedObject(File tmp, ObjectId id, boolean createDuplicate)
            throws IOException;

    abstract Pack openPack(File pack) throws IOException;

    abstract Collection<Pack> getPacks();

    abstract Optional<CommitGraph> getCommitGraph();
}
