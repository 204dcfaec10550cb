package com.zalrofen.services.utils

import android.os.Handler
import android.os.Looper
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a background task runs with: a weak reference to the object that started it. */
class AsyncContext<T>(val weakRef: WeakReference<T>)

/**
 * The cached pool makes new threads as needed and reuses idle ones, with no limit on their number.
 */
private val executor = Executors.newCachedThreadPool()
private val mainHandler = Handler(Looper.getMainLooper())

/** Runs task on a background thread; a failure goes to exceptionHandler, or to the log. */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AsyncContext<T>.() -> Unit): Future<Unit> {
    /**
     * Only a weak reference is held, so a running task does not keep its owner alive.
     */
    val context = AsyncContext(WeakReference(this))
    return executor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            // exceptionHandler runs on the background thread. When it is given, the failure is not
            // logged.
            exceptionHandler?.invoke(e) ?: Timber.e(e)
        }
    }
}

/** Runs f on the main thread with the task's owner, unless the owner is gone; true when it runs. */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    // The owner is read once here. The posted block keeps it alive until f has run.
    val owner = weakRef.get() ?: return false
    // On the main thread f runs at once, otherwise it is queued, so true does not mean f has
    // already run.
    if (Looper.myLooper() == Looper.getMainLooper()) f(owner) else mainHandler.post { f(owner) }
    return true
}
