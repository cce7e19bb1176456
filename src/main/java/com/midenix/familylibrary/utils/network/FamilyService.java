/*
 * Retrofit endpoint that issues a GET to a path supplied per call, adds the map as query
 * parameters, and emits the response as an Observable FamilyModel.
 */
package com.midenix.familylibrary.utils.network;

import com.midenix.familylibrary.familysource.model.FamilyModel;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface FamilyService {
    @GET("{app_family}")
    Observable<FamilyModel> getServiceConfig(@Path("app_family") String app_family, @QueryMap Map<String, Object> parameters);
}
