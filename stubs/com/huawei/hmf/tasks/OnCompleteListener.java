// Stand-in for the HMS task API (Huawei): completion callback of a Task.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
