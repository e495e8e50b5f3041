/* Stand-in for AppGallery Connect remote config com.huawei.agconnect.remoteconfig.AGConnectConfig (not
 * served): no server here, so a fetch completes at once with no values. */
package com.huawei.agconnect.remoteconfig;

import com.huawei.hmf.tasks.Task;

public class AGConnectConfig {
    private static final AGConnectConfig INSTANCE = new AGConnectConfig();

    public static AGConnectConfig getInstance() {
        return INSTANCE;
    }

    public Task<ConfigValues> fetch(long intervalSeconds) {
        return new Task<>(new ConfigValues(), null);
    }
}
