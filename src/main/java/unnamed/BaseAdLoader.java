package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one ad for an ad position and shows it in a container. It keeps what a load leaves behind: the
 * failure and its message, the reported eCPMs and the network that served the ad.
 */
public abstract class BaseAdLoader {
    protected final Context context;

    /** The context as an Activity, or null when it is none. */
    protected final Activity activity;

    protected final AdListener adListener;

    protected final AdContainerHolder adContainerHolder;

    protected final String positionId;

    protected final String codeId;

    protected final int muteMode;

    protected final String tag;

    private final boolean reportEcpm;

    public boolean failed;

    public String errorMessage;

    public final List<Double> reportedEcpms = new ArrayList<>();

    public String mediationSdkName;

    public String mediationSlotId;

    public MediationAdEcpmInfo showEcpmInfo;

    protected BaseAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfig,
            AdListener adListener, AdContainerHolder adContainerHolder, String positionId) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.adListener = adListener;
        this.adContainerHolder = adContainerHolder;
        this.positionId = positionId;
        this.codeId = adConfig.codeId;
        this.muteMode = adConfig.muteMode;
        this.reportEcpm = adConfig.reportEcpm;
        this.tag = getClass().getSimpleName() + " " + positionId;
    }

    public abstract void loadAd();

    public abstract AdSourceType getAdSourceType();

    public abstract void showInContainer(Activity activity);

    public void destroy() {
        AdLog.info(tag, "destroy");
    }

    protected void onFailed() {
        failed = true;
    }

    protected void setErrorMessage(String msg) {
        errorMessage = msg;
    }

    protected void reportError(String msg) {
        AdLog.error(tag, "error " + msg);
        setErrorMessage(msg);
    }

    protected void onRenderFailed(int code, String msg) {
        AdLog.error(tag, "render failed " + code + " " + msg);
        failed = true;
    }

    protected boolean needReportEcpm() {
        return reportEcpm;
    }

    /** The eCPM from its text; text that is no number counts as 0. */
    protected double parseEcpm(String ecpm) {
        try {
            return Double.parseDouble(ecpm);
        } catch (NullPointerException | NumberFormatException e) {
            return 0D;
        }
    }

    protected double parseShowEcpm(String ecpm) {
        return parseEcpm(ecpm);
    }

    /** Keeps an eCPM within the range that can be reported: never below 0. */
    protected double boxEcpm(double ecpm) {
        return Math.max(0D, ecpm);
    }

    protected void reportEcpm(double ecpm) {
        getEcpmReporter().report(ecpm);
    }

    protected void setMediationInfo(String sdkName, String slotId) {
        mediationSdkName = sdkName;
        mediationSlotId = slotId;
    }

    protected void onShowEcpm(MediationAdEcpmInfo info) {
        showEcpmInfo = info;
    }

    protected EcpmReporter getEcpmReporter() {
        return ecpm -> {
            AdLog.debug(tag, "report ecpm " + ecpm);
            reportedEcpms.add(ecpm);
        };
    }

    /** Takes the eCPMs that a loader reports. */
    public interface EcpmReporter {
        void report(double ecpm);
    }
}
