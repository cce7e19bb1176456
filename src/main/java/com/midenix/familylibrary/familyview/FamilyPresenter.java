/*
 * Loads the app list from FamilyData and drives the view's loading, error and content states. Each
 * subscribe starts a new request and adds it to a CompositeSubscription, and unsubscribe clears
 * every pending one. Work runs on the IO scheduler, and results are delivered on the Android main
 * thread.
 */
package com.midenix.familylibrary.familyview;

import android.support.annotation.NonNull;

import com.midenix.familylibrary.familysource.FamilyData;
import com.midenix.familylibrary.familysource.model.FamilyModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FamilyPresenter implements FamilyContract.Presenter {

	private FamilyData mData;

	private FamilyContract.View mView;

	@NonNull
	private CompositeSubscription mSubscriptions;

	/**
	 * Registers itself with the view here, so the view must be built before this presenter.
	 */
	public FamilyPresenter(FamilyData data, FamilyContract.View view) {
		mData = data;
		mView = view;
		mView.setPresenter(this);
		mSubscriptions = new CompositeSubscription();
	}

	@Override
	public void subscribe() {
		getFamilyList();
	}

	@Override
	public void unsubscribe() {
		// clear, unlike CompositeSubscription's unsubscribe, leaves the container usable, so
		// subscribe still works after a later retry.
		mSubscriptions.clear();
	}

	/**
	 * 获取五大应用列表数据
	 */
	private void getFamilyList() {
		// Calls made from a retry tap are added alongside earlier ones, and all of them stay until
		// unsubscribe clears them.
		mSubscriptions.add(
				mData.getFamilyList()
						.subscribeOn(Schedulers.io())
						.doOnSubscribe(new Action0() {
							@Override
							public void call() {
								mView.showProgress(true);
								mView.showNoNetWork(false);
								mView.showFamilyView(false);
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<FamilyModel>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								mView.showProgress(false);
								mView.showNoNetWork(true);
								mView.showFamilyView(false);
							}

							@Override
							public void onNext(FamilyModel familyModel) {
								mView.showProgress(false);
								mView.showNoNetWork(false);
								mView.showFamilyView(true);
								mView.showFamilyList(familyModel.getApps());
							}
						})
		);
	}
}
