/*
 * Holds one flat record parsed from JSON by Gson: 46 String fields, three Integer counts and one
 * untyped Object field. StringFromData is the only parsing entry point, and it fills each field
 * from the JSON key of the same name. There is no nesting and no Parcelable support. The remaining
 * methods are getters and setters that store and return values unchanged.
 */
package com.melrolix.wandabrandreader.home.bean;

import com.google.gson.Gson;

public class TeamInfoDataBean {

    /**
     * teamAchievementUrl : 团队：业绩达成率
     * myTeams : 我的团队
     * myOrder : ，我的订单
     * myProjectArea : 我的项目点位
     * recommendUrl : 提交推荐
     * applyUrl : 提交申请
     * passPeonple : 勿通过人员
     * myMessage : 我的消息
     * myAttentionUrl : 我的关注
     * myPrivacy : 个人隐私
     * proxyServiceUrl : 代办服务
     * calculateMoneyUrl : 团队激励测算
     * opinionBackUrl : 意见反馈
     * aboutUsUrl : 关于我们
     * isTeamLeader : 0（0是团队成员  1 是团队长）
     * id :
     * face :
     * projectId :
     * projectName :
     * userName :
     * unitName :
     * phone :
     * weChatQr :
     * integral :
     * entryTime :
     * entryDay :
     * redUrl :
     * yellowUrl :
     * greenUrl :
     * nationalRanking :
     * teamRanking :
     * championMonth :
     * championWeek :
     * yellowLightNum : 0
     * redLightNum : 0
     * greenLightNum : 0
     * weekFace :
     * monthFace :
     * editUrl :
     * workSummaryUrl :
     * teamAreaWeek :
     * teamAreaTotal :
     * areaWeek :
     * areaTotal :
     * teamBerthWeek :
     * teamBerthTotal :
     * berthWeek :
     * berthTotal :
     * selfIntroduction :
     * xxx : 0
     */

    private String teamAchievementUrl;
    /**
     * Each String field is matched to the JSON key with the same name; a missing key leaves it
     * null.
     */
    private String myTeams;
    private String myOrder;
    private String myProjectArea;
    private String recommendUrl;
    private String applyUrl;
    /**
     * Gson binds this field to a JSON key spelled passPeonple exactly, so renaming the field to
     * another spelling would stop it from being filled.
     */
    private String passPeonple;
    private String myMessage;
    private String myAttentionUrl;
    private String myPrivacy;
    private String proxyServiceUrl;
    private String calculateMoneyUrl;
    private String opinionBackUrl;
    private String aboutUsUrl;
    /**
     * Held as a String, so a JSON number 1 here arrives as the text "1", whether it was sent
     * quoted or bare; compare it as a string, not as an int.
     */
    private String isTeamLeader;
    private String id;
    private String face;
    private String projectId;
    private String projectName;
    private String userName;
    private String unitName;
    private String phone;
    private String weChatQr;
    private String integral;
    /**
     * Held as raw text; nothing in this class parses it as a date or a number.
     */
    private String entryTime;
    private String entryDay;
    private String redUrl;
    private String yellowUrl;
    private String greenUrl;
    /**
     * Rankings are text too, so sorting them as strings puts "10" before "9"; convert them before
     * comparing numerically.
     */
    private String nationalRanking;
    private String teamRanking;
    private String championMonth;
    private String championWeek;
    /**
     * The three light counts are boxed Integers, so a missing key leaves null and unboxing without
     * a null check throws. Gson also accepts a quoted numeric string here, but non-numeric text
     * fails the whole parse.
     */
    private Integer yellowLightNum;
    private Integer redLightNum;
    private Integer greenLightNum;
    private String weekFace;
    private String monthFace;
    private String editUrl;
    private String workSummaryUrl;
    /**
     * The area and berth figures are kept as text like the ranking fields, so any arithmetic on
     * them needs an explicit parse, which throws on non-numeric text.
     */
    private String teamAreaWeek;
    private String teamAreaTotal;
    private String areaWeek;
    private String areaTotal;
    private String teamBerthWeek;
    private String teamBerthTotal;
    private String berthWeek;
    private String berthTotal;
    private String selfIntroduction;

    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a number becomes a Double
     * (0 reads back as 0.0), text a String, a boolean a Boolean, an array a List and an object a
     * Map. Callers must check the runtime type before casting.
     */
    private Object xxx;

    /**
     * Despite its name, this returns a TeamInfoDataBean built from str through a new Gson on each
     * call, with this class as the target type.
     */
    public static TeamInfoDataBean StringFromData(String str) {

        // Null input returns null, and JSON whose value types do not fit the fields, such as
        // non-numeric text for yellowLightNum, throws JsonSyntaxException.
        return new Gson().fromJson(str, TeamInfoDataBean.class);
    }

    public String getTeamAchievementUrl() {
        return teamAchievementUrl;
    }

    public String getMyTeams() {
        return myTeams;
    }

    public String getMyOrder() {
        return myOrder;
    }

    public String getMyProjectArea() {
        return myProjectArea;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public String getPassPeonple() {
        return passPeonple;
    }

    public String getMyMessage() {
        return myMessage;
    }

    public String getMyAttentionUrl() {
        return myAttentionUrl;
    }

    public String getMyPrivacy() {
        return myPrivacy;
    }

    public String getProxyServiceUrl() {
        return proxyServiceUrl;
    }

    public String getCalculateMoneyUrl() {
        return calculateMoneyUrl;
    }

    public String getOpinionBackUrl() {
        return opinionBackUrl;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    /**
     * Returns the raw text, or null if the key was absent; it is not converted to a boolean.
     */
    public String getIsTeamLeader() {
        return isTeamLeader;
    }

    public String getId() {
        return id;
    }

    public String getFace() {
        return face;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getPhone() {
        return phone;
    }

    public String getWeChatQr() {
        return weChatQr;
    }

    public String getIntegral() {
        return integral;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getEntryDay() {
        return entryDay;
    }

    public String getRedUrl() {
        return redUrl;
    }

    public String getYellowUrl() {
        return yellowUrl;
    }

    public String getGreenUrl() {
        return greenUrl;
    }

    public String getNationalRanking() {
        return nationalRanking;
    }

    public String getTeamRanking() {
        return teamRanking;
    }

    public String getChampionMonth() {
        return championMonth;
    }

    public String getChampionWeek() {
        return championWeek;
    }

    public Integer getYellowLightNum() {
        return yellowLightNum;
    }

    public Integer getRedLightNum() {
        return redLightNum;
    }

    public Integer getGreenLightNum() {
        return greenLightNum;
    }

    public String getWeekFace() {
        return weekFace;
    }

    public String getMonthFace() {
        return monthFace;
    }

    public String getEditUrl() {
        return editUrl;
    }

    public String getWorkSummaryUrl() {
        return workSummaryUrl;
    }

    public String getTeamAreaWeek() {
        return teamAreaWeek;
    }

    public String getTeamAreaTotal() {
        return teamAreaTotal;
    }

    public String getAreaWeek() {
        return areaWeek;
    }

    public String getAreaTotal() {
        return areaTotal;
    }

    public String getTeamBerthWeek() {
        return teamBerthWeek;
    }

    public String getTeamBerthTotal() {
        return teamBerthTotal;
    }

    public String getBerthWeek() {
        return berthWeek;
    }

    public String getBerthTotal() {
        return berthTotal;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    /**
     * Returns whatever type Gson chose for the JSON value, or null; see the field for the mapping.
     */
    public Object getXxx() {
        return xxx;
    }

    /**
     * Setters store the given value as is, with no checks, and passing null clears the field.
     */
    public void setTeamAchievementUrl(String teamAchievementUrl) {
        this.teamAchievementUrl = teamAchievementUrl;
    }

    public void setMyTeams(String myTeams) {
        this.myTeams = myTeams;
    }

    public void setMyOrder(String myOrder) {
        this.myOrder = myOrder;
    }

    public void setMyProjectArea(String myProjectArea) {
        this.myProjectArea = myProjectArea;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public void setPassPeonple(String passPeonple) {
        this.passPeonple = passPeonple;
    }

    public void setMyMessage(String myMessage) {
        this.myMessage = myMessage;
    }

    public void setMyAttentionUrl(String myAttentionUrl) {
        this.myAttentionUrl = myAttentionUrl;
    }

    public void setMyPrivacy(String myPrivacy) {
        this.myPrivacy = myPrivacy;
    }

    public void setProxyServiceUrl(String proxyServiceUrl) {
        this.proxyServiceUrl = proxyServiceUrl;
    }

    public void setCalculateMoneyUrl(String calculateMoneyUrl) {
        this.calculateMoneyUrl = calculateMoneyUrl;
    }

    public void setOpinionBackUrl(String opinionBackUrl) {
        this.opinionBackUrl = opinionBackUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public void setIsTeamLeader(String isTeamLeader) {
        this.isTeamLeader = isTeamLeader;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWeChatQr(String weChatQr) {
        this.weChatQr = weChatQr;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public void setEntryDay(String entryDay) {
        this.entryDay = entryDay;
    }

    public void setRedUrl(String redUrl) {
        this.redUrl = redUrl;
    }

    public void setYellowUrl(String yellowUrl) {
        this.yellowUrl = yellowUrl;
    }

    public void setGreenUrl(String greenUrl) {
        this.greenUrl = greenUrl;
    }

    public void setNationalRanking(String nationalRanking) {
        this.nationalRanking = nationalRanking;
    }

    public void setTeamRanking(String teamRanking) {
        this.teamRanking = teamRanking;
    }

    public void setChampionMonth(String championMonth) {
        this.championMonth = championMonth;
    }

    public void setChampionWeek(String championWeek) {
        this.championWeek = championWeek;
    }

    /**
     * Accepts null, after which the getter also returns null.
     */
    public void setYellowLightNum(Integer yellowLightNum) {
        this.yellowLightNum = yellowLightNum;
    }

    public void setRedLightNum(Integer redLightNum) {
        this.redLightNum = redLightNum;
    }

    public void setGreenLightNum(Integer greenLightNum) {
        this.greenLightNum = greenLightNum;
    }

    public void setWeekFace(String weekFace) {
        this.weekFace = weekFace;
    }

    public void setMonthFace(String monthFace) {
        this.monthFace = monthFace;
    }

    public void setEditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    public void setWorkSummaryUrl(String workSummaryUrl) {
        this.workSummaryUrl = workSummaryUrl;
    }

    public void setTeamAreaWeek(String teamAreaWeek) {
        this.teamAreaWeek = teamAreaWeek;
    }

    public void setTeamAreaTotal(String teamAreaTotal) {
        this.teamAreaTotal = teamAreaTotal;
    }

    public void setAreaWeek(String areaWeek) {
        this.areaWeek = areaWeek;
    }

    public void setAreaTotal(String areaTotal) {
        this.areaTotal = areaTotal;
    }

    public void setTeamBerthWeek(String teamBerthWeek) {
        this.teamBerthWeek = teamBerthWeek;
    }

    public void setTeamBerthTotal(String teamBerthTotal) {
        this.teamBerthTotal = teamBerthTotal;
    }

    public void setBerthWeek(String berthWeek) {
        this.berthWeek = berthWeek;
    }

    public void setBerthTotal(String berthTotal) {
        this.berthTotal = berthTotal;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }


    /**
     * Accepts any object, so a value set here is not limited to the types Gson itself would
     * produce.
     */
    public void setXxx(Object xxx) {
        this.xxx = xxx;
    }


}
