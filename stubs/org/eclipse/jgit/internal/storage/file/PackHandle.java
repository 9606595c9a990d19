/*
 * Stand-in for jgit's pack file handle, whose findObjectForOffset jgit keeps package-private. It hands
 * on to real jgit's Pack (org.eclipse.jgit 7.8.1). Loads on Android and Robolectric, not on a plain JVM
 * (jgit's jar is signed).
 */
package org.eclipse.jgit.internal.storage.file;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;

public class PackHandle {
    final Pack pack;

    public PackHandle(Pack pack) {
        this.pack = pack;
    }

    /** The id of the object whose header starts at this offset of the pack. */
    public ObjectId findObjectForOffset(long offset) throws IOException {
        return pack.findObjectForOffset(offset);
    }
}
