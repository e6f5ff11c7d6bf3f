/*
 * Bundles criteria into one Gson-mappable object: ranges of opening values and prices, format ids,
 * area, unit and floor id lists, several single-valued string flags, and a free-form paramsMap.
 * objectFromData builds it from JSON with exact field-name key matching, nesting OpenShopBean and
 * PriceBean for the two range lists. Every field starts null, so an absent criterion is null
 * rather than empty. The setters store the given list or map reference as it is.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class QueryMarkDataBean {
    /**
     * Each element is one min/max pair, so a single object can carry several ranges.
     */
    private List<OpenShopBean> openShopList;//开店时间
    private List<PriceBean> priceList;//客单价
    private List<String> formatIds;
    private String brandGrades;
    private String businessNature;
    private String mediatekBrand;
    /**
     * The whether and isHas flags are Strings rather than booleans, so a missing key gives null,
     * which is distinct from any explicit value.
     */
    private String whetherHotBrand;
    private String whetherNew;
    private String isHasMediatekBrand;
    private List<String> areaIds;
    private List<String> unitIds;
    private List<String> floorList;
    /**
     * Because the values are typed as Object, Gson fills them with its default types: JSON numbers
     * become Double, objects become LinkedTreeMap and arrays become ArrayList.
     */
    private Map<String,Object>paramsMap;
    /**
     * Creates a new Gson on each call; unknown keys are ignored, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static QueryMarkDataBean objectFromData(String str) {

        return new Gson().fromJson(str, QueryMarkDataBean.class);
    }

    public String getIsHasMediatekBrand() {
        return isHasMediatekBrand;
    }

    public void setIsHasMediatekBrand(String isHasMediatekBrand) {
        this.isHasMediatekBrand = isHasMediatekBrand;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getParamsMap.
     */
    public void setParamsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public String getBrandGrades() {
        return brandGrades;
    }

    public String getBusinessNature() {
        return businessNature;
    }

    public void setBrandGrades(String brandGrades) {
        this.brandGrades = brandGrades;
    }

    public void setBusinessNature(String businessNature) {
        this.businessNature = businessNature;
    }

    public List<String> getFormatIds() {
        return formatIds;
    }

    public void setFormatIds(List<String> formatIds) {
        this.formatIds = formatIds;
    }

    public String getMediatekBrand() {
        return mediatekBrand;
    }

    public void setMediatekBrand(String mediatekBrand) {
        this.mediatekBrand = mediatekBrand;
    }

    public String getWhetherHotBrand() {
        return whetherHotBrand;
    }

    public void setWhetherHotBrand(String whetherHotBrand) {
        this.whetherHotBrand = whetherHotBrand;
    }

    public String getWhetherNew() {
        return whetherNew;
    }

    public void setWhetherNew(String whetherNew) {
        this.whetherNew = whetherNew;
    }
    public List<OpenShopBean> getOpenShopList() {
        return openShopList;
    }

    public void setOpenShopList(List<OpenShopBean> openShopList) {
        this.openShopList = openShopList;
    }
    public List<PriceBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceBean> priceList) {
        this.priceList = priceList;
    }

    public List<String> getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(List<String> areaIds) {
        this.areaIds = areaIds;
    }

    public List<String> getUnitIds() {
        return unitIds;
    }

    public void setUnitIds(List<String> unitIds) {
        this.unitIds = unitIds;
    }

    public List<String> getFloorList() {
        return floorList;
    }

    public void setFloorList(List<String> floorList) {
        this.floorList = floorList;
    }




}
