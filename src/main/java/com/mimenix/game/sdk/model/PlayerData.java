/*
 * Holds the three constant strings usable as a PlayerInfo dataType value.
 */
package com.mimenix.game.sdk.model;

public class PlayerData {
	
	public static final String DATA_TYPE_ENTER_SERVER = "loginGameRole";
	public static final String DATA_TYPE_CREATE_ROLE = "createrole";
	public static final String DATA_TYPE_LEVEL_UP = "levelup";
	
	
}
