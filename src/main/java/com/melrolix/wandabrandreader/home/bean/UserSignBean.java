package com.melrolix.wandabrandreader.home.bean;

import com.google.gson.d_2;

/**
 * description：用户id及其签名
 * **/
public class UserSignBean {
    /**
     * Both fields are public and mutable, and they stay null until assigned.
     */
    public String userId;
    public String userSig;

    public static UserSignBean objectFromData(String str) {

        return new d_2().h(str, UserSignBean.class);
    }
}
