/*
 * Stand-in for the ad core SDK's ad source types com.yao.guang.adcore.global.AdSourceType (the SDK has no
 * public artifact).
 */
package com.yao.guang.adcore.global;

public enum AdSourceType {
    BANNER
}
