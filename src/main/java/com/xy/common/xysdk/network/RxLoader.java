/*
 * Runs a network Observable on the IO scheduler and delivers its callbacks on the main thread, so
 * subscribers can touch views directly.
 */
package com.xy.common.xysdk.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 网络请求在 IO 线程执行，结果回到主线程
 */
public class RxLoader {
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Each task is posted to the main looper's queue, so delivery comes after the main
            // thread's current work.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static <T> Subscription asyncNetworkSubscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(MAIN_EXECUTOR))
                .subscribe(subscriber);
    }
}
