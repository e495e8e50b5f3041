/* Stand-in for HMS IAP com.huawei.hms.iap.entity.PurchaseResultInfo (not served): the cashier's return
 * code; the stand-in signs no purchase data. */
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return null;
    }

    public String getInAppDataSignature() {
        return null;
    }
}
