/*
 * Declares a bodyless GET health probe; Void ignores any response body.
 */
package com.ralnoRa.pdv.retrofit.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface HealthStatusAPI {

    @GET("/api/v1/healthcheck/status")
    Call<Void> healthStatus();
}
