/*
 * Loads one banner express ad through the ad SDK's TTAdNative and then places its rendered view
 * into a container. loadAd needs an Activity. On a successful load it stores the ad in expressAd
 * and records the best ecpm. It then notifies the listener, attaches click, show, render and
 * dislike callbacks, and finally starts rendering. showInContainer depends on that earlier load
 * having set expressAd; without it, the method reports a -500 no-fill error. destroy releases the
 * ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class CsjBannerLoader extends BaseAdLoader {
    public TTNativeExpressAd expressAd;

    public CsjBannerLoader(Context context, AdConfig adConfig,
                           PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdContainerHolder adContainerHolder, String positionId) {
        super(context, adConfig, positionConfig, adListener, adContainerHolder, positionId);
    }


    @Override
    public void loadAd() {
        // activity comes from the base loader and is null when it was built from a non-Activity
        // context; the load then fails at once, and in debug builds a toast is also shown.
        if (activity == null) {
            String msg = "广告位 " + positionId + " CSJ M聚合 Banner 不支持使用非Activity类型的context！";
            AdLog.error(tag, msg);
            onFailed();
            setErrorMessage(msg);
            if (DebugConfig.isDebug()) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
        // Only a muteMode of 1 mutes the ad; any other value leaves sound on.
        boolean isMuted = muteMode == 1;
        // Requests a single ad with a 300 by 150 dp image size converted to pixels, with bid
        // notification and the close button enabled.
        adNativeLoader.loadBannerExpressAd(new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setAdCount(1)
                        .setImageAcceptedSize(DensityUtil.dp2px(context, 300.0F), DensityUtil.dp2px(context, 150.0F))
                        .setMediationAdSlot(new MediationAdSlot.Builder().setBidNotify(true).setAllowShowCloseBtn(true).setMuted(isMuted).build())
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        String msg = i + "-" + s;
                        AdLog.error(tag, "CsjMediationLoader5 loadFailStat " + msg);
                        setErrorMessage(msg);
                        onFailed();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        AdLog.info(tag, "CsjMediationLoader5 onAdLoaded");
                        expressAd = list.get(0);

                        // The best ecpm across mediated sources may be null, and in that case
                        // ecpmBean stays null.
                        MediationAdEcpmInfo bestEcpm = expressAd.getMediationManager().getBestEcpm();
                        EcpmInfo ecpmBean = null;
                        if (bestEcpm != null) {
                            ecpmBean = new EcpmInfo();
                            ecpmBean.sdkName = bestEcpm.getSdkName();
                            ecpmBean.slotId = bestEcpm.getSlotId();
                            ecpmBean.ecpm = parseEcpm(bestEcpm.getEcpm());
                            AdLog.debug(tag, "CsjMediationLoader5 ecpmBean " + ecpmBean);
                        }

                        // Without ecpm info the reported value is 0, which is boxed before it is
                        // reported.
                        double ecpm = ecpmBean != null ? ecpmBean.ecpm : 0D;
                        if (needReportEcpm()) {
                            reportEcpm(boxEcpm(ecpm));
                        }

                        // Mediation info is recorded only when a source SDK name is known.
                        if (ecpmBean != null && !TextUtils.isEmpty(ecpmBean.sdkName)) {
                            setMediationInfo(ecpmBean.sdkName, ecpmBean.slotId);
                        }
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        // These callbacks are attached before render() at the end, so the render
                        // success and failure events reach them.
                        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                                AdLog.info(tag, "CsjMediationLoader5 onAdClicked");
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                AdLog.info(tag, "CsjMediationLoader5 onAdShow");
                                // On show, the ecpm of the ad actually shown is reported along
                                // with its source; if none is available, -1.0 goes to the reporter
                                // instead.
                                MediationAdEcpmInfo showEcpm = expressAd.getMediationManager().getShowEcpm();
                                if (showEcpm != null) {
                                    AdLog.debug(tag, "CsjMediationLoader5 showEcpm : " + showEcpm.getEcpm());
                                    double ecpm = parseShowEcpm(showEcpm.getEcpm());
                                    if (needReportEcpm()) {
                                        reportEcpm(ecpm);
                                    }
                                    setMediationInfo(showEcpm.getSdkName(), showEcpm.getSlotId());
                                    onShowEcpm(showEcpm);
                                } else {
                                    getEcpmReporter().report(-1.0);
                                }

                                if (adListener != null) {
                                    adListener.onAdShowed();
                                }
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                String msg = i + "-" + s;
                                AdLog.error(tag, "CsjMediationLoader5 onRenderFail " + msg);
                                // A render failure is forwarded only when a listener exists.
                                if (adListener != null) {
                                    onRenderFailed(i, msg);
                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                AdLog.info(tag, "CsjMediationLoader5 onRenderSuccess");
                            }
                        });
                        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {
                                AdLog.info(tag, "CsjMediationLoader5 Dislike onShow");
                            }

                            @Override
                            public void onSelected(int i, String s, boolean b) {
                                AdLog.info(tag, "CsjMediationLoader5 Dislike onSelected position: " + i + ", value: " + s + ", enforce: " + b);
                                // Choosing a dislike option clears the container and reports the
                                // ad as closed.
                                if (adContainerHolder.getContainer() != null) {
                                    adContainerHolder.getContainer().removeAllViews();
                                }
                                if (adListener != null) {
                                    adListener.onAdClosed();
                                }
                            }

                            @Override
                            public void onCancel() {
                                AdLog.info(tag, "CsjMediationLoader5 Dislike onCancel");
                            }
                        });
                        expressAd.render();
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // expressAd is still null if no load succeeded, so there is nothing to destroy.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.BANNER;
    }

    @Override
    public void showInContainer(Activity activity) {
        if (expressAd == null) {
            reportError("-500-没有广告填充");
            onRenderFailed(-500, "没有广告填充");
            return;
        }

        View adView = expressAd.getExpressAdView();
        // An existing ad view still needs a container; otherwise the same no-fill error is raised.
        if (adView != null && adContainerHolder.getContainer() != null) {
            // Earlier views are removed so the container holds only this ad's view.
            adContainerHolder.getContainer().removeAllViews();
            adContainerHolder.getContainer().addView(adView);
        } else {
            reportError("-500-没有广告填充");
            onRenderFailed(-500, "没有广告填充");
        }
    }
}
