/* Stand-in for HMS IAP com.huawei.hms.iap.IapClient (not served; billing is not rebuilt). It answers
 * unpaid: no owned purchase, and a purchase request fails. Only a test may set paid: then the purchase
 * request offers a cashier Intent and its result reads as a successful order. */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public class IapClient {
    /** Set by tests only; no main code sets it. */
    public static boolean paid;

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(), null);
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (!paid) {
            return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_STATE_FAILED, null)));
        }
        return new Task<>(new PurchaseIntentResult(new Status(0, new Intent("com.huawei.hms.iap.PAY"))), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(paid ? OrderStatusCode.ORDER_STATE_SUCCESS : OrderStatusCode.ORDER_STATE_FAILED);
    }
}
