package unnamed;

/**
 * What a loader requests: the ad network's code id, whether to mute (muteMode 1) and whether to report
 * eCPMs.
 */
public class AdConfig {
    public String codeId;

    public int muteMode;

    public boolean reportEcpm;
}
