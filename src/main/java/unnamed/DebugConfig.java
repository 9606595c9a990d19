package unnamed;

/**
 * Whether the ad code runs as a debug build; a debug build also shows its failures as toasts.
 */
public final class DebugConfig {
    public static boolean debug;

    private DebugConfig() {
    }

    public static boolean isDebug() {
        return debug;
    }
}
