/*
 * Declares the source of the app list, which it supplies as an RxJava Observable of FamilyModel.
 */
package com.midenix.familylibrary.familysource;

import com.midenix.familylibrary.familysource.model.FamilyModel;

import rx.Observable;

public interface FamilyData {

	/**
	 * 获取五大应用列表数据
	 */
	Observable<FamilyModel> getFamilyList();
}
