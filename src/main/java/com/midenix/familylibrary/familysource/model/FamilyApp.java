/*
 * Holds one entry of the family app list as Gson builds it from JSON, each field filled from the
 * snake_case key in its SerializedName. Only getters are declared, so no shown code changes the
 * values after parsing. Being Serializable, an instance can be put in a Bundle or Intent extra.
 */
package com.midenix.familylibrary.familysource.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One app of the family list.
 */
public class FamilyApp implements Serializable {

	/**
	 * The key string, not the field name, drives the mapping: renaming a field is harmless, but
	 * changing a key breaks parsing. A key absent from the JSON leaves its field null.
	 */
	@SerializedName("app_id")
	private String appId;

	@SerializedName("title")
	private String title;

	@SerializedName("sub_title")
	private String subTitle;

	@SerializedName("description")
	private String description;

	@SerializedName("icon_url")
	private String iconUrl;

	@SerializedName("sub_icon_url")
	private String subIconUrl;

	@SerializedName("cover_image_url")
	private String coverImageUrl;

	@SerializedName("click_url")
	private String clickUrl;

	public String getAppId() {
		return appId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getDescription() {
		return description;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getSubIconUrl() {
		return subIconUrl;
	}

	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
