/* Stand-in for HMS Account com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper (not served):
 * the stand-in sign-in asks for no tokens, so the token requests change nothing. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
