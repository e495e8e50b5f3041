/*
 * Success listener of the home screen's remote-config fetch. Nothing in the app reads remote
 * values, so it takes the result and does nothing with it.
 */
package app.config;

import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnSuccessListener;

public final class SuccessListener implements OnSuccessListener<ConfigValues> {
    @Override
    public void onSuccess(ConfigValues values) {
    }
}
