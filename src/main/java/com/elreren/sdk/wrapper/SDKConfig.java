/*
 * Holds process-wide game SDK settings (zone, pub, tunnel and device identifiers plus an extension
 * string) in one shared instance reached through getInstance. The instance is built by the nested
 * enum's constructor when the JVM first initializes that enum, which happens once, so every caller
 * of getInstance gets the same object. Fields are plain mutable strings with no validation and
 * stay null until a setter runs.
 */
package com.elreren.sdk.wrapper;

public class SDKConfig {

    public static SDKConfig getInstance() {
        return Singleton.INSTANCE.getConfig();
    }

    private String zoneId;

    private String pubId;

    private String tunnelId;

    /*
     * 上报唯一标识
     */
    private String deviceId;

    /*
     * 扩展字段
     */
    private String externalData;

    /*
     * 获取游戏分区编号
     */
    public String getZoneId() {
        return this.zoneId;
    }

    /*
     * 设置游戏区号ID
     */
    public void setZoneId(String value) {
        this.zoneId = value;
    }

    public String getPubId() {
        return pubId;
    }

    public void setPubId(String p_pubId) {
        this.pubId = p_pubId;
    }

    /*
     * 获取游戏通道ID
     */
    public String getTunnelId() {
        return tunnelId;
    }

    /*
     * 设置游戏通道ID
     */
    public void setTunnelId(String p_tunnelId) {
        this.tunnelId = p_tunnelId;
    }

    /*
     * 获取上报唯一标识
     */
    public String getDeviceId() {
        return deviceId;
    }

    /*
     * 设置上报唯一标识
     */
    public void setDeviceId(String p_deviceId) {
        this.deviceId = p_deviceId;
    }

    /*
     * 获取扩展字段
     */
    public String getExternalData() {
        return this.externalData;
    }

    /*
     * 设置扩展字段
     */
    public void setExternalData(String externalData) {
        this.externalData = externalData;
    }

    private enum Singleton {
        INSTANCE;

        SDKConfig config;

        Singleton() {
            this.config = new SDKConfig();
        }

        /**
         * Returns the object made in the constructor; the field is never reassigned afterwards.
         */
        SDKConfig getConfig() {
            return config;
        }
    }
}
