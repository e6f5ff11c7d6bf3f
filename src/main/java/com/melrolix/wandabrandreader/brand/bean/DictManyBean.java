/*
 * Parses a dictLists object of two key-value lists with Gson into public fields.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DictManyBean {

    public DictManyListBean dictLists;


    public static DictManyBean objectFromData(String str) {

        return new Gson().fromJson(str, DictManyBean.class);
    }

    public static class DictManyListBean {

        /**
         * Names match the JSON keys exactly. An absent key leaves the empty list in place, while
         * an explicit JSON null sets the field to null.
         */
        public List<DictManyItemBean> BURK_REQUIRED = new ArrayList<>();
        public List<DictManyItemBean> DEGREE_TYPE = new ArrayList<>();
    }

    public static class DictManyItemBean {

        public String dataKey;
        public String dataValue;
    }

}
