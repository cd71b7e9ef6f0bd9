/*
 * Holds one account's login data: project, subgame and channel ids, the real-name check result,
 * remaining time, a server timestamp, the account id, name and token, new-user, password and bind
 * flags, bound mobile and login type. UserModelUtil serializes lists of these with fastjson.
 * fastjson names properties from the getters, so pubAccountId is stored under "pubsdkAccountId"
 * and isNewUser under "newUser". toString and toWebString build JSON-like text by hand, with keys
 * taken from the field names.
 */
package com.plugin.gnpub.model;

/**
 * @ClassName LVANUserParams
 */

public class LVANUserParams {

    private int projectId;

    private int subgameId;

    private int channelId;

    /**
     * Set from the "isRealAuth" value when built by UserModelUtil.string2LVANUserParams.
     */
    private int realAuthResult;

    /**
     * Set from the "leftTime" value by UserModelUtil.string2LVANUserParams.
     */
    private long leftTime;

    /**
     * This class gives no setter for this field, only getTsServer.
     */
    private long tsServer;

    /**
     * UserModelUtil uses this id alone to find, deduplicate and remove stored accounts.
     */
    private int pubAccountId;

    private String pubAccountName;

    private String pubToken;

    private boolean isNewUser;

    private boolean isSetPw;

    private boolean isBind;

    private String bindMobile;

    private String loginType;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getSubgameId() {
        return subgameId;
    }

    public void setSubgameId(int subgameId) {
        this.subgameId = subgameId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getRealAuthResult() {
        return realAuthResult;
    }

    public void setRealAuthResult(int realAuthResult) {
        this.realAuthResult = realAuthResult;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * Returns pubAccountId under the pubsdk name, which fastjson turns into the "pubsdkAccountId"
     * property.
     */
    public int getPubsdkAccountId() {
        return pubAccountId;
    }

    public void setPubsdkAccountId(int pubAccountId) {
        this.pubAccountId = pubAccountId;
    }

    public String getPubsdkAccountName() {
        return pubAccountName;
    }

    public void setPubsdkAccountName(String pubAccountName) {
        this.pubAccountName = pubAccountName;
    }

    public String getPubsdkToken() {
        return pubToken;
    }

    public void setPubsdkToken(String pubToken) {
        this.pubToken = pubToken;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public long getTsServer() {
        return tsServer;
    }

    public boolean isSetPw() {
        return isSetPw;
    }

    public void setSetPw(boolean setPw) {
        isSetPw = setPw;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString(){
        // String fields are put between quotes with no escaping, so a null name prints as
        // "pubAccountName":"null" and a quote inside a value breaks the JSON.
        return "{\"projectId\":" + projectId
                + ", \"subgameId\":" + subgameId
                + ", \"channelId\":" + channelId
                + ", \"realAuthResult\":" + realAuthResult
                + ", \"leftTime\":" + leftTime
                + ", \"tsServer\":" + tsServer
                + ", \"pubAccountId\":" + pubAccountId
                + ", \"pubAccountName\":\"" + pubAccountName
                + "\", \"pubToken\":\"" + pubToken
                + "\", \"isNewUser\":" + isNewUser
                + ", \"isSetPw\":" + isSetPw
                + ", \"isBind\":" + isBind
                + ", \"bindMobile\":\"" + bindMobile
                + "\", \"loginType\":\"" + loginType
                + "\"}";
    }

    /**
     * Gives only the account id, name and token, using the field names as keys, e.g.
     * {"pubAccountId":5, "pubAccountName":"n", "pubToken":"t"}.
     */
    public String toWebString(){
        return "{"
                + "\"pubAccountId\":" + pubAccountId
                + ", \"pubAccountName\":\"" + pubAccountName
                + "\", \"pubToken\":\"" + pubToken
                + "\"}";
    }

}
