/* Stand-in for Huawei HMF com.huawei.hmf.tasks.OnSuccessListener (not served). */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
