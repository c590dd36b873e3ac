/*
 * Delivers network callbacks only to an Activity that is still usable. The final onSuccess and
 * onFailure resolve the weakly held activity and drop the callback if it was collected or is
 * finishing. Otherwise they run the before hook, the subclass's two-argument handler, then the
 * after hook.
 */
package com.fendario.android.vr.owner.system.network;

import android.app.Activity;

import com.fendario.android.vr.owner.endpoint.ResponseHandler;

import java.lang.ref.WeakReference;

public abstract class ActivityResponseHandler<A extends Activity, T> implements ResponseHandler<T> {
    /**
     * A weak reference lets the activity be garbage-collected while a request is still in flight.
     */
    private final WeakReference<A> activityRef;

    public ActivityResponseHandler(A activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onSuccess(T resp) {
        A activity = activityRef.get();

        // The response is dropped when the activity is gone or finishing
        if (activity == null || activity.isFinishing()) {
            return;
        }

        onEitherBeforeResponseHandling(activity);
        onSuccess(resp, activity);
        onEitherAfterResponseHandling(activity);
    }

    @Override
    public final void onFailure(Throwable error) {
        A activity = activityRef.get();

        // The failure is dropped when the activity is gone or finishing
        if (activity == null || activity.isFinishing()) {
            return;
        }

        onEitherBeforeResponseHandling(activity);
        onFailure(error, activity);
        onEitherAfterResponseHandling(activity);
    }

    public abstract void onSuccess(T resp, A activity);

    public abstract void onFailure(Throwable error, A activity);

    /**
     * Optional hook that runs for both outcomes, only after the liveness check passes. The default
     * does nothing.
     */
    public void onEitherBeforeResponseHandling(A activity) {
    }

    public void onEitherAfterResponseHandling(A activity) {
    }

}
