/*
 * Supplies the app list by building a map of device and app parameters and passing it, with a
 * request path from string resources, to the network service. getConfigRequest gathers locale,
 * package, version, OS level, time and device identifiers into a RequestModel, and getFamilyList
 * hands that map to the service interface created by the NetWorkUtils singleton.
 */
package com.midenix.familylibrary.familysource;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.midenix.familylibrary.R;
import com.midenix.familylibrary.familysource.model.FamilyModel;
import com.midenix.familylibrary.familysource.model.RequestModel;
import com.midenix.familylibrary.utils.DeviceUtils;
import com.midenix.familylibrary.utils.network.FamilyService;
import com.midenix.familylibrary.utils.network.NetWorkUtils;

import java.util.Map;

import rx.Observable;

public class FamilyDataImpl implements FamilyData {

	/**
	 * Used both for resources (locale, request path) and for the package name and device lookups.
	 */
	private Context mContext;

	public FamilyDataImpl(Context context) {
		mContext = context;
	}

	/**
	 * 请求获取五大应用列表数据的配置属性
	 * @return Map
	 */
	private Map<String, Object> getConfigRequest() {
		RequestModel requestModel = new RequestModel();
		// Takes the country part of the configured locale, not its language, lowercased: a locale
		// with country "US" sends "us" under the "lan" key.
		String country = mContext.getResources().getConfiguration().locale.getCountry().toLowerCase();
		requestModel.setLan(country);
		requestModel.setAppId(mContext.getPackageName());
		requestModel.setAppVersionCode(String.valueOf(DeviceUtils.getVersionCode(mContext)));
		requestModel.setOsv(String.valueOf(Build.VERSION.SDK_INT));
		requestModel.setTimestamp(String.valueOf(System.currentTimeMillis()));
		// Both values may be empty or null, and each optional key is added only when its value is
		// non-empty, so the request never carries blank identifiers.
		String aid = DeviceUtils.getAndroidId(mContext);
		String local = DeviceUtils.getUserCountry(mContext);
		if (!TextUtils.isEmpty(aid)) {
			requestModel.setAid(aid);
			// The same Android ID is sent twice, once under "aid" and once under "device_id".
			requestModel.setDeviceId(aid);
		}
		if (!TextUtils.isEmpty(local)) {
			requestModel.setLocal(local);
		}
		return requestModel.getOptions();
	}

	/**
	 * 获取五大应用列表数据
	 */
	@Override
	public Observable<FamilyModel> getFamilyList() {
		// getConfigRequest runs when this method is called, so the timestamp records when the
		// Observable was built, not when it is subscribed.
		return NetWorkUtils.getInstance().create(FamilyService.class)
				.getServiceConfig(mContext.getString(R.string.family_request_path) , getConfigRequest());
	}
}
