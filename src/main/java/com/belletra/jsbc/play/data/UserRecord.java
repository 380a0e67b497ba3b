/*
 * Keeps a running payment total in the private "UserRecord" SharedPreferences file.
 * createSingleton builds the single instance and loads the stored total, 0 if absent. getSingleton
 * throws until then. Each addPay adds to the total and commits it at once.
 */
package com.belletra.jsbc.play.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UserRecord {
    private SharedPreferences mSharedPreferences;

    private static UserRecord mInstance;
    private static int mTotalPay;

    public static UserRecord createSingleton(Context contex) {
        if (mInstance == null) {
            mInstance = new UserRecord(contex);
        }
        return mInstance;
    }

    public static UserRecord getSingleton() {
        if (mInstance == null) {
            throw new RuntimeException("should call UserRecord.createSingleton() first!");
        }
        return mInstance;
    }

    private UserRecord(Context contex) {
        mSharedPreferences = contex.getSharedPreferences("UserRecord", Context.MODE_PRIVATE);
        load();
    }

    private void load() {
        mTotalPay = mSharedPreferences.getInt("totalPay", 0);
    }

    private void save() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("totalPay", mTotalPay);
        editor.commit();
    }

    public void addPay(int value) {
        // Negative values lower the total. The int sum wraps past Integer.MAX_VALUE.
        mTotalPay += value;
        save();
    }

    public int getTotalPay() {
        return mTotalPay;
    }
}
