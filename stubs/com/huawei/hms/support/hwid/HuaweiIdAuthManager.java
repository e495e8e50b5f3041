/* Stand-in for HMS Account com.huawei.hms.support.hwid.HuaweiIdAuthManager (not served): reads the
 * account from the sign-in result data; no data or no account is a failed sign-in. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("displayName") == null) {
            return new Task<>(null, new ApiException(new Status(-1, null)));
        }
        return new Task<>(new AuthHuaweiId(data.getStringExtra("displayName"),
                Uri.parse(data.getStringExtra("avatarUri")), data.getStringExtra("openId")), null);
    }
}
