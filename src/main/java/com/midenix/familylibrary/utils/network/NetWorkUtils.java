package com.midenix.familylibrary.utils.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the family library.
 */
public class NetWorkUtils {

	/**
	 * The family server; read when the client is first made.
	 */
	public static String mBaseUrl = "http://app-host.example/";

	private static NetWorkUtils sInstance;

	private Retrofit mRetrofit;

	/**
	 * mBaseUrl is read only here. A later change takes effect only once sInstance is cleared,
	 * which the tests do by reflection.
	 */
	private NetWorkUtils() {
		mRetrofit = new Retrofit.Builder()
				.baseUrl(mBaseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
	}

	/**
	 * This is synchronized so that two threads cannot each build a client.
	 */
	public static synchronized NetWorkUtils getInstance() {
		if (sInstance == null) {
			sInstance = new NetWorkUtils();
		}
		return sInstance;
	}

	public <T> T create(Class<T> service) {
		return mRetrofit.create(service);
	}
}
