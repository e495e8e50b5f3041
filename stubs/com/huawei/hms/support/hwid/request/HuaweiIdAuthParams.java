/* Stand-in for HMS Account com.huawei.hms.support.hwid.request.HuaweiIdAuthParams (not served). */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();
}
