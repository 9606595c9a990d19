package unnamed;

import java.io.IOException;

import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.ObjectLoader;

/**
 * An object loader whose stream is an ObjectStream of this package.
 */
public abstract class BaseObjectLoader extends ObjectLoader {
    @Override
    public abstract ObjectStream openStream() throws MissingObjectException, IOException;
}
