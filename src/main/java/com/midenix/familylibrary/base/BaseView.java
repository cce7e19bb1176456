/*
 * Views of this kind are handed their presenter, typed by T, through setPresenter.
 */
package com.midenix.familylibrary.base;

public interface BaseView<T> {

	void setPresenter(T presenter);
}
