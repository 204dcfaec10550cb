// Stand-in for Google Play services' Task (not served by Maven Central): a result that is already
// known, handed to listeners on the main thread, as the real Task does.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<T> {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) { return new Task<>(result, null); }

    public static <T> Task<T> forException(Exception e) { return new Task<>(null, e); }

    public boolean isSuccessful() { return exception == null; }

    /**
     * A failed task gives null here; Play services' Task.getResult throws a
     * RuntimeExecutionException instead.
     */
    public T getResult() { return result; }

    public Exception getException() { return exception; }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (isSuccessful()) main.post(() -> listener.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) main.post(() -> listener.onFailure(exception));
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        main.post(() -> listener.onComplete(this));
        return this;
    }
}
