/*
 * Runs CsjBannerLoader against a fake ad manager installed through TTAdSdk.setAdManager, recording
 * every requested AdSlot and every listener event. The fake ad from fakeAd stores its interaction
 * listener, calls onAdShow on it when render() is called, and hands the dislike callback to the
 * test so the test can close the ad. One test follows a banner from load to destroy. The other
 * gives the loader an Application context and expects a failure with no listener events.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class CsjBannerLoaderTest {
    private final List<String> events = new ArrayList<>();
    private final List<AdSlot> slots = new ArrayList<>();
    /**
     * Set by the fake ad's setDislikeCallback, so it stays null until the loader registers a
     * callback.
     */
    private TTAdDislike.DislikeInteractionCallback dislike;

    private final AdListener listener = new AdListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdShowed() { events.add("showed"); }
        public void onAdClosed() { events.add("closed"); }
    };

    private TTNativeExpressAd fakeAd(View view) {
        return new TTNativeExpressAd() {
            ExpressAdInteractionListener interaction;
            public MediationNativeManager getMediationManager() {
                return new MediationNativeManager() {
                    // The test expects the best price of "123.5" and the null show eCPM to be
                    // reported as 123.5 and -1.0.
                    public MediationAdEcpmInfo getBestEcpm() { return new MediationAdEcpmInfo("gdt", "slot9", "123.5"); }
                    public MediationAdEcpmInfo getShowEcpm() { return null; }
                };
            }
            public void setExpressInteractionListener(ExpressAdInteractionListener l) { interaction = l; }
            public void setDislikeCallback(Activity a, TTAdDislike.DislikeInteractionCallback c) { dislike = c; }
            // Shows the ad synchronously through the stored listener, so
            // setExpressInteractionListener must come first or this throws.
            public void render() { interaction.onAdShow(view, 1); }
            public View getExpressAdView() { return view; }
            public void destroy() { events.add("destroyed"); }
        };
    }

    @Test
    public void loadsShowsClosesAndDestroysABanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View adView = new View(activity);
        // The manager ignores its context, records the slot and delivers one fake ad at once, so
        // loadAd finishes within the call.
        TTAdSdk.setAdManager(context -> (slot, l) -> {
            slots.add(slot);
            l.onNativeExpressAdLoad(List.of(fakeAd(adView)));
        });
        AdConfig config = new AdConfig();
        config.codeId = "102345";
        config.muteMode = 1;
        config.reportEcpm = true;
        CsjBannerLoader loader = new CsjBannerLoader(activity, config, null, listener, () -> container, "p1");

        loader.loadAd();
        AdSlot slot = slots.get(0);
        assertEquals("102345", slot.codeId);
        // The accepted image size is 600 by 300 under the xhdpi qualifier set on the class.
        assertEquals(600, slot.imgAcceptedWidth);
        assertEquals(300, slot.imgAcceptedHeight);
        assertTrue(slot.mediationAdSlot.muted);
        assertEquals(List.of(123.5, -1.0), loader.reportedEcpms);
        assertEquals("gdt", loader.mediationSdkName);

        loader.showInContainer(activity);
        assertEquals(adView, container.getChildAt(0));
        // Choosing a dislike reason removes the ad view from the container and fires closed.
        dislike.onSelected(0, "not interested", false);
        assertEquals(0, container.getChildCount());
        loader.destroy();
        assertEquals(List.of("loaded", "showed", "closed", "destroyed"), events);
    }

    @Test
    public void failsWithoutAnActivityAndShowsNoFill() {
        Application app = ApplicationProvider.getApplicationContext();
        // The context is not an Activity and the container supplier returns null.
        CsjBannerLoader loader = new CsjBannerLoader(app, new AdConfig(), null, listener, () -> null, "p2");

        loader.loadAd();
        assertTrue(loader.failed);
        assertTrue(loader.errorMessage.contains("非Activity"));
        loader.showInContainer(null);
        // Showing after the failed load replaces the message with the no-fill text under code
        // -500.
        assertEquals("-500-没有广告填充", loader.errorMessage);
        assertTrue(events.isEmpty());
    }
}
