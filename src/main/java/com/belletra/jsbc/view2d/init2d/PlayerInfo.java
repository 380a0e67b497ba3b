/*
 * Holds the player's whole save state in one process-wide Info object and applies purchases and
 * race results to it. createSingleton must run before getInstance, which otherwise throws. load
 * reads the stored save, or builds one from the bundled defaults and writes it out when the save
 * is absent or fails to deserialize. The private numeric fields of Info are kept in memory XORed
 * with sMagicNumber and are meant to be reached only through their getters and setters, while
 * createInstanceForSave hands out a copy with that mask flipped for storage. givensForProduct
 * parses purchase gift JSON and routes each resolved item through setPlayerInfoByItemId, which
 * updates the state and saves it after every grant.
 */
package com.belletra.jsbc.view2d.init2d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.belletra.base.util.StringUtil;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.ItemPayInfo;
import com.belletra.thirdparty.pay.debug.ZLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerInfo {

    /**
     * Serializable snapshot of player progress and settings. Private numeric fields hold masked
     * values, so reading them directly gives the masked form; the getters and setters apply the
     * XOR in both directions, e.g. setMoney(v) stores v ^ sMagicNumber and getMoney XORs it back
     * to v.
     */
    public static class Info implements Serializable {

        private static final long serialVersionUID = 1L;
        private int money;
        /**
         * Owned car ids; setPlayerInfoByItemId appends 1 to 7 here for item ids 102 to 108, with
         * no duplicate check.
         */
        public ArrayList<Integer> car;
        /**
         * setPlayerInfoByItemId appends 0 to 7 here for item ids 201 to 208.
         */
        public ArrayList<Integer> streng;
        /**
         * Per-map progress, searched by mapid in recordRacking.
         */
        public List<MapSave> map;
        private int item_speedUp;
        private int item_missile;
        private int item_mine;
        private int item_defense;
        private int item_big;
        private int cup;
        private int oil;
        private long oildate;
        private int mDouble, mAttrace, mNitrogen, mOverTime;
        public boolean isVoiceEnable;
        public boolean isVibEnable;
        public boolean Guide;
        public boolean mGoldGuide;
        public boolean mNewPlayerGift;
        public boolean thirdInstruction;

        public int neededrevenge;
        public long revengedate;

        public int spacialattr;

        public long mLastLoginDate;
        private int availableSlot;

        /**
         * MAP_ID selects the MapSave entry in recordRacking, and MAP_ID_INDEX is a one-based
         * position in that entry's model list.
         */
        public int MAP_ID, MAP_ID_TYPE, MAP_ID_INDEX;
        public int CAR_ID;

        /**
         * Named values for the OperationMode field.
         */
        public final int OPERATION_MODE_SENSOR = 0;
        public final int OPERATION_MODE_TOUCH = 1;
        public int OperationMode;

        public SkillTree skillTree;

        public long[] toolslastUsedTime = new long[4]; // 分别记录4种道具的最后使用时间

        /**
         * Twelve fragment flags; index 0 to 11 corresponds to item ids 309 to 320 in
         * getFragmentByItemType and setPlayerInfoByItemId.
         */
        private boolean[] fragments = new boolean[12];

        private int buyNewPlayerGift;

        // 数值字段均以与该值异或后的形式保存
        public static final int sMagicNumber = 0x99e0cd9f;

        /**
         * Initialising to sMagicNumber makes the getter read 0 before any setter has run.
         */
        private int extraBig_SpecialCarAttribute = sMagicNumber;

        public int pkGiftLostCount;
        public int luckDrawCount;
        public long luckDrawLastDate;
        public int luckDrawTodayCount;
        private int luckDrawLucky = sMagicNumber;

        private int car5TestDrive = sMagicNumber;
        private int car7TestDrive = sMagicNumber;

        /**
         * Leaves car, streng and map null; only the SkillTree is created.
         */
        Info() {
            skillTree = new SkillTree();
        }

        /**
         * Used by createInstanceForSave. Masked and primitive values are copied as they are; car,
         * streng, map and toolslastUsedTime are shared references, so changes through either
         * object show in both, while fragments is cloned and skillTree is rebuilt through its copy
         * constructor.
         */
        private Info(Info info) {
            money = info.money;
            car = info.car;

            streng = info.streng;
            map = info.map;
            item_speedUp = info.item_speedUp;
            item_missile = info.item_missile;
            item_mine = info.item_mine;
            item_defense = info.item_defense;
            item_big = info.item_big;

            cup = info.cup;
            oil = info.oil;

            oildate = info.oildate;

            mDouble = info.mDouble;
            mAttrace = info.mAttrace;
            mNitrogen = info.mNitrogen;
            mOverTime = info.mOverTime;

            isVoiceEnable = info.isVoiceEnable;
            isVibEnable = info.isVibEnable;

            OperationMode = info.OperationMode;

            CAR_ID = info.CAR_ID;

            MAP_ID = info.MAP_ID;
            MAP_ID_INDEX = info.MAP_ID_INDEX;
            MAP_ID_TYPE = info.MAP_ID_TYPE;

            Guide = info.Guide;
            mGoldGuide = info.mGoldGuide;
            mNewPlayerGift = info.mNewPlayerGift;
            mLastLoginDate = info.mLastLoginDate;

            this.skillTree = new SkillTree(info.skillTree);

            availableSlot = info.availableSlot;

            toolslastUsedTime = info.toolslastUsedTime;
            thirdInstruction = info.thirdInstruction;
            neededrevenge = info.neededrevenge;
            fragments = info.fragments.clone();
            revengedate = info.revengedate;
            spacialattr = info.spacialattr;
            buyNewPlayerGift = info.buyNewPlayerGift;
            extraBig_SpecialCarAttribute = info.extraBig_SpecialCarAttribute;
            pkGiftLostCount = info.pkGiftLostCount;
            luckDrawCount = info.luckDrawCount;
            luckDrawLastDate = info.luckDrawLastDate;
            luckDrawTodayCount = info.luckDrawTodayCount;
            luckDrawLucky = info.luckDrawLucky;
            car5TestDrive = info.car5TestDrive;
            car7TestDrive = info.car7TestDrive;
        }

        /**
         * Copies this object, then flips the mask on the copy only, so the live instance keeps its
         * masked fields. Because XOR is its own inverse, a field holding v ^ sMagicNumber becomes
         * v in the returned copy; calling transfer on that copy again would mask it once more.
         */
        public Info createInstanceForSave() {
            Info info = new Info(this);
            info.transfer();
            return info;
        }

        public int getAttrace() {
            return mAttrace ^ sMagicNumber;
        }

        public int getAvailableSlot() {
            return availableSlot ^ sMagicNumber;
        }

        public int getBuyNewPlayerGift() {
            return buyNewPlayerGift ^ sMagicNumber;
        }

        public int getCar5TestDrive() {
            return car5TestDrive ^ sMagicNumber;
        }

        public int getCar7TestDrive() {
            return car7TestDrive ^ sMagicNumber;
        }

        public int getCup() {
            return cup ^ sMagicNumber;
        }

        public int getDouble() {
            return mDouble ^ sMagicNumber;
        }

        public int getExtraBig_SpecialCarAttribute() {
            return extraBig_SpecialCarAttribute ^ sMagicNumber;
        }

        /**
         * Out-of-range indices return false rather than throwing.
         */
        public boolean getFragment(int index) {
            if (index >= 0 && index < fragments.length) {
                return fragments[index];
            }
            return false;
        }

        /**
         * Translates item ids 309 to 320 into fragment indices 0 to 11; for example, 315 gives 6.
         * Any other id leaves index at -1 and returns false.
         */
        public boolean getFragmentByItemType(int itemType) {
            int index = -1;
            switch (itemType) {
            case 309:
                index = 0;
                break;
            case 310:
                index = 1;
                break;
            case 311:
                index = 2;
                break;
            case 312:
                index = 3;
                break;
            case 313:
                index = 4;
                break;
            case 314:
                index = 5;
                break;
            case 315:
                index = 6;
                break;
            case 316:
                index = 7;
                break;
            case 317:
                index = 8;
                break;
            case 318:
                index = 9;
                break;
            case 319:
                index = 10;
                break;
            case 320:
                index = 11;
                break;
            }
            if (index >= 0) {
                return fragments[index];
            }
            return false;
        }

        /**
         * Returns a clone, so callers cannot change the stored flags through it; setFragment is
         * the way to change them.
         */
        public boolean[] getFragments() {
            return fragments.clone();
        }

        public int getItemBig() {
            return item_big ^ sMagicNumber;
        }

        public int getItemDefense() {
            return item_defense ^ sMagicNumber;
        }

        public int getItemMine() {
            return item_mine ^ sMagicNumber;
        }

        public int getItemMissile() {
            return item_missile ^ sMagicNumber;
        }

        public int getItemSpeedUp() {
            return item_speedUp ^ sMagicNumber;
        }

        public int getLuckDrawLucky() {
            return luckDrawLucky ^ sMagicNumber;
        }

        public int getMoney() {
            return money ^ sMagicNumber;
        }

        public int getNitrogen() {
            return mNitrogen ^ sMagicNumber;
        }

        public int getOil() {
            return oil ^ sMagicNumber;
        }

        /**
         * oildate is a long and sMagicNumber is an int, so the constant is sign-extended to 64
         * bits before the XOR; setOilDate widens it the same way, so the round trip returns the
         * original value.
         */
        public long getOilDate() {
            return oildate ^ sMagicNumber;
        }

        public int getOverTime() {
            return mOverTime ^ sMagicNumber;
        }

        public void setAttrace(int attrace) {
            mAttrace = attrace ^ sMagicNumber;
        }

        public void setAvailableSlot(int availableSlot) {
            this.availableSlot = availableSlot ^ sMagicNumber;
        }

        public void setBuyNewPlayerGift(int buyNewPlayerGift) {
            this.buyNewPlayerGift = buyNewPlayerGift ^ sMagicNumber;
        }

        public void setCar5TestDrive(int car5TestDrive) {
            this.car5TestDrive = car5TestDrive ^ sMagicNumber;
        }

        public void setCar7TestDrive(int car7TestDrive) {
            this.car7TestDrive = car7TestDrive ^ sMagicNumber;
        }

        public void setCup(int cup) {
            this.cup = cup ^ sMagicNumber;
        }

        public void setDouble(int d) {
            mDouble = d ^ sMagicNumber;
        }

        public void setExtraBig_SpecialCarAttribute(int extraBig) {
            extraBig_SpecialCarAttribute = extraBig ^ sMagicNumber;
        }

        /**
         * Out-of-range indices are ignored without error.
         */
        public void setFragment(int index, boolean has) {
            if (index >= 0 && index < fragments.length) {
                fragments[index] = has;
            }
        }

        public void setItemBig(int item_big) {
            this.item_big = item_big ^ sMagicNumber;
        }

        public void setItemDefense(int item_defense) {
            this.item_defense = item_defense ^ sMagicNumber;
        }

        public void setItemMine(int item_mine) {
            this.item_mine = item_mine ^ sMagicNumber;
        }

        public void setItemMissile(int item_missile) {
            this.item_missile = item_missile ^ sMagicNumber;
        }

        public void setItemSpeedUp(int item_speedUp) {
            this.item_speedUp = item_speedUp ^ sMagicNumber;
        }

        public void setLuckDrawLucky(int luckDrawLucky) {
            this.luckDrawLucky = luckDrawLucky ^ sMagicNumber;
        }

        public void setMoney(int money) {
            this.money = money ^ sMagicNumber;
        }

        public void setNitrogen(int nitrogen) {
            mNitrogen = nitrogen ^ sMagicNumber;
        }

        public void setOil(int oil) {
            this.oil = oil ^ sMagicNumber;
        }

        public void setOilDate(long oildate) {
            this.oildate = oildate ^ sMagicNumber;
        }

        public void setOverTime(int overTime) {
            mOverTime = overTime ^ sMagicNumber;
        }

        /**
         * Toggles the mask on every private numeric field and on the skill tree in one pass:
         * applied once to a masked object it yields plain values, and applied again it masks them.
         * A new masked field has to be added here and to the copy constructor, or it will be saved
         * in the wrong form.
         */
        public void transfer() {
            money ^= sMagicNumber;
            item_speedUp ^= sMagicNumber;
            item_missile ^= sMagicNumber;
            item_mine ^= sMagicNumber;
            item_defense ^= sMagicNumber;
            item_big ^= sMagicNumber;
            cup ^= sMagicNumber;
            oil ^= sMagicNumber;
            oildate ^= sMagicNumber;
            mDouble ^= sMagicNumber;
            mAttrace ^= sMagicNumber;
            mNitrogen ^= sMagicNumber;
            mOverTime ^= sMagicNumber;
            availableSlot ^= sMagicNumber;
            buyNewPlayerGift ^= sMagicNumber;
            extraBig_SpecialCarAttribute ^= sMagicNumber;
            luckDrawLucky ^= sMagicNumber;
            car5TestDrive ^= sMagicNumber;
            car7TestDrive ^= sMagicNumber;
            skillTree.transfer();
        }
    }

    /**
     * Process-wide state; null until createSingleton runs and again after destroy.
     */
    private static Info mInfo;

    private PlayerInfo() {
    }

    /**
     * Loads only when no instance exists, so repeated calls keep the in-memory state instead of
     * rereading the save.
     */
    public static void createSingleton(Context context) {
        if (mInfo == null) {
            load(context);
        }
    }

    public static void destroy() {
        mInfo = null;
    }

    /**
     * No Context is available here to load from, so this throws until createSingleton has run.
     */
    public static Info getInstance() {
        if (mInfo == null) {
            throw new RuntimeException("you should create the instance first!");
        }
        return mInfo;
    }

    /**
     * Shows a modal alert with one neutral button that only dismisses it; player state is not
     * touched.
     */
    private static void giveGiftDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("购买赠送礼物已发放！请在刷新界面后查收！");

        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 更新产品的赠送礼物
     */
    public static void givensForProduct(Activity context, String productIdentifier) {
        // productIdentifier is a JSON object string whose "givens" member is read as a string and
        // then parsed as a JSON array of gift entries. A parse failure at either level is printed,
        // and the method then does nothing further.
        ZLog.d("ledou", "givensForProduct givensProduct: " + productIdentifier);
        if (productIdentifier != null) {
            JSONObject dataJson = null;
            try {
                dataJson = new JSONObject(productIdentifier);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray jsonArray = null;
            if (dataJson != null && dataJson.length() > 0) {
                String givensProduct = dataJson.optString("givens");
                ZLog.d("ledou", "givensForProduct givensProduct111: " + givensProduct);
                try {
                    jsonArray = new JSONArray(givensProduct);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The confirmation dialog after the loop is shown once whenever the array is
                // non-empty, even if no entry resolved to an item.
                if (jsonArray != null && jsonArray.length() > 0) {
                    Item itemUtils = Item.getInstance();
                    ItemPayInfo itemPayInfo = itemUtils.getPayInfo();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry supplies gift_identifier, num and gift_count; optInt yields 0
                        // for a missing number, and null entries are skipped.
                        JSONObject json = jsonArray.optJSONObject(i);
                        ZLog.d("ledou", "givensForProduct json: " + json);
                        if (json != null) {
                            String giftIdentifier = json.optString("gift_identifier");
                            int itemNum = json.optInt("num");
                            int itemCount = json.optInt("gift_count");
                            String expired = json.optString("expired");
                            // type is preset to -1, so an entry for which getItemIdByPayId leaves
                            // the map unchanged fails the check below and is skipped.
                            Map<String, String> itemInfo = new HashMap<String, String>();
                            itemInfo.put("type", "-1");
                            itemInfo.put("num", "0");
                            itemPayInfo.getItemIdByPayId(giftIdentifier, itemNum, itemInfo);
                            // The resolved type is granted with gift_count as its amount. A type
                            // that setPlayerInfoByItemId does not recognise throws, and this loop
                            // does not catch it, so the remaining entries and the dialog are
                            // skipped.
                            if (StringUtil.stringToInt(itemInfo.get("type")) != -1) {
                                setPlayerInfoByItemId(context, StringUtil.stringToInt(itemInfo.get("type")),
                                        itemCount);
                            }
                        }
                    }
                    // 添加礼物成功
                    giveGiftDialog(context);
                }
            }
        }
    }

    /**
     * Existence of the file "playerData" decides between a new and a returning player. A new
     * player gets the bundled defaults, which are written out at once; a save that fails to
     * deserialize (the loader returns null) is replaced the same way and its contents are lost.
     */
    private static void load(Context context) {

        if (!Util.isFileExist("playerData", context)) {
            Log.i("msg", "新玩家，从assetsFile创建存盘文件！");
            mInfo = Init.loadFromAssetsFile(context);
            Init.save(context, mInfo);
        } else {
            Log.i("msg", "读取存盘");
            mInfo = Init.loadFromSavedFile(context);
            if (mInfo == null) {
                Log.i("msg", "存盘文件损坏，反序列化失败，创建新存盘文件");
                mInfo = Init.loadFromAssetsFile(context);
                Init.save(context, mInfo);

            } else {
                Log.i("msg", "反序列化成功");

                Log.i("msg", "车的个数=" + mInfo.car.size());
                Log.i("msg", "streng的个数=" + mInfo.streng.size());
            }
        }
    }

    /**
     * Keeps the best ranking for the current map and model. It finds the entry whose id equals
     * MAP_ID, takes the model at MAP_ID_INDEX - 1, and stores ranking only when that is lower than
     * the stored value or the stored value is 0, meaning none yet. For example, stored 3 and new 2
     * gives 2, and stored 3 and new 4 keeps 3. Only the first matching map is used; with no match
     * nothing changes, and nothing is saved here.
     */
    public static void recordRacking(int ranking) {
        for (int i = 0; i < getInstance().map.size(); i++) {
            if (getInstance().map.get(i).getMapid() == getInstance().MAP_ID) {
                ModelSave modelSave = getInstance().map.get(i).getModelList().get(getInstance().MAP_ID_INDEX - 1);
                int originRanking = modelSave.getRanking();
                if (originRanking > ranking || originRanking == 0) {
                    modelSave.setRanking(ranking);
                }
                break;
            }
        }
    }

    /**
     * Applies one granted item to the singleton and then persists the whole state, so getInstance
     * must already succeed. Counter items add itemCount through the getter and setter pair, which
     * keeps the mask intact; an unknown id throws before anything is saved.
     */
    public static void setPlayerInfoByItemId(Context context, int itemId, int itemCount) {
        Info infoUtils = PlayerInfo.getInstance();
        switch (itemId) {
        case 0:
        case 11:
        case 12:
        case 13:
        case 303:
        case 305:
        // Ids 0, 11, 12, 13, 303, 305 and 307 all add itemCount to money; int addition wraps on
        // overflow.
        case 307: {
            int money = infoUtils.getMoney();
            infoUtils.setMoney(money + itemCount);
        }
            break;
        case 1: {
            // 导弹
            int itemMissile = infoUtils.getItemMissile();
            infoUtils.setItemMissile(itemMissile + itemCount);
        }
            break;
        case 2: {
            // 水雷
            int itemMine = infoUtils.getItemMine();
            infoUtils.setItemMine(itemMine + itemCount);
        }
            break;
        case 3: {
            // 护盾
            int itemDefense = infoUtils.getItemDefense();
            infoUtils.setItemDefense(itemDefense + itemCount);
        }
            break;
        case 4: {
            // 氮气
            int itemSpeedUp = infoUtils.getItemSpeedUp();
            infoUtils.setItemSpeedUp(itemSpeedUp + itemCount);
        }
            break;
        case 5: {
            // 加大
            int itemBig = infoUtils.getItemBig();
            infoUtils.setItemBig(itemBig + itemCount);
        }
            break;
        case 14: {
            int cup = infoUtils.getCup();
            infoUtils.setCup(cup + itemCount);
        }
            break;
        case 15: {
            int oil = infoUtils.getOil();
            infoUtils.setOil(oil + itemCount);
        }
            break;
        case 10: {
            int dou = infoUtils.getDouble();
            infoUtils.setDouble(dou + itemCount);
        }
            break;
        case 9: {
            int nitrogen = infoUtils.getNitrogen();
            infoUtils.setNitrogen(nitrogen + itemCount);
        }
            break;
        case 8: {
            int overt = infoUtils.getOverTime();
            infoUtils.setOverTime(overt + itemCount);
        }
            break;
        case 7: {
            int attrace = infoUtils.getAttrace();
            infoUtils.setAttrace(attrace + itemCount);
        }
            break;
        // Car ids ignore itemCount and append one entry per call, so repeated grants add duplicate
        // ids.
        case 102:
            infoUtils.car.add(1);
            break;
        case 103:
            infoUtils.car.add(2);
            break;
        case 104:
            infoUtils.car.add(3);
            break;
        case 105:
            infoUtils.car.add(4);
            break;
        case 106:
            infoUtils.car.add(5);
            break;
        case 107:
            infoUtils.car.add(6);
            break;
        case 108:
            infoUtils.car.add(7);
            break;
            // 试驾车
        case 115:
            // Capped at 99: with 95 stored and 10 granted, 99 is stored. itemCount is reused to
            // hold the capped total.
            itemCount = Math.min(99, infoUtils.getCar5TestDrive() + itemCount);
            infoUtils.setCar5TestDrive(itemCount);
            break;
        case 117:
            itemCount = Math.min(99, infoUtils.getCar7TestDrive() + itemCount);
            infoUtils.setCar7TestDrive(itemCount);
            break;
        // Ids 201 to 208 append 0 to 7 to streng and ignore itemCount.
        case 201:
            infoUtils.streng.add(0);
            break;
        case 202:
            infoUtils.streng.add(1);
            break;
        case 203:
            infoUtils.streng.add(2);
            break;
        case 204:
            infoUtils.streng.add(3);
            break;
        case 205:
            infoUtils.streng.add(4);
            break;
        case 206:
            infoUtils.streng.add(5);
            break;
        case 207:
            infoUtils.streng.add(6);
            break;
        case 208:
            infoUtils.streng.add(7);
            break;
        // Both ids add exactly one slot, whatever itemCount is.
        case 301:
            infoUtils.setAvailableSlot(infoUtils.getAvailableSlot() + 1);
            break;
        case 302:
            infoUtils.setAvailableSlot(infoUtils.getAvailableSlot() + 1);
            break;
        case 309:
        case 310:
        case 311:
        case 312:
        case 313:
        case 314:
        case 315:
        case 316:
        case 317:
        case 318:
        case 319:
        case 320:
            // The index is itemId - 309, so 312 sets fragment 3; a count of 0 or less clears the
            // flag instead of setting it.
            infoUtils.setFragment(itemId - 309, itemCount > 0 ? true : false);
            break;
        default:
            throw new RuntimeException("道具错误: " + itemId);
        }
        // Runs after every successful grant, so givensForProduct writes the save once per resolved
        // gift entry.
        Init.save(context.getApplicationContext());
    }
}
