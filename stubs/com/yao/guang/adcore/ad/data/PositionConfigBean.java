/*
 * Stand-in for the ad core SDK's position config bean com.yao.guang.adcore.ad.data.PositionConfigBean (the
 * SDK has no public artifact). The loaders only pass its items on.
 */
package com.yao.guang.adcore.ad.data;

public class PositionConfigBean {
    public static class PositionConfigItem {
    }
}
