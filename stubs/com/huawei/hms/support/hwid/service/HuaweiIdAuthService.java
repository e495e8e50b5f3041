/* Stand-in for HMS Account com.huawei.hms.support.hwid.service.HuaweiIdAuthService (not served; sign-in
 * is not rebuilt): the sign-in Intent opens the stand-in sign-in screen (SignInActivity); signing out
 * always succeeds. */
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.SignInActivity;

public class HuaweiIdAuthService {
    private final Activity activity;

    public HuaweiIdAuthService(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
