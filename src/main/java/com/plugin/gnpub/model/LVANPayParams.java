/*
 * Pay parameters inside the channel plugin, all text except the integer buy number. Most fields
 * have setters; productType has only a getter, while coinNum, productDesc, roleId, roleLevel,
 * serverId, payNotifyUrl and vip have only setters, so those can be written here but not read back
 * through this class.
 */
package com.plugin.gnpub.model;

/**
 * @ClassName LVANPayParams
 * 渠道插件内的支付参数，由 PUBPayParams 逐项拷贝而来
 */
public class LVANPayParams {

    /**
     * The only numeric field; price, level and vip values are all strings.
     */
    private int buyNum;

    private String coinNum;

    /**
     * Base64 JSON with pubsdkOrderId, isPay and msg.
     */
    private String extension;

    /**
     * Price kept as text; nothing here parses or checks it.
     */
    private String productPrice;

    private String productId;

    private String productName;

    private String productDesc;

    /**
     * Nothing sets it, so the pay page always gets the default goods type.
     */
    private String productType;

    private String roleId;

    private String roleLevel;

    private String roleName;

    private String serverId;

    private String serverName;

    private String payNotifyUrl;

    private String vip;

    /**
     * Has both a getter and a setter, so it can be filled in and read after the other values are
     * copied.
     */
    private String orderID;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductType() {
        return productType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
