/*
 * Supplies a fixed bottom ad pool configuration by parsing an embedded JSON document into a
 * BottomAdPoolConfig and handing it to a caller-supplied callback. The JSON text in poolConfigJson
 * is the only data source; nothing is read from disk or the network. Callers invoke
 * loadBottomAdPoolConfig, which parses the whole string with fastjson on every call. If a callback
 * was given, the method then delivers the result synchronously through onSuccess before returning.
 * No state changes between calls, so the method can be called any number of times and in any
 * order.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;

/**
 * Holds no mutable state, since its only field is final, so one instance can serve repeated loads
 * and each load yields a newly parsed object.
 */
public class BottomAdPoolConfigLoader {
    /**
     * Top-level object with a poolConfigs array of three ad position entries, followed by
     * resultCode and errorMsg keys. Each entry carries position metadata and strategy flags, a
     * configs array of ordinary ad slots and a bidConfigs array of bidding slots. The first entry
     * has one slot and an empty bidConfigs, the second has two slots and one bid slot, and the
     * third has three slots and four bid slots. Within each configs array outSort runs 1, 2, 3,
     * while every bidConfigs slot has outSort 0 and inSort null. Every adId is written as a JSON
     * string, including one that contains a hash sign.
     */
    public final String poolConfigJson = "{" +
            "\"poolConfigs\":[" +
            "{" +
            "\"cpAdPosId\":\"C1810620242\"," +
            "\"adPosId\":\"20242\"," +
            "\"adPositionType\":1," +
            "\"adPositionTypeName\":\"信息流\"," +
            "\"audienceId\":\"PE00002\"," +
            "\"stgId\":\"STG0020125\"," +
            "\"stgName\":\"STG0017186\"," +
            "\"crowdId\":\"PE00002\"," +
            "\"adPosName\":\"反射-穿山甲-个性化模板信息流广告（勿删）\"," +
            "\"intervalTime\":null," +
            "\"supportCacheStatus\":true," +
            "\"priceRatioStatus\":false," +
            "\"preLoadStatus\":false," +
            "\"cacheAfterShow\":true," +
            "\"moduleName\":null," +
            "\"moduleId\":null," +
            "\"highStatus\":true," +
            "\"showLimit\":0," +
            "\"ecpmLimit\":0," +
            "\"muted\":0," +
            "\"adPoolId\":\"20242\"," +
            "\"baseAdCount\":2," +
            "\"configs\":[" +
            "{" +
            "\"adId\":\"949953569\"," +
            "\"adName\":\"示例应用（旧）_信息流_0_摇一摇样式\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":16," +
            "\"adTypeName\":\"信息流\"," +
            "\"adStyle\":null," +
            "\"ecpm\":1," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":1," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"bidConfigs\":[]," +
            "\"usePreStg\":false," +
            "\"limitStg\":null," +
            "\"limitPlatform\":null," +
            "\"limitAdId\":null," +
            "\"algStrategy\":false," +
            "\"predictEcpmMap\":null," +
            "\"predictId\":null," +
            "\"vadPosId\":null," +
            "\"vadPosName\":null" +
            "}," +
            "{" +
            "\"cpAdPosId\":\"C1810620250\"," +
            "\"adPosId\":\"20250\"," +
            "\"adPositionType\":4," +
            "\"adPositionTypeName\":\"全屏视频\"," +
            "\"audienceId\":\"PE00002\"," +
            "\"stgId\":\"STG0017225\"," +
            "\"stgName\":\"STG0014534\"," +
            "\"crowdId\":\"PE00002\"," +
            "\"adPosName\":\"反射-穿山甲-全屏视频（勿删）\"," +
            "\"intervalTime\":null," +
            "\"supportCacheStatus\":true," +
            "\"priceRatioStatus\":false," +
            "\"preLoadStatus\":false," +
            "\"cacheAfterShow\":false," +
            "\"moduleName\":null," +
            "\"moduleId\":null," +
            "\"highStatus\":true," +
            "\"showLimit\":0," +
            "\"ecpmLimit\":0," +
            "\"muted\":0," +
            "\"adPoolId\":\"20250\"," +
            "\"baseAdCount\":2," +
            "\"configs\":[" +
            "{" +
            "\"adId\":\"946297560\"," +
            "\"adName\":\"示例应用_全屏视频_非M聚合_0_3\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":5," +
            "\"adTypeName\":\"全屏视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":1," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"947877793\"," +
            "\"adName\":\"示例应用（旧）_全屏视频_1_M聚合\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":5," +
            "\"adTypeName\":\"全屏视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":1," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":2," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"bidConfigs\":[" +
            "{" +
            "\"adId\":\"947885347\"," +
            "\"adName\":\"新插屏全屏\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":25," +
            "\"adTypeName\":\"新全屏视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":5," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"usePreStg\":false," +
            "\"limitStg\":null," +
            "\"limitPlatform\":null," +
            "\"limitAdId\":null," +
            "\"algStrategy\":false," +
            "\"predictEcpmMap\":null," +
            "\"predictId\":null," +
            "\"vadPosId\":\"\"," +
            "\"vadPosName\":null" +
            "}," +
            "{" +
            "\"cpAdPosId\":\"C1810620244\"," +
            "\"adPosId\":\"20244\"," +
            "\"adPositionType\":6," +
            "\"adPositionTypeName\":\"激励视频\"," +
            "\"audienceId\":\"PE00002\"," +
            "\"stgId\":\"STG0019996\"," +
            "\"stgName\":\"CsjLoader2-勿动\"," +
            "\"crowdId\":\"PE00002\"," +
            "\"adPosName\":\"反射-穿山甲-激励视频广告（勿删）\"," +
            "\"intervalTime\":null," +
            "\"supportCacheStatus\":true," +
            "\"priceRatioStatus\":false," +
            "\"preLoadStatus\":false," +
            "\"cacheAfterShow\":false," +
            "\"moduleName\":null," +
            "\"moduleId\":null," +
            "\"highStatus\":true," +
            "\"showLimit\":0," +
            "\"ecpmLimit\":0," +
            "\"muted\":0," +
            "\"adPoolId\":\"20244\"," +
            "\"baseAdCount\":2," +
            "\"configs\":[" +
            "{" +
            "\"adId\":\"946397419\"," +
            "\"adName\":\"示例应用（旧）_激励视频\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":2," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":101," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":1," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":60.55," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"1033091\"," +
            "\"adName\":\"示例应用_激励视频6_0\"," +
            "\"adPlatform\":\"bingomobi\"," +
            "\"adType\":2," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":10," +
            "\"appId\":\"YOUR_BINGOMOBI_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":2," +
            "\"inSort\":1," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":200.28," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"946318388\"," +
            "\"adName\":\"旧的csj测试1\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":2," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":5," +
            "\"outSort\":3," +
            "\"inSort\":3," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":0," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"bidConfigs\":[" +
            "{" +
            "\"adId\":\"7647610\"," +
            "\"adName\":\"激励视频bid\"," +
            "\"adPlatform\":\"baidu\"," +
            "\"adType\":6," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_BAIDU_APP_ID\"," +
            "\"property\":5," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":null," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"329663#1543762\"," +
            "\"adName\":\"mtg(勿删）激励视频1竞价\"," +
            "\"adPlatform\":\"mobvista\"," +
            "\"adType\":1," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_MOBVISTA_APP_ID\"," +
            "\"property\":5," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":null," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"7021372221590003\"," +
            "\"adName\":\"示例应用_激励视频__多阶\"," +
            "\"adPlatform\":\"GDT\"," +
            "\"adType\":6," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_GDT_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":237.78," +
            "\"shakeStatus\":false" +
            "}," +
            "{" +
            "\"adId\":\"947148676\"," +
            "\"adName\":\"示例应用_android_激励视频_s2s bidding\"," +
            "\"adPlatform\":\"CSJ\"," +
            "\"adType\":2," +
            "\"adTypeName\":\"激励视频\"," +
            "\"adStyle\":null," +
            "\"ecpm\":0," +
            "\"appId\":\"YOUR_CSJ_APP_ID\"," +
            "\"property\":1," +
            "\"outSort\":0," +
            "\"inSort\":null," +
            "\"useIcon\":false," +
            "\"openShare\":true," +
            "\"revealEcpm\":200.28," +
            "\"shakeStatus\":false" +
            "}" +
            "]," +
            "\"usePreStg\":false," +
            "\"limitStg\":null," +
            "\"limitPlatform\":null," +
            "\"limitAdId\":null," +
            "\"algStrategy\":false," +
            "\"predictEcpmMap\":null," +
            "\"predictId\":null," +
            "\"vadPosId\":\"\"," +
            "\"vadPosName\":null" +
            "}" +
            "]," +
            "\"resultCode\":0," +
            "\"errorMsg\":\"\"" +
            "}";

    /**
     * Parses poolConfigJson and reports the result through callback on the calling thread; nothing
     * is returned directly. A null callback is accepted: the string is still parsed and the result
     * is then discarded. Because the text is constant and each call builds a new object, a
     * receiver may modify the delivered BottomAdPoolConfig without affecting later loads. When
     * editing the JSON, keep every escaped quote and every comma between objects and keys, because
     * the text is joined from separate literals. A missing one is only detected here, at parse
     * time.
     */
    public void loadBottomAdPoolConfig(ResultCallback<BottomAdPoolConfig> callback) {
        // fastjson binds each JSON key to the BottomAdPoolConfig property of the same name and, by
        // default, skips keys that have no matching property. Nested arrays such as poolConfigs,
        // configs and bidConfigs are filled according to the property types declared on that
        // class. Malformed JSON makes this call throw, so the callback is never reached and the
        // exception propagates to the caller instead.
        BottomAdPoolConfig response = JSON.parseObject(poolConfigJson, BottomAdPoolConfig.class);
        // The guard keeps a null callback from causing a NullPointerException. There is no failure
        // branch, so from this method the callback only ever receives a success call.
        if (callback != null) {
            // The resultCode and errorMsg values in the JSON are not inspected here. The parsed
            // object is passed on whatever those keys hold, and any check of them is left to the
            // receiver.
            callback.onSuccess(response);
        }
    }
}
