/*
 * Holds the shared BASE_URL that the API models pass to RetrofitWrapper.
 */
package com.mivano.ancientporcelain.api;

public class BaseModel<T> {
    public static String BASE_URL = "https://app-api.example";

    private static BaseModel model;
    private T mApiService;

}
