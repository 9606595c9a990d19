/*
 * Stand-in, under the obfuscated name that PackedObjectLoader uses, for jgit's pack file handle. It hands
 * on to real jgit's Pack (org.eclipse.jgit 7.8.1). Loads on Android and Robolectric, not on a plain JVM
 * (jgit's jar is signed).
 */
package org.eclipse.jgit.internal.storage.file;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;

public class OOu30078 {
    final Pack pack;

    public OOu30078(Pack pack) {
        this.pack = pack;
    }

    /** The id of the object whose header starts at this offset of the pack. */
    public ObjectId 〇o8OOoO0(long offset) throws IOException {
        return pack.findObjectForOffset(offset);
    }
}
