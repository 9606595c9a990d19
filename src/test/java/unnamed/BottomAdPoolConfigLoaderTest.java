/*
 * Checks that BottomAdPoolConfigLoader hands its built-in pools to the callback as a parsed
 * BottomAdPoolConfig. onFail is turned into a test failure. got.get(0) is read right after the
 * call, so the loader must call back before loadBottomAdPoolConfig returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BottomAdPoolConfigLoaderTest {
    @Test
    public void loadsBuiltInPoolsIntoBeans() {
        List<BottomAdPoolConfig> got = new ArrayList<>();
        new BottomAdPoolConfigLoader().loadBottomAdPoolConfig(new ResultCallback<BottomAdPoolConfig>() {
            @Override
            public void onSuccess(BottomAdPoolConfig result) {
                got.add(result);
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        BottomAdPoolConfig config = got.get(0);
        assertEquals(0, config.resultCode);
        assertEquals(3, config.poolConfigs.size());
        assertEquals(1, config.poolConfigs.get(0).adPositionType);
        assertEquals(6, config.poolConfigs.get(2).adPositionType);
        BottomAdPoolConfig.PoolConfig third = config.poolConfigs.get(2);
        assertEquals("946397419", third.configs.get(0).adId);
        assertEquals(60.55, third.configs.get(0).revealEcpm, 0);
        assertEquals("329663#1543762", third.bidConfigs.get(1).adId);
        assertEquals("7021372221590003", third.bidConfigs.get(2).adId);
        // assertNull means intervalTime is a reference type, left unset for the third pool.
        assertNull(third.intervalTime);
    }
}
