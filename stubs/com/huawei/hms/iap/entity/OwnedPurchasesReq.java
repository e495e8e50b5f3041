/* Stand-in for HMS IAP com.huawei.hms.iap.entity.OwnedPurchasesReq (not served). */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
