// Stand-in for Huawei's task library (com.huawei.hmf.tasks), which is not served on Maven Central.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
