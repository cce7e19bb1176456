/*
 * Collects request parameters as key and value pairs in a map, with one chained setter per
 * parameter, and hands that map out through getOptions for use as request options.
 */
package com.midenix.familylibrary.familysource.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestModel implements Serializable {
	/**
	 * 语言
	 */
	@SerializedName("lan")
	private static final String LAN = "lan";
	/**
	 * 操作系统版本
	 */
	@SerializedName("osv")
	private static final String OSV = "osv";
	/**
	 * 包名
	 */
	@SerializedName("app_id")
	private static final String APP_ID = "appId";
	/**
	 * 应用版本
	 */
	@SerializedName("app_version_code")
	private static final String APP_VERSION_CODE = "app_version_code";
	/**
	 * Android ID
	 */
	@SerializedName("aid")
	private static final String AID = "aid";
	/**
	 * 设备ID
	 */
	@SerializedName("device_id")
	private static final String DEVICE_ID = "device_id";
	/**
	 * 语言_国家
	 */
	@SerializedName("local")
	private static final String LOCAL = "local";
	/**
	 *时间戳
	 */
	@SerializedName("timestamp")
	private static final String TIMESTAMP = "timestamp";
	/**
	 * The keys are the constant string values, not the annotation names: setAppId stores under
	 * "appId", while the others use their snake-case strings.
	 */
	private Map<String, Object> map = new HashMap<>();

	/**
	 * Each setter puts its value into the map and returns this, so calls can be chained; setting
	 * the same parameter again replaces the earlier value.
	 */
	public RequestModel setLan(String lan) {
		map.put(LAN, lan);
		return this;
	}

	public RequestModel setOsv(String osv) {
		map.put(OSV, osv);
		return this;
	}

	public RequestModel setAppId(String appId) {
		map.put(APP_ID, appId);
		return this;
	}

	public RequestModel setAppVersionCode(String appVersionCode) {
		map.put(APP_VERSION_CODE, appVersionCode);
		return this;
	}

	public RequestModel setAid(String aid) {
		map.put(AID, aid);
		return this;
	}

	public RequestModel setDeviceId(String deviceId) {
		map.put(DEVICE_ID, deviceId);
		return this;
	}

	public RequestModel setLocal(String local) {
		map.put(LOCAL, local);
		return this;
	}


	public RequestModel setTimestamp(String timestamp) {
		map.put(TIMESTAMP, timestamp);
		return this;
	}

	/**
	 * Returns the live map itself, so later setter calls still change what a caller already holds.
	 */
	public Map<String, Object> getOptions() {
		return map;
	}
}
