/*
 * Plain holder for one shop entry: its name, its price in gold, and how many of each of five items
 * it contains. Values are set and read through paired accessors, with no checks and no derived
 * state.
 */
package com.belletra.jsbc.view2d.init2d;

public class ShopItem {
    private String mName;
    /**
     * Price in gold, stored exactly as given with no range check.
     */
    private int mCostGold;
    /**
     * Item quantities bundled in this entry, kept unmasked, unlike the counters in
     * PlayerInfo.Info.
     */
    private int mSpeedup;
    private int mMissle;
    private int mMine;
    private int mDefense;
    private int mBig;

    public int getBig() {
        return mBig;
    }

    public int getCostGold() {
        return mCostGold;
    }

    public int getDefense() {
        return mDefense;
    }

    public int getMine() {
        return mMine;
    }

    public int getMissle() {
        return mMissle;
    }

    public String getName() {
        return mName;
    }

    public int getSpeedup() {
        return mSpeedup;
    }

    public void setBig(int mBig) {
        this.mBig = mBig;
    }

    public void setCostGold(int mCostGold) {
        this.mCostGold = mCostGold;
    }

    public void setDefense(int mDefense) {
        this.mDefense = mDefense;
    }

    public void setMine(int mMine) {
        this.mMine = mMine;
    }

    public void setMissle(int mMissle) {
        this.mMissle = mMissle;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSpeedup(int mSpeedup) {
        this.mSpeedup = mSpeedup;
    }

}
