package unnamed;

/**
 * The network, slot and eCPM of a bid.
 */
public class EcpmInfo {
    public String sdkName;

    public String slotId;

    public double ecpm;

    @Override
    public String toString() {
        return "EcpmInfo{sdkName=" + sdkName + ", slotId=" + slotId + ", ecpm=" + ecpm + "}";
    }
}
