/* Stand-in for Huawei HMF com.huawei.hmf.tasks.OnCompleteListener (not served). */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
