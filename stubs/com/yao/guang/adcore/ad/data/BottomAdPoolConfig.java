/*
 * Stand-in for the ad core SDK's bottom ad pool config bean com.yao.guang.adcore.ad.data.BottomAdPoolConfig
 * (the SDK has no public artifact). Its fields are the keys that the built-in pool config binds (fastjson).
 */
package com.yao.guang.adcore.ad.data;

import java.util.List;
import java.util.Map;

public class BottomAdPoolConfig {
    public List<PoolConfig> poolConfigs;
    public int resultCode;
    public String errorMsg;

    public static class PoolConfig {
        public String cpAdPosId;
        public String adPosId;
        public int adPositionType;
        public String adPositionTypeName;
        public String audienceId;
        public String stgId;
        public String stgName;
        public String crowdId;
        public String adPosName;
        public Integer intervalTime;
        public boolean supportCacheStatus;
        public boolean priceRatioStatus;
        public boolean preLoadStatus;
        public boolean cacheAfterShow;
        public String moduleName;
        public String moduleId;
        public boolean highStatus;
        public int showLimit;
        public int ecpmLimit;
        public int muted;
        public String adPoolId;
        public int baseAdCount;
        public List<AdConfigItem> configs;
        public List<AdConfigItem> bidConfigs;
        public boolean usePreStg;
        public String limitStg;
        public String limitPlatform;
        public String limitAdId;
        public boolean algStrategy;
        public Map<String, Double> predictEcpmMap;
        public String predictId;
        public String vadPosId;
        public String vadPosName;
    }

    public static class AdConfigItem {
        // Ids are text: some hold '#' or more digits than a long.
        public String adId;
        public String adName;
        public String adPlatform;
        public int adType;
        public String adTypeName;
        public String adStyle;
        public double ecpm;
        public String appId;
        public int property;
        public int outSort;
        public Integer inSort;
        public boolean useIcon;
        public boolean openShare;
        public Double revealEcpm;
        public boolean shakeStatus;
    }
}
