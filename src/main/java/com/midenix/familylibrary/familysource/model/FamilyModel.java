/*
 * Response model for the app list, mapped by Gson from an "apps" JSON array into FamilyApp
 * entries; the list starts empty, so a response without that key still yields a usable list.
 */
package com.midenix.familylibrary.familysource.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyModel implements Serializable {

	/**
	 * 五大应用数据
	 */
	@SerializedName("apps")
	private List<FamilyApp> apps = new ArrayList<>();

	public List<FamilyApp> getApps() {
		return apps;
	}

	public void setApps(List<FamilyApp> apps) {
		this.apps = apps;
	}
}
