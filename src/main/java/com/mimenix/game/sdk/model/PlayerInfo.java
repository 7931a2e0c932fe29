/*
 * Carries one player or role record as a settable bean: an int type, a dataType string and String
 * fields for role, balance, vip, level, zone, party, times and coin, none validated. Several
 * accessors differ from their fields: setRoleId writes user_id, setRoleName writes user_name,
 * setRoleLevel writes level, and setZoneId and setZoneName write server_id and server_name.
 * Callers therefore go through the accessor names, not the field names. toString lists all
 * thirteen fields, labelled with their field names except coin, whose label is spelled as written
 * in that method.
 */
package com.mimenix.game.sdk.model;

public class PlayerInfo {
	/**
	 * An int, so it reads 0 until setType is called; its values are not fixed here.
	 */
	private int type;
	/**
	 * Can hold one of the PlayerData constants, for example "levelup" for a level change.
	 */
	private String dataType;
	private String user_id;//角色id
	private String balance;//余额
	private String user_name;//角色名
	private String vip;//vip 等级
	private String level;//游戏等级
	private String server_id;//区服id
	private String server_name;//区服名称
	private String partyName;//工会名称
	private String roleCTime;//role_ctime
	private String roleLevelMTime;//role_levetime
	private String coin;
	
	public void setType(int type) {
		this.type=type;
	}
	public int getType() {
		return type;
	}
	
	public void setDataType(String dataType) {this.dataType=dataType;}
	public String getDataType() {
		return dataType;
	}
	
	public void setRoleId(String roleId) {user_id=roleId;}
	public String getRoleId() {
		return user_id;
	}
	
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getBalance() {
		return this.balance ;
	}
	
	public void setRoleName(String roleName) {user_name=roleName;}
	public String getRoleName() {return user_name;}
	
	public void setVip(String vip) {this.vip=vip;}
	public String getVip() {return this.vip;}
	
	 
	/**
	 * Stored as text, for example "12", so a caller needing a number must parse it.
	 */
	public void setRoleLevel(String roleLevel) {level=roleLevel;}
	public String getRoleLevel() {return level;}
	
	/**
	 * Zone id and zone name are stored in the server_id and server_name fields.
	 */
	public void setZoneId(String zoneId) {server_id=zoneId;}
	public String getZoneId() {return server_id;}
	
	public void setZoneName(String zoneName) {server_name=zoneName;}
	public String getZoneName() {return server_name;}
	
	
	public void setPartyName(String partyName) {this.partyName=partyName;}
	public String getPartyName() {return partyName;}
	
	
	
	public void setRoleCTime(String roleCTime) {this.roleCTime=roleCTime;}
	public String getRoleCTime() {return roleCTime;}
	
	
	public void setRoleLevelMTime(String roleLevelMTime) {this.roleLevelMTime=roleLevelMTime;}
	public String getRoleLevelMTime() {return roleLevelMTime;}
	public String getCoin() {
		return coin;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	/**
	 * String concatenation prints unset fields as null, for example balance='null'.
	 */
	@Override
	public String toString() {
		return "PlayerInfo{" +
				"type=" + type +
				", dataType='" + dataType + '\'' +
				", user_id='" + user_id + '\'' +
				", balance='" + balance + '\'' +
				", user_name='" + user_name + '\'' +
				", vip='" + vip + '\'' +
				", level='" + level + '\'' +
				", server_id='" + server_id + '\'' +
				", server_name='" + server_name + '\'' +
				", partyName='" + partyName + '\'' +
				", roleCTime='" + roleCTime + '\'' +
				", roleLevelMTime='" + roleLevelMTime + '\'' +
				", cion='" + coin + '\'' +
				'}';
	}
}
