/*
 * Holds one payment order as String fields, each with a plain getter and setter and no checks, so
 * any field may be null or empty. toString prints all nine fields by name with single-quoted
 * values; for example billno set to "A1" shows as billno='A1', and an unset field shows as 'null'.
 */
package com.mimenix.game.sdk.model;

public class PayInfo  {
	private String item_id;
	private String productName;
	/**
	 * Amount and price are kept as text, so any number parsing is up to the caller.
	 */
	private String amount;
	private String zoneId;
	private String billno;//订单号
	private String roleId;//角色ID
	private String price;//价格
	private String callbackUrl;//回调地址
	private String billno_title;//商品ID
	@Override
	public String toString() {
		return "PayInfo{" +
				"item_id='" + item_id + '\'' +
				", productName='" + productName + '\'' +
				", amount='" + amount + '\'' +
				", zoneId='" + zoneId + '\'' +
				", billno='" + billno + '\'' +
				", roleId='" + roleId + '\'' +
				", price='" + price + '\'' +
				", callbackUrl='" + callbackUrl + '\'' +
				", billno_title='" + billno_title + '\'' +
				'}';
	}

	/**
	 * The billno_title accessors keep the underscore of the field name, as do those for item_id.
	 */
	public String getBillno_title() {
		return billno_title;
	}

	public void setBillno_title(String billno_title) {
		this.billno_title = billno_title;
	}

	public void setItem_id(String item_id) {this.item_id=item_id;}
	public String getItem_id() {
		return item_id;
	}
	public void setProductName(String productName) {
		this.productName=productName;
	}
	public String getProductName() {
		return productName;
	}
	public void setZoneId(String zoneId) {
		this.zoneId=zoneId;
	}
	public String getZoneId() {
		return zoneId;
	}
	public void setBillno(String billno) {
		this.billno=billno;
	}
	public String getBillno() {
		return billno;
	}
	public void setRoleId(String roleId) {
		this.roleId=roleId;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	public void setCallbackUrl(String callbackUrl){this.callbackUrl=callbackUrl;}
	public String getCallbackUrl(){return callbackUrl;}
	
	
}
