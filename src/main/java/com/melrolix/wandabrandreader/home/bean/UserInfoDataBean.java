/*
 * Holds a flat record of seventy-six values parsed from one JSON object. StringFromData hands the
 * text to a new Gson instance, which creates the object with the implicit no-arg constructor and
 * writes each field directly by reflection, matching JSON keys to field names exactly. Seventy-two
 * fields are Strings, three are boxed Integers and one is an untyped Object. Nothing is checked or
 * derived, and the accessors only read or write the stored reference, so every value is null until
 * parsing or a setter supplies it.
 */
package com.melrolix.wandabrandreader.home.bean;

import com.google.gson.Gson;

/**
 * Neither Parcelable nor Serializable, unlike the record beans in this package, so it cannot go
 * into an Intent or Bundle as either as it stands.
 */
public class UserInfoDataBean {
    /**
     * Gson's string adapter also accepts JSON numbers and booleans, so any String field may hold
     * text such as "12" or "true" that came from a non-string value. Callers needing a number must
     * parse it themselves and handle null or non-numeric text.
     */
    private String entryTime;
    private String userName;
    private String selfIntroduction;
    private String cityComName;
    private String phone;
    private String myPrivacy;
    private String allName;
    private String myLastIntegral;
    private String myLastIntegralRank;
    private String myMessage;
    private String squarePhoto;
    private String myTeams;
    private String myProjectArea;
    /**
     * The three light counts are boxed Integers. An absent key or JSON null leaves them null, a
     * number or a numeric string such as "2" becomes 2, and a fractional value like 2.5 makes Gson
     * throw JsonSyntaxException.
     */
    private Integer redLightNum;
    private Integer yellowLightNum;
    private Integer greenLightNum;
    private String entryDay;
    private String unitName;
    private String weekFace;
    private String id;
    private String performanceDesc;
    private String teamRanking;
    /**
     * Kept as text, so comparing two scores as Strings orders them by characters: "9" sorts after
     * "10".
     */
    private String score;
    private String nationalRanking;
    private String floor;
    private String userLoginName;
    private String teamAchievementUrl;
    /**
     * Untyped, so Gson keeps whatever JSON value arrives: an object becomes a LinkedTreeMap, an
     * array an ArrayList, and a number a Double, so 7 reads back as 7.0.
     */
    private Object xxx;
    private String weChatQr;
    /**
     * Holds text, not a boolean. JSON true arrives as "true" and JSON 1 as "1", so any check must
     * compare against the exact spelling the server sends.
     */
    private String isMerchant;
    private String proxyServiceUrl;
    private String projectName;
    private String championMonth;
    private String myMission;
    private String form;
    private String face;
    private String championWeek;
    private String projectId;
    private String myOrder;
    private String myNowIntegral;
    private String myNowIntegralRank;
    private String recommendUrl;
    private String teamWs;
    private String formName;
    private String orderManage;
    private String applyUrl;
    private String shopApply;
    private String findShop;
    private String myAttentionUrl;
    private String showProject;
    private String opinionBackUrl;
    private String smartCoin;
    /**
     * Field names double as JSON keys, so this field matches only the key spelled passPeonple; the
     * same holds for saleAddres. Renaming either field would make Gson leave it null.
     */
    private String passPeonple;
    private String reservation;
    private String saleAddres;
    private String projectData;
    private String workSummaryUrl;
    private String coordinationUrl;
    private String editUrl;
    private String monthFace;
    private String performanceSort;
    private String aboutUsUrl;
    private String integral;
    private String decorateUrl;
    private String calculateMoneyUrl;
    private String joinBrand;
    private String wanshangCoin;
    private String berthWeek;
    /**
     * Gson keeps the source text of a JSON number for these String fields, so 3.50 arrives as
     * "3.50", not "3.5".
     */
    private String areaWeek;
    private String areaTotal;
    private String berthTotal;
    private String teamAreaWeek;
    private String teamBerthWeek;
    private String teamAreaTotal;
    private String teamBerthTotal;
    /**
     * Gson skips JSON keys that match none of these fields. If a key appears twice, the later
     * value overwrites the earlier one.
     */
    private String merchantUnitName;

    /**
     * Returns whatever Gson.fromJson yields for str with this class as the target. Unlike the other beans
     * here, this factory is named StringFromData.
     */
    public static UserInfoDataBean StringFromData(String str) {

        // Malformed JSON, or a type mismatch such as an object where a String is declared, throws
        // JsonSyntaxException instead of returning a partly filled object.
        return new Gson().fromJson(str, UserInfoDataBean.class);
    }
    /**
     * entryTime and entryDay are separate strings and nothing parses them, so any date handling is
     * up to the caller.
     */
    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public String getCityComName() {
        return cityComName;
    }

    public void setCityComName(String cityComName) {
        this.cityComName = cityComName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMyPrivacy() {
        return myPrivacy;
    }

    public void setMyPrivacy(String myPrivacy) {
        this.myPrivacy = myPrivacy;
    }

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public String getMyLastIntegral() {
        return myLastIntegral;
    }

    public void setMyLastIntegral(String myLastIntegral) {
        this.myLastIntegral = myLastIntegral;
    }

    public String getMyLastIntegralRank() {
        return myLastIntegralRank;
    }

    public void setMyLastIntegralRank(String myLastIntegralRank) {
        this.myLastIntegralRank = myLastIntegralRank;
    }

    public String getMyMessage() {
        return myMessage;
    }

    public void setMyMessage(String myMessage) {
        this.myMessage = myMessage;
    }

    public String getSquarePhoto() {
        return squarePhoto;
    }

    public void setSquarePhoto(String squarePhoto) {
        this.squarePhoto = squarePhoto;
    }

    public String getMyTeams() {
        return myTeams;
    }

    public void setMyTeams(String myTeams) {
        this.myTeams = myTeams;
    }

    public String getMyProjectArea() {
        return myProjectArea;
    }

    public void setMyProjectArea(String myProjectArea) {
        this.myProjectArea = myProjectArea;
    }

    /**
     * Returns the boxed value as stored. Assigning it to an int when the key was absent throws
     * NullPointerException; the same applies to the yellow and green counts.
     */
    public Integer getRedLightNum() {
        return redLightNum;
    }

    /**
     * Accepts null, which gives the same state as a missing JSON key.
     */
    public void setRedLightNum(Integer redLightNum) {
        this.redLightNum = redLightNum;
    }

    public Integer getYellowLightNum() {
        return yellowLightNum;
    }

    public void setYellowLightNum(Integer yellowLightNum) {
        this.yellowLightNum = yellowLightNum;
    }

    public Integer getGreenLightNum() {
        return greenLightNum;
    }

    public void setGreenLightNum(Integer greenLightNum) {
        this.greenLightNum = greenLightNum;
    }

    public String getEntryDay() {
        return entryDay;
    }

    public void setEntryDay(String entryDay) {
        this.entryDay = entryDay;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getWeekFace() {
        return weekFace;
    }

    public void setWeekFace(String weekFace) {
        this.weekFace = weekFace;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPerformanceDesc() {
        return performanceDesc;
    }

    public void setPerformanceDesc(String performanceDesc) {
        this.performanceDesc = performanceDesc;
    }

    public String getTeamRanking() {
        return teamRanking;
    }

    public void setTeamRanking(String teamRanking) {
        this.teamRanking = teamRanking;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNationalRanking() {
        return nationalRanking;
    }

    public void setNationalRanking(String nationalRanking) {
        this.nationalRanking = nationalRanking;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getTeamAchievementUrl() {
        return teamAchievementUrl;
    }

    public void setTeamAchievementUrl(String teamAchievementUrl) {
        this.teamAchievementUrl = teamAchievementUrl;
    }

    /**
     * Check the runtime type with instanceof before casting, since the JSON decides it; casting a
     * Double to String, for example, throws ClassCastException.
     */
    public Object getXxx() {
        return xxx;
    }

    public void setXxx(Object xxx) {
        this.xxx = xxx;
    }

    public String getWeChatQr() {
        return weChatQr;
    }

    public void setWeChatQr(String weChatQr) {
        this.weChatQr = weChatQr;
    }

    public String getIsMerchant() {
        return isMerchant;
    }

    /**
     * Stores the text as given, with no normalising, so "TRUE" and "true" stay different values.
     */
    public void setIsMerchant(String isMerchant) {
        this.isMerchant = isMerchant;
    }

    public String getProxyServiceUrl() {
        return proxyServiceUrl;
    }

    public void setProxyServiceUrl(String proxyServiceUrl) {
        this.proxyServiceUrl = proxyServiceUrl;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getChampionMonth() {
        return championMonth;
    }

    public void setChampionMonth(String championMonth) {
        this.championMonth = championMonth;
    }

    public String getMyMission() {
        return myMission;
    }

    public void setMyMission(String myMission) {
        this.myMission = myMission;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getChampionWeek() {
        return championWeek;
    }

    public void setChampionWeek(String championWeek) {
        this.championWeek = championWeek;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(String myOrder) {
        this.myOrder = myOrder;
    }

    /**
     * Returned raw: Integer.parseInt on a null value or on text such as "12.0" throws
     * NumberFormatException.
     */
    public String getMyNowIntegral() {
        return myNowIntegral;
    }

    public void setMyNowIntegral(String myNowIntegral) {
        this.myNowIntegral = myNowIntegral;
    }

    public String getMyNowIntegralRank() {
        return myNowIntegralRank;
    }

    public void setMyNowIntegralRank(String myNowIntegralRank) {
        this.myNowIntegralRank = myNowIntegralRank;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getTeamWs() {
        return teamWs;
    }

    public void setTeamWs(String teamWs) {
        this.teamWs = teamWs;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getOrderManage() {
        return orderManage;
    }

    public void setOrderManage(String orderManage) {
        this.orderManage = orderManage;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getShopApply() {
        return shopApply;
    }

    public void setShopApply(String shopApply) {
        this.shopApply = shopApply;
    }

    public String getFindShop() {
        return findShop;
    }

    public void setFindShop(String findShop) {
        this.findShop = findShop;
    }

    public String getMyAttentionUrl() {
        return myAttentionUrl;
    }

    public void setMyAttentionUrl(String myAttentionUrl) {
        this.myAttentionUrl = myAttentionUrl;
    }

    public String getShowProject() {
        return showProject;
    }

    public void setShowProject(String showProject) {
        this.showProject = showProject;
    }

    public String getOpinionBackUrl() {
        return opinionBackUrl;
    }

    public void setOpinionBackUrl(String opinionBackUrl) {
        this.opinionBackUrl = opinionBackUrl;
    }

    public String getSmartCoin() {
        return smartCoin;
    }

    public void setSmartCoin(String smartCoin) {
        this.smartCoin = smartCoin;
    }

    public String getPassPeonple() {
        return passPeonple;
    }

    public void setPassPeonple(String passPeonple) {
        this.passPeonple = passPeonple;
    }
    public String getReservation() {
        return reservation;
    }

    public void setReservation(String reservation) {
        this.reservation = reservation;
    }

    public String getSaleAddres() {
        return saleAddres;
    }

    public void setSaleAddres(String saleAddres) {
        this.saleAddres = saleAddres;
    }

    public String getProjectData() {
        return projectData;
    }

    public void setProjectData(String projectData) {
        this.projectData = projectData;
    }

    public String getWorkSummaryUrl() {
        return workSummaryUrl;
    }

    public void setWorkSummaryUrl(String workSummaryUrl) {
        this.workSummaryUrl = workSummaryUrl;
    }

    public String getCoordinationUrl() {
        return coordinationUrl;
    }

    public void setCoordinationUrl(String coordinationUrl) {
        this.coordinationUrl = coordinationUrl;
    }

    public String getEditUrl() {
        return editUrl;
    }

    public void setEditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    public String getMonthFace() {
        return monthFace;
    }

    public void setMonthFace(String monthFace) {
        this.monthFace = monthFace;
    }

    public String getPerformanceSort() {
        return performanceSort;
    }

    public void setPerformanceSort(String performanceSort) {
        this.performanceSort = performanceSort;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    /**
     * integral, myNowIntegral and myLastIntegral are each filled from their own key, and nothing
     * here keeps them consistent with one another.
     */
    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public String getDecorateUrl() {
        return decorateUrl;
    }

    public void setDecorateUrl(String decorateUrl) {
        this.decorateUrl = decorateUrl;
    }

    public String getCalculateMoneyUrl() {
        return calculateMoneyUrl;
    }

    public void setCalculateMoneyUrl(String calculateMoneyUrl) {
        this.calculateMoneyUrl = calculateMoneyUrl;
    }

    public String getJoinBrand() {
        return joinBrand;
    }

    public void setJoinBrand(String joinBrand) {
        this.joinBrand = joinBrand;
    }

    public String getWanshangCoin() {
        return wanshangCoin;
    }

    public void setWanshangCoin(String wanshangCoin) {
        this.wanshangCoin = wanshangCoin;
    }

    public String getBerthWeek() {
        return berthWeek;
    }

    public void setBerthWeek(String berthWeek) {
        this.berthWeek = berthWeek;
    }

    public String getAreaWeek() {
        return areaWeek;
    }

    public void setAreaWeek(String areaWeek) {
        this.areaWeek = areaWeek;
    }

    public String getAreaTotal() {
        return areaTotal;
    }

    public void setAreaTotal(String areaTotal) {
        this.areaTotal = areaTotal;
    }

    public String getBerthTotal() {
        return berthTotal;
    }

    public void setBerthTotal(String berthTotal) {
        this.berthTotal = berthTotal;
    }

    /**
     * The team-prefixed values are keys separate from areaWeek, berthWeek, areaTotal and
     * berthTotal; nothing derives one set from the other or sums them.
     */
    public String getTeamAreaWeek() {
        return teamAreaWeek;
    }

    public void setTeamAreaWeek(String teamAreaWeek) {
        this.teamAreaWeek = teamAreaWeek;
    }

    public String getTeamBerthWeek() {
        return teamBerthWeek;
    }

    public void setTeamBerthWeek(String teamBerthWeek) {
        this.teamBerthWeek = teamBerthWeek;
    }

    public String getTeamAreaTotal() {
        return teamAreaTotal;
    }

    public void setTeamAreaTotal(String teamAreaTotal) {
        this.teamAreaTotal = teamAreaTotal;
    }

    public String getTeamBerthTotal() {
        return teamBerthTotal;
    }

    public void setTeamBerthTotal(String teamBerthTotal) {
        this.teamBerthTotal = teamBerthTotal;
    }

    public String getMerchantUnitName() {
        return merchantUnitName;
    }

    /**
     * Setters only assign the reference and nothing is synchronized, so an instance shared between
     * threads needs outside locking.
     */
    public void setMerchantUnitName(String merchantUnitName) {
        this.merchantUnitName = merchantUnitName;
    }
}
