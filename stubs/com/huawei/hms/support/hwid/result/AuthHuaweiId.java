/* Stand-in for HMS Account com.huawei.hms.support.hwid.result.AuthHuaweiId (not served): a signed-in
 * account's nickname, avatar and open id. */
package com.huawei.hms.support.hwid.result;

import android.net.Uri;

public class AuthHuaweiId {
    private final String displayName;
    private final Uri avatarUri;
    private final String openId;

    public AuthHuaweiId(String displayName, Uri avatarUri, String openId) {
        this.displayName = displayName;
        this.avatarUri = avatarUri;
        this.openId = openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public String getOpenId() {
        return openId;
    }
}
