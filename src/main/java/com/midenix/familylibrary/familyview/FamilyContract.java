/*
 * Pairs the view and presenter roles for the app list screen. The view only toggles three areas
 * (no-network notice, progress, list) and receives the app list, while the presenter adds nothing
 * beyond BasePresenter's subscribe and unsubscribe.
 */
package com.midenix.familylibrary.familyview;

import com.midenix.familylibrary.base.BasePresenter;
import com.midenix.familylibrary.base.BaseView;
import com.midenix.familylibrary.familysource.model.FamilyApp;

import java.util.List;

public class FamilyContract {

	/**
	 * The three show methods each toggle one area; the presenter sets all three together to switch
	 * between loading, error and content states.
	 */
	interface View extends BaseView<Presenter> {

		/**
		 * 显示没有网络界面
		 * @param isShow
		 */
		void showNoNetWork(boolean isShow);

		/**
		 * 显示加载进度
		 * @param isShow
		 */
		void showProgress(boolean isShow);

		/**
		 * 显示五大应用列表视图
		 * @param isShow
		 */
		void showFamilyView(boolean isShow);

		/**
		 * 展示五大应用列表
		 * @param familyAppList
		 */
		void showFamilyList(List<FamilyApp> familyAppList);
	}

	interface Presenter extends BasePresenter {

	}
}
