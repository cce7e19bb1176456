/*
 * Base RxJava subscriber that passes each emitted item to the abstract onResponse, does nothing on
 * start or completion, and prints the stack trace of any error.
 */
package com.midenix.familylibrary.utils.network;

import rx.Subscriber;

public abstract class NetWorkBaseSubscriber<T> extends Subscriber<T> {
    @Override
    public void onStart(){
    }
    @Override
    public void onNext(T t) {
        onResponse(t);
    }
    @Override
    public void onCompleted(){
    }
    @Override
    public void onError(Throwable e){
        e.printStackTrace();
    }

    public abstract void onResponse(T t);
}
