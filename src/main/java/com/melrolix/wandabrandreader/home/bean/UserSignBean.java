/*
 * Parses JSON into two public string fields, userId and userSig, through a fresh Gson instance.
 */
package com.melrolix.wandabrandreader.home.bean;

import com.google.gson.Gson;

/**
 * description：用户id及其签名
 * **/
public class UserSignBean {
    public String userId;
    public String userSig;

    public static UserSignBean objectFromData(String str) {

        return new Gson().fromJson(str, UserSignBean.class);
    }
}
