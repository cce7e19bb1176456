/*
 * Fragment that shows the app list in a vertical RecyclerView, along with a loading indicator and
 * a no-network notice that doubles as a retry button. Its presenter must be injected through
 * setPresenter before the view is created, because onViewCreated sets up the views and immediately
 * calls subscribe. Item clicks come in from FamilyAdapter and are passed to the host activity, and
 * onDestroy tells the presenter to unsubscribe.
 */
package com.midenix.familylibrary.familyview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.midenix.familylibrary.R;
import com.midenix.familylibrary.familysource.model.FamilyApp;
import com.midenix.familylibrary.familyview.adapter.FamilyAdapter;

import java.util.List;

public class FamilyFragment extends Fragment implements FamilyContract.View, FamilyAdapter.OnItemClickListener {

	TextView mNoNetWork;

	CircularProgressView mLoadingCircleProgressView;

	RecyclerView mFamilyContainerRecyVew;

	/**
	 * Set from outside, since FamilyPresenter's constructor calls setPresenter; it is used with no
	 * null check in onViewCreated, on retry and in onDestroy.
	 */
	private FamilyContract.Presenter mPresenter;

	private FamilyAdapter mFamilyAdapter;

	public static FamilyFragment newInstance() {
		return new FamilyFragment();
	}

	protected int getContentViewID() {
		return R.layout.family_fragment;
	}

	/**
	 * Views are looked up and the adapter is attached before subscribe, so results coming back
	 * from the presenter always have a list and adapter to update.
	 */
	protected void initViewsAndData(View view) {
		mNoNetWork = view.findViewById(R.id.family_no_network_tv);
		// Tapping the no-network text runs the whole request again through the presenter.
		mNoNetWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.subscribe();
			}
		});
		mLoadingCircleProgressView = view.findViewById(R.id.family_loading_center_pgb);
		mFamilyContainerRecyVew = view.findViewById(R.id.family_container_recyvew);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mFamilyContainerRecyVew.setLayoutManager(mLayoutManager);
		mFamilyAdapter = new FamilyAdapter(getContext());
		mFamilyContainerRecyVew.setAdapter(mFamilyAdapter);
		mFamilyAdapter.setOnItemClickListener(this);
		mPresenter.subscribe();
	}


	@Override
	public void setPresenter(FamilyContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView;
		// A subclass that overrides getContentViewID to return 0 falls back to the Fragment
		// default view.
		if (getContentViewID() != 0) {
			rootView = inflater.inflate(getContentViewID() , null);
		} else {
			rootView = super.onCreateView(inflater, container, savedInstanceState);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViewsAndData(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases pending requests so their callbacks stop updating this fragment's views.
		mPresenter.unsubscribe();
	}

	/**
	 * 是否显示没有网络界面
	 * @param isShow
	 */
	@Override
	public void showNoNetWork(boolean isShow) {
		mNoNetWork.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 是否显示加载进度
	 * @param isShow
	 */
	@Override
	public void showProgress(boolean isShow) {
		mLoadingCircleProgressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 是否显示五大应用列表视图
	 * @param isShow
	 */
	@Override
	public void showFamilyView(boolean isShow) {
		mFamilyContainerRecyVew.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 展示五大应用列表
	 * @param familyAppList
	 */
	@Override
	public void showFamilyList(List<FamilyApp> familyAppList) {
		// Replaces the adapter's whole list; the adapter adds a title row in front of it.
		mFamilyAdapter.addList(familyAppList);
	}

	/**
	 * The host activity must be a FamilyActivity, because any other host makes this cast throw
	 * ClassCastException.
	 */
	@Override
	public void onItemClick(String pkgName) {
		((FamilyActivity) getActivity()).onItemClick(pkgName);
	}
}
