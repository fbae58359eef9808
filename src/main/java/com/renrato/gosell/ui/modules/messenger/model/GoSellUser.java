/*
 * Gson model of the user returned by the guest and sign-in endpoints; RestClient's interceptor
 * reads its access token for the bearer header.
 */
package com.renrato.gosell.ui.modules.messenger.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoSellUser implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;
    /**
     * When null, the interceptor adds no Authorization header to requests.
     */
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("logged")
    @Expose
    private boolean logged;
    /**
     * Primitive fields default to 0 or false when the JSON omits them.
     */
    @SerializedName("loginType")
    @Expose
    private int loginType;
    @SerializedName("langKey")
    @Expose
    private String langKey;

    public long getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isLogged() {
        return logged;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLangKey() {
        return langKey;
    }
}
