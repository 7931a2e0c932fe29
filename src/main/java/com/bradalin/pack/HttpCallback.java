/*
 * Groups the callback interface for HttpManager's results with the empty cancel-reason type.
 */
package com.bradalin.pack;

/** Callbacks of {@link HttpManager}. */
public class HttpCallback {

    /**
     * The result of one request, on the main thread: onSuccess or onError (or onCancelled), then
     * onFinished.
     */
    public interface ResponseCallback<T> {
        void onSuccess(T result);

        /**
         * @param isOnCallback true when the error was thrown by onSuccess itself, false for a
         *                     failed request (no answer, or an answer that is not HTTP 2xx)
         */
        void onError(Throwable exception, boolean isOnCallback);

        /**
         * HttpManager calls only onSuccess, onError and onFinished, but implementations must still
         * provide this method.
         */
        void onCancelled(CancelInfo cancelInfo);

        void onFinished();
    }

    /** Why a request was cancelled. */
    public static class CancelInfo {
    }
}
