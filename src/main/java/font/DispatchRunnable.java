/*
 * Packs nine unrelated background and main-thread tasks into one Runnable, where the type set at
 * construction decides how the three Object slots are cast and used in run. The branches deliver a
 * callable's result through a handler, apply a view state and start an animator, apply fragment
 * operations at most once, pass a future's boolean to a listener, start a worker and complete it,
 * toggle the constraint proxy receivers, register a runnable work spec with a constraints tracker,
 * and start work through the processor. Constructors fill the slots in different orders, so the
 * caller must use the one that matches the chosen type.
 */
package font;

import views.ViewAnimationHelper;
import views.ViewListener;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.P_2;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import app.StartWorkRequest;
import base.Logger;
import base.WorkerResult;
import components.ComponentUtils;
import constraints.WorkConstraintsTracker;
import effects.OperationStates;
import futures.ResultFuture;
import model.WorkSpec;
import support.ViewState;
import tasks.CallbackRunnable;
import work.ResultListener;
import work.WorkManagerImpl;
import work.WorkerWrapper;

public final class DispatchRunnable implements Runnable {

    public final int type;

    /**
     * Untyped slots read by run; what each one holds is fixed per type, and they are public and
     * mutable.
     */
    public Object first, second, third;

    /**
     * Builds a type-1 task with the view in first, the state in second and the animator in third;
     * the listener parameter is not stored.
     */
    public DispatchRunnable(View view, ViewListener listener, ViewState copy, ValueAnimator animator) {
        type = 1;
        this.first = view;
        this.second = copy;
        this.third = animator;
    }

    /**
     * Leaves all three slots null, so they must be assigned through the public fields before run,
     * or the casts in run see null.
     */
    public DispatchRunnable(int type) {
        this.type = type;
    }

    /**
     * The argument order differs from the fields: the first parameter goes into third, then first
     * and second follow.
     */
    public DispatchRunnable(Object third, Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Builds a type-6 task that carries an intent, a context and the broadcast's PendingResult.
     */
    public DispatchRunnable(Intent intent, Context context, BroadcastReceiver.PendingResult pendingResult) {
        type = 6;
        this.first = intent;
        this.second = context;
        this.third = pendingResult;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                final ActionDialog callable = (ActionDialog) first;
                Object result = null;
                try {
                    result = callable.call();
                }
                catch (Exception e) {
                    // On failure the callback receives a null result
                }
                // The result is posted to the handler rather than handed over directly, so the
                // callback runs on that handler's thread even when the call failed and the result
                // is null.
                final CallbackRunnable callbackRunnable = new CallbackRunnable((ResultCallback) second, result, 10, false);
                ((Handler) third).post(callbackRunnable);
                break;
            }
            case 1: {

                final View view = (View) first;
                final ViewState copy = (ViewState) second;
                ViewAnimationHelper.apply(view, copy);
                final ValueAnimator animator = (ValueAnimator) third;
                animator.start();
                break;
            }
            case 2: {
                final ArrayList<P_2> activeFragments = (ArrayList<P_2>) first;
                final P_2 fragment = (P_2) second;
                // The contains check makes the branch act at most once per fragment: the first run
                // removes it, and a later run for the same fragment does nothing.
                if (activeFragments.contains(fragment)) {
                    activeFragments.remove(fragment);
                    OperationStates.apply(fragment.c.M, fragment.a);
                }
                break;
            }
            case 3: {
                final ResultFuture future = (ResultFuture) third;
                boolean canExecute;
                try {
                    // get blocks until the future completes; if it fails or the thread is
                    // interrupted, the listener is still told true, so the result is always
                    // reported.
                    canExecute = (Boolean) future.get();
                }
                catch (InterruptedException | ExecutionException exception) {
                    canExecute = true;
                }
                ((ResultListener) first).onResult((String) second, canExecute);
                break;
            }
            case 4: {
                final ResultFuture dependency = (ResultFuture) second;
                final WorkerWrapper wrapper = (WorkerWrapper) third;
                try {
                    final ResultFuture pendingResult = (ResultFuture) first;
                    // Blocks until the pending future completes; its value is discarded, and only
                    // a failure matters, which jumps to the catch.
                    pendingResult.get();
                    // Dependencies finished successfully, so begin work.
                    Logger.get().debug(
                            WorkerWrapper.TAG,
                            "Starting work for " + wrapper.workSpec.id);
                    // Update the pending future to be the actual future of the work being executed.
                    wrapper.future = wrapper.worker.startWork();
                    dependency.set(wrapper.future);
                }
                catch (Throwable th) {
                    // Propagate the throwable if something went wrong.
                    dependency.setException(th);
                }
                break;
            }
            case 5: {
                final String tag = (String) second;
                final WorkerWrapper wrapper = (WorkerWrapper) third;
                try {
                    try {
                        final ResultFuture future = (ResultFuture) first;
                        final WorkerResult result1 = (WorkerResult) future.get();
                        // A null result is only logged, so wrapper.result keeps whatever it held
                        // before.
                        if (result1 == null) {
                            Logger.get().warning(
                                    WorkerWrapper.TAG,
                                    wrapper.workSpec.id
                                            + " returned a null result. Treating it as a failure.");
                        }
                        else {
                            Logger.get().debug(
                                    WorkerWrapper.TAG,
                                    String.format(
                                            "%s returned a %s result.",
                                            wrapper.workSpec.id,
                                            result1));
                            wrapper.result = result1;
                        }
                    }
                    catch (CancellationException exception) {
                        Logger.get().info(
                                WorkerWrapper.TAG,
                                tag + " was cancelled",
                                exception);
                    }
                    catch (InterruptedException | ExecutionException e) {
                        Logger.get().error(
                                WorkerWrapper.TAG,
                                tag + " failed because it threw an exception/error",
                                e);
                    }
                }
                finally {
                    // cleanUp runs in every outcome, including a null result, cancellation or
                    // failure.
                    wrapper.cleanUp();
                }
                break;
            }
            case 6: {
                final Intent intent = (Intent) first;
                final Context context = (Context) second;
                final BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) third;
                try {
                    // Each flag defaults to false, so a proxy the intent does not mention gets
                    // disabled.
                    final boolean batteryNotLowProxyEnabled =
                            intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    final boolean batteryChargingProxyEnabled =
                            intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    final boolean storageNotLowProxyEnabled =
                            intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    final boolean networkStateProxyEnabled =
                            intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Logger.get().debug(
                            ConstraintProxyUpdateReceiver.a,
                            "Updating proxies: " + "BatteryNotLowProxy enabled ("
                                    + batteryNotLowProxyEnabled + "), " + "BatteryChargingProxy enabled ("
                                    + batteryChargingProxyEnabled + "), " + "StorageNotLowProxy ("
                                    + storageNotLowProxyEnabled + "), " + "NetworkStateProxy enabled ("
                                    + networkStateProxyEnabled + ")");
                    ComponentUtils.setEnabled(
                            context,
                            ConstraintProxy$BatteryNotLowProxy.class,
                            batteryNotLowProxyEnabled);
                    ComponentUtils.setEnabled(
                            context,
                            ConstraintProxy$BatteryChargingProxy.class,
                            batteryChargingProxyEnabled);
                    ComponentUtils.setEnabled(
                            context,
                            ConstraintProxy$StorageNotLowProxy.class,
                            storageNotLowProxyEnabled);
                    ComponentUtils.setEnabled(
                            context,
                            ConstraintProxy$NetworkStateProxy.class,
                            networkStateProxyEnabled);
                }
                finally {
                    // Finishing the PendingResult in finally releases the broadcast even if one of
                    // the setEnabled calls throws.
                    pendingResult.finish();
                }
                break;
            }
            case 7: {
                final String workSpecId = (String) second;
                // A spec that is missing or not runnable is ignored, and the tracker is not
                // touched.
                final WorkSpec workSpec = ((WorkDatabase) first).n().getWorkSpec(workSpecId);
                if ((workSpec != null) && workSpec.isRunnable()) {
                    final WorkConstraintsTracker container = (WorkConstraintsTracker) third;
                    // Holding the tracker's lock keeps the map, the changed set and the listener
                    // call consistent with other users of that lock; the listener receives the
                    // whole changedSpecs collection, not only the new spec.
                    synchronized (container.lock) {
                        container.workSpecs.put((String) second, workSpec);
                        container.changedSpecs.add(workSpec);
                        ((WorkConstraintsTracker) third).listener.onConstraintsChanged(((WorkConstraintsTracker) third).changedSpecs);
                    }
                }
                break;
            }
            default: {
                final WorkManagerImpl impl = (WorkManagerImpl) first;
                // Reached by every type other than 0 to 7, passing the id in second and the
                // request in third to the processor.
                impl.processor.startWork((String) second, (StartWorkRequest) third);
                break;
            }
        }
    }
}
