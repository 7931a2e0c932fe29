/*
 * Plain mutable holder of one order's values, filled through setters and read by
 * PayManager.saveParams, which skips it when the order number is empty.
 */
package com.bradalin.pack;

/** A pending order as PayManager keeps it. */
public class PayParams {

    private String orderNo;
    private String goodsName;
    private String goodsDesc;
    private String goodsId;
    /**
     * The amount is kept as text exactly as given and is stored in the record as a string.
     */
    private String amount;
    /**
     * Saved as the needRecheck flag; false until it is set.
     */
    private boolean needRecheck;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isNeedRecheck() {
        return needRecheck;
    }

    public void setNeedRecheck(boolean needRecheck) {
        this.needRecheck = needRecheck;
    }
}
