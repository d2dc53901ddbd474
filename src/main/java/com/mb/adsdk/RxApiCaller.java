/*
 * Runs a Retrofit Single on the IO scheduler, delivers the result on the Android main thread and
 * maps the ParentResponse envelope onto MbApiListener.
 */
package com.mb.adsdk;

import com.mb.adsdk.interfaces.MbApiListener;
import com.mb.adsdk.networks.response.ParentResponse;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求适配器
 */
public class RxApiCaller {
    // 管理所有订阅
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 执行网络请求并处理响应
     * @param call 网络请求单元
     * @param callback 回调接口
     * @param <T> 响应数据泛型
     */
    public <T> void call(Single<ParentResponse<T>> call, MbApiListener<T> callback) {
        Disposable disposable = call
                .subscribeOn(Schedulers.io())          // 在IO线程发起请求
                .observeOn(AndroidSchedulers.mainThread()) // 回调到主线程
                .subscribe(response -> {
                    // A null callback makes the call fire-and-forget: both success and error are
                    // dropped.
                    if (callback != null) {
                        // Only code 200 counts as success; any other server code goes to onFailure
                        // along with the server message.
                        if (response.getCode() == 200) {
                            callback.onSuccess(response.getData(), response.getMsg());
                        } else {
                            callback.onFailure(response.getCode(), response.getMsg());
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        // Transport or parse errors become code 500, with Unknown error when the
                        // throwable has no message.
                        callback.onFailure(500, throwable.getMessage() != null ? throwable.getMessage() : "Unknown error");
                    }
                });
        // Each subscription is kept, so disposing disposables cancels any pending calls.
        disposables.add(disposable);
    }
}
