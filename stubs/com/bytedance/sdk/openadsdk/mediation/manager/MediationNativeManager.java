/*
 * Stand-in for the CSJ mediation SDK's per-ad mediation manager (the SDK is not served by any public
 * registry): the best bid at load time and the bid of the network that was shown.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {
    MediationAdEcpmInfo getBestEcpm();

    MediationAdEcpmInfo getShowEcpm();
}
