/*
 * Outcome of one request: a parsed result on success, an error string otherwise.
 */
package com.gamesdk.baselibs.network;

/**
 * 网络请求回调，两个方法都在主线程执行
 */
public interface DataCallback<T> {
    void callbackSuccess(T result);

    void callbackError(String error);
}
