/* Stand-in for Huawei HMF com.huawei.hmf.tasks.OnFailureListener (not served). */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
