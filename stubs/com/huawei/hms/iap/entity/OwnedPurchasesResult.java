/* Stand-in for HMS IAP com.huawei.hms.iap.entity.OwnedPurchasesResult (not served): the owned purchases'
 * data and their signatures, paired by index; the stand-in holds none. */
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> data = new ArrayList<>();
    private final List<String> signatures = new ArrayList<>();

    public List<String> getInAppPurchaseDataList() {
        return data;
    }

    public List<String> getInAppSignature() {
        return signatures;
    }
}
