// Stand-in for Play services' task listener: the real library is part of Google's services, which
// neither the build nor tests have.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
