/* Stand-in for the HUAWEI ID sign-in screen (HMS Account, not served; sign-in is not rebuilt): it signs
 * in a stand-in account at once and hands it back as the result data that
 * HuaweiIdAuthManager.parseAuthResultFromIntent reads. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra("displayName", "华为用户")
                .putExtra("avatarUri", "android.resource://" + getPackageName() + "/drawable/ic_launcher")
                .putExtra("openId", "standin-open-id"));
        finish();
    }
}
