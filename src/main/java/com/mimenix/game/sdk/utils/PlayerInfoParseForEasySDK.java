/*
 * Converts a PlayerInfo into the JSON role string expected by the easy SDK. Date-time text for
 * creation and level-change times becomes epoch seconds, with the current second used when a field
 * is empty. Empty balance, VIP and party fields get defaults. The passed object is changed in
 * place, so the caller sees the converted values.
 */
package com.mimenix.game.sdk.utils;

import android.text.TextUtils;

import com.mimenix.game.sdk.model.PlayerInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerInfoParseForEasySDK {

    /**
     * 格式化PlayerInfo
     * @param playerInfo
     * @throws ParseException
     */
    public static String parsePlayerData(PlayerInfo playerInfo) throws ParseException {
        Date nowdata = new Date(System.currentTimeMillis());

        // Milliseconds are cut to whole seconds; 12,345 ms gives 12.
        long _now = nowdata.getTime()/1000;

        if(playerInfo.getRoleCTime() != null && !TextUtils.isEmpty(playerInfo.getRoleCTime()))
            playerInfo.setRoleCTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(playerInfo.getRoleCTime()).getTime()/1000 + "");
        else
            playerInfo.setRoleCTime(_now + "");

        if(playerInfo.getRoleLevelMTime() != null && !TextUtils.isEmpty(playerInfo.getRoleLevelMTime()))
            playerInfo.setRoleLevelMTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(playerInfo.getRoleLevelMTime()).getTime()/1000 + "");
        else
            playerInfo.setRoleLevelMTime(_now + "");

        JSONObject roleInfoJson = new JSONObject();
        try {
            roleInfoJson.put("roleId", playerInfo.getRoleId());
            roleInfoJson.put("roleName", playerInfo.getRoleName());
            // Role level must be numeric text; otherwise parseLong throws NumberFormatException,
            // which is not caught here.
            roleInfoJson.put("roleLevel", Long.parseLong(playerInfo.getRoleLevel()));
            roleInfoJson.put("zoneId", playerInfo.getZoneId());
            roleInfoJson.put("zoneName", playerInfo.getZoneName());
            if (playerInfo.getBalance().equals(""))
                playerInfo.setBalance("0");
            roleInfoJson.put("balance", playerInfo.getBalance());
            if (playerInfo.getVip().equals(""))
                playerInfo.setVip("1");
            roleInfoJson.put("vip", playerInfo.getVip());
            // Only an empty party name gets the default. A null one is put as null, and org.json
            // then leaves the key out.
            if (playerInfo.getPartyName() != null && playerInfo.getPartyName().equals(""))
                playerInfo.setPartyName("无帮会");
            roleInfoJson.put("partyName", playerInfo.getPartyName());
            roleInfoJson.put("roleCTime", Long.parseLong(playerInfo.getRoleCTime()));
            roleInfoJson.put("roleLevelMTime", Long.parseLong(playerInfo.getRoleLevelMTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roleInfoJson.toString();
    }
}
