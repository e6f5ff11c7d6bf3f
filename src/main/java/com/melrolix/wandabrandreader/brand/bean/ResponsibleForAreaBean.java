/*
 * Plain mutable pair of an id and a display name, with no validation, so either field stays null
 * until its setter is called.
 */
package com.melrolix.wandabrandreader.brand.bean;

/**
 * 提交沟通结果时的负责区域（communicationSubmit 的 responsibleForArea 数组元素）。
 */
public class ResponsibleForAreaBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
