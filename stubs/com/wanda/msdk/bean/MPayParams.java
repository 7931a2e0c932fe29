// Stand-in for the sign-in/billing SDK's purchase parameters (the real SDK is not available here).
package com.wanda.msdk.bean;

public class MPayParams {

    private String gameExt;
    private String gameOrderNo;
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    private int exchangeGoldRate;
    private int payType;
    private double amt;
    private String gameSign;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getAmt() {
        return amt;
    }

    public void setGame_sign(String gameSign) {
        this.gameSign = gameSign;
    }

    public void setRole_id(String roleId) {
        this.roleId = roleId;
    }

    public void setRole_name(String roleName) {
        this.roleName = roleName;
    }

    public void setRole_level(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServer_id(String serverId) {
        this.serverId = serverId;
    }

    public void setServer_name(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "MPayParams{gameOrderNo=" + gameOrderNo + ", goodsId=" + goodsId + ", goodsName=" + goodsName
                + ", goodsDesc=" + goodsDesc + ", amt=" + amt + ", exchangeGoldRate=" + exchangeGoldRate
                + ", payType=" + payType + ", gameExt=" + gameExt + ", gameSign=" + gameSign
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
