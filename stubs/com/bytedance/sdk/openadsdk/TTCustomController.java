/* Stand-in for the Pangle (CSJ) ad SDK, which is not served: no network; see StandInAds. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import java.util.Map;

/**
 * Every hook here gives false or null; the Pangle SDK's permission hooks default to true.
 */
public abstract class TTCustomController {
    public boolean isCanUsePhoneState() { return false; }
    public String getDevOaid() { return null; }
    public boolean isCanUseWifiState() { return false; }
    public String getMacAddress() { return null; }
    public boolean alist() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
    public String getAndroidId() { return null; }
    public boolean isCanUseAndroidId() { return false; }
    public Map<String, Object> userPrivacyConfig() { return null; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUsePermissionRecordAudio() { return false; }
    public IMediationPrivacyConfig getMediationPrivacyConfig() { return null; }
}
