/*
 * Stores orders in private SharedPreferences, keyed by order number, each value a JSON object.
 * saveParams writes a fresh record with paid set to false; notifyPaySuccess reads that record
 * back, sets paid to true and writes it over the old one. Writes use apply, so they reach memory
 * at once and disk later in the background.
 */
package com.bradalin.pack;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the player's orders in the app's preferences, one JSON record per order number, so an
 * order started in the pay dialog can be checked later; a paid order is marked "paid".
 */
public class PayManager {

    private static final String TAG = "PayManager";
    private static final String PREFS_NAME = "wd_pay_orders";

    private static final String KEY_ORDER_NO = "orderNo";
    private static final String KEY_GOODS_NAME = "goodsName";
    private static final String KEY_GOODS_DESC = "goodsDesc";
    private static final String KEY_GOODS_ID = "goodsId";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_NEED_RECHECK = "needRecheck";
    private static final String KEY_PAID = "paid";

    /**
     * Created once and guarded by the synchronized getInstance.
     */
    private static PayManager instance;

    private final SharedPreferences prefs;

    private PayManager(Context appContext) {
        this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The manager of the app that the context belongs to. */
    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the manager does not hold an Activity. The first
            // caller fixes the preferences for the process, and later calls ignore their context.
            instance = new PayManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Keeps the order as pending (not paid). An order without a number is not kept. */
    public void saveParams(PayParams params) {
        if (params == null || TextUtils.isEmpty(params.getOrderNo())) {
            Log.w(TAG, "order without number not saved");
            return;
        }
        try {
            JSONObject record = new JSONObject();
            // JSONObject.put with a null value removes the key, so unset goods fields are absent
            // from the record rather than stored as null.
            record.put(KEY_ORDER_NO, params.getOrderNo());
            record.put(KEY_GOODS_NAME, params.getGoodsName());
            record.put(KEY_GOODS_DESC, params.getGoodsDesc());
            record.put(KEY_GOODS_ID, params.getGoodsId());
            record.put(KEY_AMOUNT, params.getAmount());
            record.put(KEY_NEED_RECHECK, params.isNeedRecheck());
            // Saving an order that already exists replaces its record, paid mark included.
            record.put(KEY_PAID, false);
            prefs.edit().putString(params.getOrderNo(), record.toString()).apply();
        } catch (JSONException e) {
            Log.w(TAG, "order not saved", e);
        }
    }

    /** Marks the order paid; an order that was never saved is kept with just its number. */
    public void notifyPaySuccess(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        try {
            JSONObject record = readRecord(orderNo);
            // A missing or unreadable record is rebuilt with only the order number, so the paid
            // mark is still kept.
            if (record == null) {
                record = new JSONObject();
                record.put(KEY_ORDER_NO, orderNo);
            }
            record.put(KEY_PAID, true);
            prefs.edit().putString(orderNo, record.toString()).apply();
        } catch (JSONException e) {
            Log.w(TAG, "order not marked paid", e);
        }
    }

    private JSONObject readRecord(String orderNo) {
        String json = prefs.getString(orderNo, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // An unreadable record is treated like no record at all.
            Log.w(TAG, "unreadable order record " + orderNo, e);
            return null;
        }
    }
}
