/*
 * A presenter contract of two calls, subscribe and unsubscribe, meant to be used as a pair.
 */
package com.midenix.familylibrary.base;

public interface BasePresenter {

	void subscribe();

	void unsubscribe();
}
