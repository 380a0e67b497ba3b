/*
 * Runs the map (cup race) selection screen: it loads map data, shows the current map's name, and
 * lays out up to three car models in left, center and right slots, then starts a race when a model
 * is tapped. Moving between maps changes mSelectedMapId; update() then redraws the top bar, and
 * arrange() lays out the models from Init.ALL_MAP, while the lock and cup checks decide whether a
 * model gets auto-selected. A tap runs clickHandler, which records the selection, and then next(),
 * which saves the choice to PlayerInfo and enters either a gold race (free, or after buying a
 * ticket) or a normal race with the equipped items. Payment callbacks update PlayerInfo, save with
 * Init.save and post UI refreshes to the decor view. An UpdateGoldTimeThread runs from init()
 * until one of the exit paths destroys it.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.dialog.MyDialogMapNeedCup;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapModel;
import com.belletra.jsbc.view2d.init2d.MapSave;
import com.belletra.jsbc.view2d.init2d.ModelSave;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.OnViewChangeListener;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;

import java.util.List;
import java.util.Map;

/**
 * 地图（关卡）选择界面。<br>
 * <p>
 * 
 * <li>如果是金币赛，免费时间已到则直接进入游戏；否则购买门票后进入游戏。<br>
 * <li>其他赛事，带上已装备的道具进入游戏；
 * 
 */
public class SelectMap extends BaseActivity {
    /** 购买地图时赠送的金币数量 */
    private static final int GIVING_GOLD_WHEN_BUY_MAP = 1500000;

    /**
     * UI可同时显示的最大道具数量。
     */
    private static final int MAX_TOOLS = 4;

    /**
     * 各个装备的初始被选中状态，用于恢复重置<br>
     * <p>
     * <li>注意：初始为被选中状态的为true。
     */
    private static final boolean[] mInitState;
    static {
        // Every one of the five item slots starts out equipped; resetSlotSelected copies these
        // values into mIsSelected, so both arrays must keep the same length of five.
        mInitState = new boolean[] {
                true,
                true,
                true,
                true,
                true,
        };
    }

    /**
     * Only read by noticeDialogGoldTimeDisEntry, which buys the ticket when this is null or not
     * showing.
     */
    private Dialog mDialog;
    /**
     * Started in init() and stopped through destroy() in onDestroy, entryGame(GameData),
     * entryTaskAndTool and back; updateLockCupState passes it the current map id when an unlocked
     * gold race is shown.
     */
    private UpdateGoldTimeThread mUpdateGoldTimeThread;
    /**
     * Number of models on the current map, taken by arrange() from the map's model list;
     * clickHandler and simulate use it to decide which model the center slot stands for.
     */
    private int mNum;
    /**
     * Per-item equip flags where index i stands for item type i + 1, the same mapping used by
     * getPlayerEquipedItems and IndexToType.
     */
    private boolean[] mIsSelected = new boolean[5];
    /**
     * 1-based id of the previously shown map; updateTop resets that bar child's background before
     * it highlights the new one.
     */
    private int mLastIndex;
    /**
     * 1-based map id, kept within 1..Init.ALL_MAP.size() by viewChange; both ALL_MAP and mBar are
     * indexed with this value minus one.
     */
    private int mSelectedMapId;
    /** 当前选中车型的编号 */
    private int mSelectedModelIndex;
    /**
     * Type of the highlighted model, where 0 means nothing is highlighted; updateImgBg relies on
     * that marker to know whether there is a background to restore.
     */
    private int mSelectedType;
    /**
     * View of the highlighted model, or null when none; next() treats null as "no model available"
     * and shows the need-cup dialog instead of starting a race.
     */
    private View mSelectedView;
    /**
     * Filled by arrange() in the order of the map's model list, so entry i is the i-th MapModel
     * and not a screen position; clickHandler translates the tapped slot into this index.
     */
    private int[] mMapType;
    /**
     * Holds MapModel ids in the same order as mMapType; recordSelectedState copies the chosen
     * entry into mSelectedModelIndex.
     */
    private int[] mMapIndex;
    /**
     * Set by showImg when a model is placed in the left, center or right slot; arrange() hides
     * every slot whose flag is still false afterwards.
     */
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    private View mTopNameView;
    private View mLeft;
    private View mCenter;
    private View mRight;
    private View mLeftModelArea;
    private View mCenterModelArea;
    private View mRightModelArea;
    /**
     * Selection-effect groups under each slot; clearAnim and showSelectedAnim expect each group to
     * have two children.
     */
    private ViewGroup mOne;
    private ViewGroup mTwo;
    private ViewGroup mThree;
    /**
     * Holds one child per map, indexed by map id minus one, highlighted by updateTop.
     */
    private LinearLayout mBar;
    private View mLeftModelRanking;
    private View mCenterModelRanking;
    private View mRightModelRanking;
    
    /**
     * Kept in a field so that the button listeners created in updateMapReword can dismiss the same
     * dialog instance.
     */
    MyDialog3ButtonText mMapRewordDlg;
    /**
     * While false, onResume skips the reward check; buyGoldRaceTicket clears it while a ticket
     * payment is pending, and payFail sets it back to true.
     */
    private boolean mShouldShowMapReword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to true so that the first onResume checks for unclaimed map rewards.
        mShouldShowMapReword = true;
        setContentView(R.layout.select_map);
        // The call order matters: initDate loads Init.ALL_MAP; init() reads the saved map id,
        // collects the views and allocates mMapType and mMapIndex; updateBtn, initClick and
        // update() then depend on all of these.
        initListener();
        initDate();
        init();
        initLeftOrRightBtn();
        initClick();
        // Resets the equip flags to the defaults on every creation, so item choices from an
        // earlier visit are not carried over.
        resetSlotSelected();
        update();
        // Runs after the screen is built, and may start a payment or show a dialog depending on
        // the launch extra "state".
        showWinDow();
        updateNewPlayerGift();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the gold-time thread when the activity is destroyed without passing through one of
        // the other exit paths.
        mUpdateGoldTimeThread.destroy();
    }

    private void clearAnim() {
        clearAnim(mOne);
        clearAnim(mTwo);
        clearAnim(mThree);
    }

    /**
     * Clears the animations on the group's first two children and hides the whole group, whether
     * or not it was animating.
     */
    private void clearAnim(ViewGroup group) {
        View front = group.getChildAt(0);
        View last = group.getChildAt(1);
        front.clearAnimation();
        last.clearAnimation();
        group.setVisibility(View.INVISIBLE);
    }

    /**
     * 重置选中状态
     */
    private void clearSelectedState() {
        // Restores the previous highlight first, because updateImgBg needs mSelectedView and
        // mSelectedType before they are reset.
        updateImgBg();
        clearAnim();
    }

    /**
     * 选中左、中、右某个车型，并显示选中效果。
     * 
     * @param index
     *            1 左, 2 中, 3 右
     */
    private void clickHandler(final int index) {
        // Maps the screen slot to a model index: left always uses 0 and right always uses 2, while
        // center uses 0 when the map has a single model (mNum 1) and 1 otherwise. For example, on
        // a one-model map simulate passes 2, and this resolves to mMapType[0].
        clearSelectedState();
        ViewGroup selectedAnimView;
        final View selectedView;
        int type;
        final int modelIndex;
        if (index == 1) {
            modelIndex = 0;
            type = mMapType[modelIndex];
            selectedView = mLeft;
            selectedAnimView = mOne;
        } else if (index == 2) {
            if (mNum == 1) {
                modelIndex = 0;
            } else {
                modelIndex = 1;
            }
            type = mMapType[modelIndex];
            selectedView = mCenter;
            selectedAnimView = mTwo;
        } else if (index == 3) {
            modelIndex = 2;
            type = mMapType[modelIndex];
            selectedView = mRight;
            selectedAnimView = mThree;
        } else {
            // Any slot number outside 1..3 stops with a RuntimeException.
            throw new RuntimeException("this is error!  index ==" + index);
        }
        // Uses the highlighted drawable for the type; types 4 and 5 share the same image.
        int imgEd = type2ImgEd(type);
        selectedView.setBackgroundResource(imgEd);
        // Records the selection before the animation, so next(), which runs right after in the
        // click listeners, sees a non-null mSelectedView.
        recordSelectedState(selectedView, modelIndex);
        showSelectedAnim(selectedAnimView);
    }

    /**
     * Multiplies by the screen density and rounds by adding 0.5 before truncating; with density
     * 1.5, 10 dip gives 15.5 and returns 15, and 100 dip gives 150.5 and returns 150.
     */
    private int dip2px(int dip) {
        float s = 0.5f;
        float d = Constant.screenDensity * dip;
        return (int) (s + d);
    }

    /**
     * Builds a single-race GameData whose equipped items come from getPlayerEquipedItems; each
     * item is given the player's stock count from Util.getPlayerItemNum and the flag true. It then
     * reports the equipment, finishes the activity and hands the data to Handler3D.
     */
    private void entryGame() {
        GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE);
        int[] itemIDArray = getPlayerEquipedItems();
        EquipItemInfo.EquipItem[] equipItems = new EquipItemInfo.EquipItem[itemIDArray.length];
        for (int i = 0; i < equipItems.length; i++) {
            int id = itemIDArray[i];
            equipItems[i] = new EquipItemInfo.EquipItem(id, Util.getPlayerItemNum(id), true);
        }
        gameData.getPlayerData().setEquipItemInfo(new EquipItemInfo(equipItems));
        reportEquip();

        finish();
        ZLog.d("gold", "entry game from tasksAndTools");
        Handler3D.entryGame(this, gameData);
    }

    /**
     * Used for gold races, which take no item list; it stops the gold-time thread before leaving
     * the screen.
     */
    private void entryGame(GameData data) {
        mUpdateGoldTimeThread.destroy();
        finish();
        Handler3D.entryGame(this, data);
    }

    /**
     * 
     * next-->entryTaskAndTool-->entryGame
     */
    private void entryTaskAndTool() {
        // Like back() and store(), it sets Init.DontPauseBGMusic before the screen changes, and it
        // stops the thread before entryGame builds the race.
        mUpdateGoldTimeThread.destroy();
        Init.DontPauseBGMusic = true;
        finish();
        entryGame();
    }

    /**
     * Writes item ids 1..5 for the set flags into the front of container in index order. For
     * example, the flags {true,false,true,false,true} give {1,3,5,0,0}, which is then trimmed to
     * {1,3,5}. With every flag false the result is an empty array, and the race gets no equipped
     * items.
     */
    private int[] getPlayerEquipedItems() {
        int[] container = new int[mIsSelected.length];
        int index = 0;
        if (mIsSelected[0]) {
            container[index] = 1;
            index++;
        }
        if (mIsSelected[1]) {
            container[index] = 2;
            index++;
        }
        if (mIsSelected[2]) {
            container[index] = 3;
            index++;
        }
        if (mIsSelected[3]) {
            container[index] = 4;
            index++;
        }
        if (mIsSelected[4]) {
            container[index++] = 5;
        }
        // Copies the non-zero entries forward; because the ids were already written from index 0
        // onward, this keeps the same prefix of index1 entries.
        int[] compacted = new int[container.length];
        int index1 = 0;
        for (int i = 0; i < container.length; i++) {
            if (container[i] != 0) {
                compacted[index1++] = container[i];
            }
        }
        int[] result = new int[index1];
        System.arraycopy(compacted, 0, result, 0, index1);
        for (int i = 0; i < result.length; i++) {
            WLog.d("select item type: " + result[i]);
        }
        return result;
    }

    private void goneLockAndDoorUI() {
        // Hides the lock overlay and its shadow so the models underneath can be seen.
        findViewById(R.id.map_lock).setVisibility(View.GONE);
        findViewById(R.id.map_yinying).setVisibility(View.GONE);
    }

    /**
     * Hides the ranking view for the given slot, and always hides the center slot's cup counter
     * whichever slot was passed.
     */
    private void hideRankingAndCup(View leftModelRanking) {
        leftModelRanking.setVisibility(View.GONE);
        findViewById(R.id.center_model_cup).setVisibility(View.GONE);
    }

    private void init() {
        // Resumes at the map and model saved by the last next(); mLastIndex starts equal to the
        // map id, so the first updateTop resets and then highlights the same bar child.
        mSelectedMapId = PlayerInfo.getInstance().MAP_ID;
        mSelectedModelIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
        mLastIndex = mSelectedMapId;

        // Sized for the three screen slots; arrange() writes one entry per model of the current
        // map.
        mMapType = new int[3];
        mMapIndex = new int[3];

        mOne = (ViewGroup) findViewById(R.id.one);
        mTwo = (ViewGroup) findViewById(R.id.two);
        mThree = (ViewGroup) findViewById(R.id.three);

        mLeft = findViewById(R.id.map_left_img);
        mCenter = findViewById(R.id.map_center_img);
        mRight = findViewById(R.id.map_right_img);
        mLeftModelArea = findViewById(R.id.map_left_img_area);
        mCenterModelArea = findViewById(R.id.map_center_img_area);
        mRightModelArea = findViewById(R.id.map_right_img_area);
        mLeftModelRanking = findViewById(R.id.map_left_ranking);
        mCenterModelRanking = findViewById(R.id.map_center_ranking);
        mRightModelRanking = findViewById(R.id.map_right_ranking);
        mUpdateGoldTimeThread = new UpdateGoldTimeThread(this);
        // The thread starts as soon as the views are collected and keeps running until destroy()
        // is called.
        mUpdateGoldTimeThread.start();
    }

    private void initClick() {
        mLeft.setOnClickListener(new View.OnClickListener() {
            // A single tap both highlights the model and tries to start the race through next().
            @Override public void onClick(View v) {
                clickHandler(1);
                next(v);
            }
        });
        mCenter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                clickHandler(2);
                next(v);
            }
        });
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                clickHandler(3);
                next(v);
            }
        });
    }

    private void initDate() {
        // Loads the map definitions into Init before any code reads Init.ALL_MAP.
        Init.ReadMap(getApplicationContext());
        /** 解锁所有地图 */
        Util.unLockAllMap();
    }

    private void initLeftOrRightBtn() {
        mTopNameView = findViewById(R.id.map_top_name_img);
        // Needs mSelectedMapId from init() to decide which arrow buttons to hide.
        updateBtn();
        findViewById(R.id.map_top_left_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Direction 0 moves to the previous map and 1 to the next, the same codes that the
                // layout listeners pass to viewChange.
                viewChange(0);
            }
        });
        findViewById(R.id.map_top_right_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewChange(1);
            }
        });

        mBar = (LinearLayout) findViewById(R.id.map_bar);

    }

    private void initListener() {
        // Sends view-change events from the two MyRelativeLayout views to viewChange, the same
        // handler the arrow buttons use.
        OnViewChangeListener listener = new OnViewChangeListener() {
            @Override
            public void OnViewChange(final int change) {
                viewChange(change);
            }
        };
        ((MyRelativeLayout) findViewById(R.id.map_center)).setCustomViewChangeListener(listener);
        ((MyRelativeLayout) findViewById(R.id.map_lock)).setCustomViewChangeListener(listener);

    }

    /**
     * 购买地图
     */
    private void noticeDialogBuyMap() {
        buyMap();
    }

    /**
     * 没有对话框显示时购买金币赛门票
     */
    private void noticeDialogGoldTimeDisEntry() {
        // Starts the ticket purchase only when no dialog is on screen.
        if (mDialog == null || !mDialog.isShowing()) {
            buyGoldRaceTicket();
        }
    }

    /**
     * show-->去购买
     */
    private void noticeDialogNeedCup() {
        final MyDialogMapNeedCup dialog = new MyDialogMapNeedCup(this);
        // The right button opens the gold store and closes this dialog.
        dialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void buyGoldRaceTicket() {
        // Stops onResume from showing a reward dialog while the payment is in progress; payFail
        // restores the flag and runs the reward check right away.
        mShouldShowMapReword = false;
        Fee.getSingleton().pay(6, new PayResult() {
            @Override public void paySuccess(String orderID) {
                // Posts to the decor view so that GameData creation and game entry run on the UI
                // thread's message queue; handlePaySuccess runs right after the post, before that
                // runnable.
                getWindow().getDecorView().post(new Runnable() {
                    @Override public void run() {
                        GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE);
                        gameData.setGivingBigGold(true);
                        // Records time 0 for model index 1 of the current map before entering the
                        // race with the big-gold flag set.
                        Util.updateMapTime(mSelectedMapId, 1, 0L);
                        entryGame(gameData);
                    }
                });
                GivenForPay.getSingleton().handlePaySuccess(orderID);
            }
            @Override
            public void payFail(Context ctx, PayResult.PayResultInfo info) {
                super.payFail(ctx, info);
                mShouldShowMapReword = true;
                updateMapReword();
            }
        });
    }

    /**
     * noticeDialogBuyMap-->buyMap
     */
    private void buyMap() {
        // The mission start is always reported, but completion is reported only in paySuccess,
        // because no failure callback is overridden here.
        Report.mission.onBegin("购买地图");
        Fee.getSingleton().pay(402, new PayResult() {
            @Override
            public void paySuccess(String orderID) {
                Report.mission.onCompleted("购买地图");
                openMap();
                Report.pay.onReward((double) GIVING_GOLD_WHEN_BUY_MAP, "购买地图赠送");
                GivenForPay.getSingleton().handlePaySuccess(orderID);
            }
        });
    }

    private void openMap() {
        /** 解锁所有地图 */
        Util.unLockAllMap();
        // Adds GIVING_GOLD_WHEN_BUY_MAP to the current money; for example, 200000 coins become
        // 1700000. Car 2 is unlocked only if the player lacks it.
        PlayerInfo.getInstance().setMoney(GIVING_GOLD_WHEN_BUY_MAP + PlayerInfo.getInstance().getMoney());
        if (!Util.hasCar(2)) {
            Util.unLockTheCars(2);
        }
        Init.save(getApplicationContext());
        // Saves before refreshing, then posts the lock and cup check to the UI thread; if the
        // player has enough cups, this also auto-selects a model.
        getWindow().getDecorView().post(new Runnable() {
            @Override public void run() {
                updateLockCupState();
            }
        });
    }

    /**
     * clickHandler
     * <p>
     * 在LEFT,CENTER,RIGHT点击时被调用,将被选中的View及其车型编号、类型
     * 分别存储至mSelectedView,mSelectedModelIndex,mSelectedType.
     * 
     * @param view
     * @param index
     */
    private void recordSelectedState(View view, int index) {
        // Stores the MapModel id, not the screen slot, so the saved MAP_ID_INDEX and the gold-time
        // lookups use the model id.
        mSelectedModelIndex = mMapIndex[index];
        mSelectedType = mMapType[index];
        mSelectedView = view;
    }

    /**
     * 上报已装备的道具。<br>
     * 
     * entryGame-->reportEquip
     */
    private void reportEquip() {
        // Sends one event per equipped item, named after the pay item of its type; for example,
        // index 3 is reported with the name of pay item 4.
        for (int i = 0; i < mIsSelected.length; i++) {
            String equipIt = "装备道具";
            if (mIsSelected[i]) {
                int type = IndexToType(i);
                String itemName = Item.getInstance().getPayItem(type).name;
                Map<String, Object> params = Event.create("分布", itemName);
                Report.event.onEvent(getApplicationContext(), equipIt, params);
            }
        }
    }

    /**
     * 重置已配置的道具。
     */
    private void resetSlotSelected() {
        // Copies all five defaults, overwriting any choice made earlier in this activity.
        System.arraycopy(mInitState, 0, mIsSelected, 0, mInitState.length);
    }

    /**
     * 显示免费次数（金币赛免费门票）时间
     */
    private void showGoldImg() {
        findViewById(R.id.map_gold_layout).setVisibility(View.VISIBLE);
        View goldShow = findViewById(R.id.map_gold_show);
        // A stored time of 0 for this map and model shows the "get now" text; any other value
        // shows the countdown text.
        long goldTime = Util.getMapTime(mSelectedMapId, mSelectedModelIndex);
        if (goldTime == 0) {
            // UI: 立即获取
            goldShow.setBackgroundResource(R.drawable.select_map_can_gold_text);
        } else {
            // UI: 还剩
            goldShow.setBackgroundResource(R.drawable.select_map_gold_counddown_text);
        }
    }

    /**
     * arrange-->showImg
     * 
     * @param index
     */
    private void showImg(int pos, int type, int index) {
        // The tens digit of pos picks the slot (1 left, 2 center, 3 right) and the units digit
        // picks the vertical offset in dip. For example, pos 22 places the model in the center
        // slot at dip2px(60); a pos outside the listed cases throws.
        int dp = 0;
        View modelView = null;
        View modelArea = null;
        View modelRanking = null;
        switch (pos) {
            case 11:
                dp = dip2px(10);
                modelView = mLeft;
                modelArea = mLeftModelArea;
                modelRanking = mLeftModelRanking;
                flag1 = true;
                Log.i("map", "this is view=" + modelView);
                break;
            case 12:
                dp = dip2px(100);
                modelView = mLeft;
                modelArea = mLeftModelArea;
                modelRanking = mLeftModelRanking;
                flag1 = true;
                Log.i("map", "this is view=" + modelView);
                break;
            case 21:
                dp = dip2px(10);
                modelView = mCenter;
                modelArea = mCenterModelArea;
                modelRanking = mCenterModelRanking;
                flag2 = true;
                Log.i("map", "this is view=" + modelView);
                break;
            case 22:
                dp = dip2px(60);
                modelView = mCenter;
                modelArea = mCenterModelArea;
                modelRanking = mCenterModelRanking;
                flag2 = true;
                Log.i("map", "this is view=" + modelView);
                break;
            case 23:
                dp = dip2px(100);
                modelView = mCenter;
                modelArea = mCenterModelArea;
                modelRanking = mCenterModelRanking;
                flag2 = true;
                Log.i("map", "this is view=" + modelView);
                break;
            case 31:
                dp = dip2px(60);
                modelView = mRight;
                modelArea = mRightModelArea;
                modelRanking = mRightModelRanking;
                flag3 = true;
                Log.i("map", "this is view=" + modelView);
                break;
            case 32:
                dp = dip2px(100);
                modelView = mRight;
                modelArea = mRightModelArea;
                modelRanking = mRightModelRanking;
                flag3 = true;
                Log.i("map", "this is view=" + modelView);
                break;
            default:
                throw new RuntimeException("this is error pos =" + pos);
        }

        // Converts the density-based value to the scaled vertical pixel value used for the top
        // margin.
        int anchor_top = ViewMeasureUtils.pxWithDpToPxWithScale_Y(this, dp);
        showImg(modelView, modelArea, modelRanking, anchor_top, type, index);

    }

    /**
     * 
     * arrange-->showImg
     * 
     * @param view
     *            显示车型图片的View
     * 
     * @param area
     *            车型所在区域
     */
    private void showImg(View view, View area, View modelRanking, int top, int type, int index) {
        // -2 is LayoutParams.WRAP_CONTENT for both width and height. A top of exactly 360 is
        // replaced by 202 and exactly 600 by 337; any other value is kept as it is.
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(-2, -2);
        if (top == 360)
            top = 202;
        if (top == 600)
            top = 337;
        linearLayout.setMargins(0, top, 0, 0);
        area.setLayoutParams(linearLayout);
        view.setBackgroundResource(type2Img(type));

        area.setVisibility(View.VISIBLE);
        // Makes the area visible and attaches the map_one animation each time arrange() places a
        // model.
        area.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.map_one));

        // In a gold race the slot shows the free-ticket timer and hides the ranking; in other
        // races it shows the ranking medal and the per-model cup counter instead.
        if (Util.isGoldRace(mSelectedMapId)) {
            showGoldImg();
            hideRankingAndCup(modelRanking);
        } else {
            findViewById(R.id.map_gold_layout).setVisibility(View.GONE);
            updateRanking(modelRanking, index);
            updateModelCup(area, index);
        }
    }

    /**
     * 非金币赛时，显示选中效果
     * 
     * @param viewGroup
     *            表示车型的View
     */
    private void showSelectedAnim(ViewGroup viewGroup) {
        // In a gold race the selection group stays invisible, so a gold race shows no selection
        // effect even after a tap.
        if (!Util.isGoldRace(mSelectedMapId)) {
            View front = viewGroup.getChildAt(0);
            View last = viewGroup.getChildAt(1);
            viewGroup.setVisibility(View.VISIBLE);
            front.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.map_bottom_small));
            last.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.map_bottom_big));
        } else {
            viewGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据启动参数"state"显示对应的提示
     */
    private void showWinDow() {
        // Does nothing when no extras were passed. With extras, "state" must be -3, -2 or -1; any
        // other value, including the 0 that getInt returns when the key is missing, throws.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            int id = bd.getInt("state");
            switch (id) {
                case -3:
                    noticeDialogGoldTimeDisEntry();
                    break;
                case -2:
                    noticeDialogNeedCup();
                    break;
                case -1:
                    noticeDialogBuyMap();
                    break;
                default:
                    throw new RuntimeException("编号错误====" + id);
            }
        }
    }

    /**
     * Chooses a screen slot for clickHandler after unlocking. On a one-model map it picks 2, the
     * center. On two- or three-model maps it keeps a value in 1..mNum and otherwise falls back to
     * 1 (left); for example, with mNum 3 a saved 3 selects right and a saved 0 selects left. Other
     * values of mNum pass the index through unchanged.
     */
    private void simulate() {
        if (mNum == 1) {
            mSelectedModelIndex = 2;
        } else if (mNum == 2) {
            if (mSelectedModelIndex < 1 || mSelectedModelIndex > mNum) {
                mSelectedModelIndex = 1;
            }
        } else if (mNum == 3) {
            if (mSelectedModelIndex < 1 || mSelectedModelIndex > mNum) {
                mSelectedModelIndex = 1;
            }
        }
        clickHandler(mSelectedModelIndex);
    }

    /**
     * Maps a model type to its normal drawable for types 1, 2, 3 and 5, where 5 reuses the
     * highlighted image; any other type throws.
     */
    private int type2Img(int type) {
        int id = 0;
        switch (type) {
            case 1:
                id = R.drawable.model_1;
                break;
            case 2:
                id = R.drawable.model_2;
                break;
            case 3:
                id = R.drawable.model_3;
                break;
            case 5:
                id = R.drawable.model_5_ed;
                break;
            default:
                throw new RuntimeException("this is error type=" + type);
        }
        return id;
    }

    private int type2ImgEd(int type) {
        int id = 0;
        switch (type) {
            case 1:
                id = R.drawable.model_1_ed;
                break;
            case 2:
                id = R.drawable.model_2_ed;
                break;
            case 3:
                id = R.drawable.model_3_ed;
                break;
            case 4:
            case 5:
                id = R.drawable.model_5_ed;
                break;
            default:
                throw new RuntimeException("this is error type=" + type);
        }
        return id;
    }

    private void update() {
        // Redraws the top bar first and then the model area for the current mSelectedMapId.
        updateTop();
        updateCenter();
    }

    /**
     * 已是最后一张地图时隐藏右边button,否则显示.
     * 已是第一张地图时隐藏左边button,否则显示.
     */
    private void updateBtn() {
        // Hides the right arrow at the last map and the left arrow at map 1; for example, with
        // five maps and id 5, only the left arrow stays visible.
        if (mSelectedMapId >= Init.ALL_MAP.size()) {
            findViewById(R.id.map_top_right_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.map_top_right_btn).setVisibility(View.VISIBLE);
        }
        if (mSelectedMapId <= 1) {
            findViewById(R.id.map_top_left_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.map_top_left_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * update-->updateCenter
     */
    private void updateCenter() {
        // Clears the old highlight before arrange() overwrites the slot backgrounds; arrange()
        // must run before the lock check because simulate reads mNum and mMapType.
        clearSelectedState();
        arrange();
        updateMapCup();
        updateLockAndDoor();
    }

    private void updateCup() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.cup);
        // Draws the player's cup count as number images into the cup layout.
        Util.showNum(layout, getApplicationContext(), PlayerInfo.getInstance().getCup(), Util.PUBLIC_NUM_IMG, null);
    }

    /**
     * 将上一次选中的车型恢复为未选中的背景。
     * 
     */
    private void updateImgBg() {
        // A type of 0 means there is nothing to restore; after restoring, both fields are cleared
        // so next() sees no selection.
        if (mSelectedType != 0) {
            int bg = type2Img(mSelectedType);
            mSelectedView.setBackgroundResource(bg);
            mSelectedType = 0;
            mSelectedView = null;
        }
    }

    private void updateLockAndDoor() {
        updateLockState();
    }

    private void updateLockCupState() {
        // When the player has at least the map's required cups, the overlay is hidden and a model
        // is auto-selected; otherwise the required count is shown and the arrows flash. For
        // example, with 20 cups and 30 required, the lock overlay shows 30 and no model gets
        // selected.
        if (PlayerInfo.getInstance().getCup() >= Util.returnMapNeedCupNum(mSelectedMapId)) {
            goneLockAndDoorUI();
            simulate();
            if (Util.isGoldRace(mSelectedMapId)) {
                // The gold-time thread is told about the map only when that gold race is actually
                // reachable.
                mUpdateGoldTimeThread.setCurrentMapId(mSelectedMapId);
            }
        } else {
            findViewById(R.id.map_lock).setVisibility(View.VISIBLE);
            findViewById(R.id.map_yinying).setVisibility(View.VISIBLE);
            findViewById(R.id.cup_notice).setVisibility(View.VISIBLE);
            findViewById(R.id.map_lockorcup_img).setBackgroundResource(R.drawable.map_lock_cup_img);
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.cup_need);
            viewGroup.setVisibility(View.VISIBLE);
            Util.showNum(viewGroup, getApplicationContext(), Util.returnMapNeedCupNum(mSelectedMapId), Util.PUBLIC_NUM_IMG, null);

            // Each side has three arrows with start offsets of 200, 100 and 0 ms, so arrow 2
            // flashes first, then 1, then 0; when each flash-once ends, its listener switches it
            // to the continuous flash.
            Animation animation_0 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
            animation_0.setStartOffset(200);
            animation_0.setAnimationListener(new YellowArrowAnimListener(findViewById(R.id.map_arrow_left_0)));
            Animation animation_1 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
            animation_1.setStartOffset(100);
            animation_1.setAnimationListener(new YellowArrowAnimListener(findViewById(R.id.map_arrow_left_1)));
            Animation animation_2 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
            animation_2.setStartOffset(0);
            animation_2.setAnimationListener(new YellowArrowAnimListener(findViewById(R.id.map_arrow_left_2)));
            findViewById(R.id.map_arrow_left_0).setAnimation(animation_0);
            findViewById(R.id.map_arrow_left_1).setAnimation(animation_1);
            findViewById(R.id.map_arrow_left_2).setAnimation(animation_2);

            Animation animation_3 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
            animation_3.setStartOffset(200);
            animation_3.setAnimationListener(new YellowArrowAnimListener(findViewById(R.id.map_arrow_right_0)));
            Animation animation_4 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
            animation_4.setStartOffset(100);
            animation_4.setAnimationListener(new YellowArrowAnimListener(findViewById(R.id.map_arrow_right_1)));
            Animation animation_5 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
            animation_5.setStartOffset(0);
            animation_5.setAnimationListener(new YellowArrowAnimListener(findViewById(R.id.map_arrow_right_2)));
            findViewById(R.id.map_arrow_right_0).setAnimation(animation_3);
            findViewById(R.id.map_arrow_right_1).setAnimation(animation_4);
            findViewById(R.id.map_arrow_right_2).setAnimation(animation_5);

        }
    }

    /**
     * Chains animations on one view: when the one-time flash ends, it clears it and attaches the
     * task_instruction_flash animation to the same view.
     */
    private class YellowArrowAnimListener implements Animation.AnimationListener {
        private View targetView;

        public YellowArrowAnimListener(View targetView) {
            this.targetView = targetView;
        }

        @Override public void onAnimationEnd(Animation animation) {
            ZLog.d("mylog", "End");
            targetView.clearAnimation();
            Animation animation_off = AnimationUtils.loadAnimation(SelectMap.this, R.anim.task_instruction_flash);
            targetView.setAnimation(animation_off);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            ZLog.d("mylog", "Repeat");
        }

        @Override
        public void onAnimationStart(Animation animation) {
            ZLog.d("mylog", "Start");
        }
    }

    private void updateLockState() {
        // A locked map shows the lock image without the cup notice and skips auto-selection, so
        // mSelectedView stays null; an unlocked map goes on to the cup check.
        if (Util.mapIsLock(mSelectedMapId)) {
            findViewById(R.id.map_lock).setVisibility(View.VISIBLE);
            findViewById(R.id.map_yinying).setVisibility(View.VISIBLE);
            findViewById(R.id.map_lockorcup_img).setBackgroundResource(R.drawable.map_lock_img);
            findViewById(R.id.cup_notice).setVisibility(View.GONE);
        } else {
            updateLockCupState();
        }
    }

    private void updateMapCup() {
        // Gold races hide the map-wide cup counter; other races show cups won against cups
        // available on this map.
        if (Util.isGoldRace(mSelectedMapId)) {
            findViewById(R.id.map_cup).setVisibility(View.GONE);
        } else {
            findViewById(R.id.map_cup).setVisibility(View.VISIBLE);
            ViewGroup cupNow = (ViewGroup) findViewById(R.id.map_cup_now);
            ViewGroup cupTotal = (ViewGroup) findViewById(R.id.map_cup_total);
            int prizeCup = Util.getPrizeCupInTheMap(mSelectedMapId);
            int totalCup = Util.getTotalPrizeCupInTheMap(mSelectedMapId);
            Util.showNum(cupNow, getApplicationContext(), prizeCup, Util.PUBLIC_NUM_IMG, null);
            Util.showNum(cupTotal, getApplicationContext(), totalCup, Util.PUBLIC_NUM_IMG, null);
        }
    }

    
    /**
     * Scans the saved maps in order. A map counts as cleared when every model's ranking is between
     * 1 and 3, with 0 treated as not ranked, and a map with no models also passes. For the first
     * cleared map whose reward is unclaimed, it shows the dialog, grants the rewards, marks the
     * map as claimed, saves and returns. Each dialog button calls this method again, so several
     * rewards appear one after another.
     */
    private void updateMapReword() {
        
        for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
            MapSave mapSave = PlayerInfo.getInstance().map.get(i);
            // check
            boolean get = true;
            for (int j = 0; j < mapSave.getModelList().size(); j++) {
                ModelSave modelSave = mapSave.getModelList().get(j);
                if (modelSave.getRanking() > 3 || modelSave.getRanking() == 0) {
                    get = false;
                    break;
                }
            }
            // reword
            if (get && !mapSave.isRewordGained()) {
                // Relies on PlayerInfo's map list and Init.ALL_MAP being in the same order, since
                // both use index i.
                com.belletra.jsbc.view2d.init2d.Map map = Init.ALL_MAP.get(i);
                if (map != null) {
                    int gold = map.getRewordGold();
                    int frag = map.getRewordFrag();
                    int missile = map.getRewordMissile();
                    int mine = map.getRewordMine();
                    int defense = map.getRewordDefense();
                    int speedup = map.getRewordSpeedup();
                    int bigbomb = map.getRewordBigBomb();
                    int oil = map.getRewordOil();

                    // Each non-zero reward adds a "，name*count" part to the text; zero or negative
                    // amounts are left out.
                    String text = "";
                    if (frag > 0) {
                        text += "，碎片" + frag;
                    }
                    if (missile > 0) {
                        text += "，粗心飞弹*" + missile;
                    }
                    if (mine > 0) {
                        text += "，悬浮地雷*" + mine;
                    }
                    if (defense > 0) {
                        text += "，甜心保护盾*" + defense;
                    }
                    if (speedup > 0) {
                        text += "，幻影加速*" + speedup;
                    }
                    if (bigbomb > 0) {
                        text += "，开心闪电*" + bigbomb;
                    }
                    if (oil > 0) {
                        text += "，油箱*" + oil;
                    }
                    
                    // Gold is shown in units of ten thousand with integer division; for example,
                    // 25000 shows as 2.
                    String dialogChallengeInfo = "恭喜你完成杯赛" + (i+1) + "，奖励" + gold / 10000 + "万金币" + text + "。";
                    mMapRewordDlg = new MyDialog3ButtonText(this);
                    mMapRewordDlg.updateMapBackReword(gold, frag, missile, mine, defense, speedup, bigbomb, oil, dialogChallengeInfo);
                    mMapRewordDlg.updateMapBackGround(dialogChallengeInfo);
                    mMapRewordDlg.setOnClickListener(MyDialog3Button.Button.LEFT, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            mMapRewordDlg.dismiss();
                            updateMapReword();
                            updateMoney();
                        }
                    });
                    mMapRewordDlg.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            mMapRewordDlg.dismiss();
                            updateMapReword();
                            updateMoney();
                        }
                    });
                    mMapRewordDlg.show();
                    PlayerInfo.Info info = PlayerInfo.getInstance();
                    // Rewards are added as soon as the dialog is shown, not when a button is
                    // pressed.
                    info.setMoney(info.getMoney() + gold);
                    
                    if (frag > 0) {
                        // Passes frag minus one with true, so a reward value of 3 is passed as 2.
                        info.setFragment(frag - 1, true);
                    }
                    info.setItemMissile(info.getItemMissile() + missile);
                    info.setItemMine(info.getItemMine() + mine);
                    info.setItemDefense(info.getItemDefense() + defense);
                    info.setItemSpeedUp(info.getItemSpeedUp() + speedup);
                    info.setItemBig(info.getItemBig() + bigbomb);
                    info.setOil(info.getOil() + oil);
                    
                    // The map is marked as claimed and saved before returning, so the next scan
                    // skips it and moves on to the following cleared map.
                    mapSave.setRewordGained(true);
                    Init.save(this);
                    // just show one dialog
                    return;
                }
            }
        }    
    }
    
    
    /**
     * showImg-->updateModelCup
     * 
     * @param view
     * @param index
     */
    private void updateModelCup(View view, int index) {
        View showLayout = null;
        TextView self = null;
        TextView total = null;
        TextView slash = null;

        // Chooses the cup widgets by comparing the area reference; the area must be one of the
        // three model areas, or showLayout stays null.
        if (view == mLeftModelArea) {
            showLayout = findViewById(R.id.left_model_cup);
            self = (TextView) findViewById(R.id.left_model_cup_self);
            total = (TextView) findViewById(R.id.left_model_cup_total);
            slash = (TextView) findViewById(R.id.left_model_cup_slash);
        } else if (view == mCenterModelArea) {
            showLayout = findViewById(R.id.center_model_cup);
            self = (TextView) findViewById(R.id.center_model_cup_self);
            total = (TextView) findViewById(R.id.center_model_cup_total);
            slash = (TextView) findViewById(R.id.center_model_cup_slash);
        } else if (view == mRightModelArea) {
            showLayout = findViewById(R.id.right_model_cup);
            self = (TextView) findViewById(R.id.right_model_cup_self);
            total = (TextView) findViewById(R.id.right_model_cup_total);
            slash = (TextView) findViewById(R.id.right_model_cup_slash);
        }

        showLayout.setVisibility(View.VISIBLE);
        int prizeCup = Util.getPrizeCupInTheModel(mSelectedMapId, index);
        self.setText(prizeCup + "");
        Log.i("msg", "this is getTotalPrizeCupInTheMap ==" + Util.getTotalPrizeCupInTheModel(mSelectedMapId, index));
        int totalCup = Util.getTotalPrizeCupInTheModel(mSelectedMapId, index);
        total.setText(totalCup + "");

        // When every cup for the model has been won, all three texts use the 0xFF49F713 color;
        // otherwise they are white.
        if (prizeCup == totalCup) {
            self.setTextColor(0xFF49F713);
            total.setTextColor(0xFF49F713);
            slash.setTextColor(0xFF49F713);
        } else {
            self.setTextColor(0xFFFFFFFF);
            total.setTextColor(0xFFFFFFFF);
            slash.setTextColor(0xFFFFFFFF);
        }

    }

    private void updateMoney() {
        LinearLayout money = (LinearLayout) findViewById(R.id.money);
        Util.showNum(money, getApplicationContext(), PlayerInfo.getInstance().getMoney(), Util.PUBLIC_NUM_IMG, null);

    }

    private void updateNewPlayerGift() {
        final View newPlayerGiftIcon = findViewById(R.id.obtain_gold);
        int buyGiftNum = PlayerInfo.getInstance().getBuyNewPlayerGift();
        // A positive purchase count shows the gold icon, otherwise the new-player gift icon;
        // either way, a tap opens the store.
        if (buyGiftNum > 0) {
            newPlayerGiftIcon.setBackgroundResource(R.drawable.obtain_gold);
        } else {
            newPlayerGiftIcon.setBackgroundResource(R.drawable.obtain_new_player_gift);
        }
        newPlayerGiftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigatorUtil.goToStore(SelectMap.this);
            }

        });
    }

    private void updateRanking(View view, int index) {
        int returnMapRanking = Util.returnMapRanking(mSelectedMapId, index);
        // Rankings 1 to 3 show the matching medal; 0 or any other value hides the view.
        switch (returnMapRanking) {
            case 0:
                view.setVisibility(View.GONE);
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.map_ranking1);
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.map_ranking2);
                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.map_ranking3);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * update --> updateTop
     */
    private void updateTop() {
        // Map ids are 1-based, hence the minus one. The old bar child is reset before the new one
        // is highlighted, so when both ids are the same, that child ends up highlighted.
        com.belletra.jsbc.view2d.init2d.Map map = Init.ALL_MAP.get(mSelectedMapId - 1);
        mTopNameView.setBackgroundResource(map.getNameImg());

        mTopNameView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.map_two));
        mBar.getChildAt(mLastIndex - 1).setBackgroundResource(R.drawable.map_notice_bg);
        mBar.getChildAt(mSelectedMapId - 1).setBackgroundResource(R.drawable.map_notice_bg_ed);
    }

    /**
     * 返回onClick事件
     * 
     * @param view
     */
    public void back(View view) {
        // Stops the gold-time thread, opens the Challenge screen with a fade transition and closes
        // this one.
        mUpdateGoldTimeThread.destroy();
        startActivity(new Intent(getApplicationContext(), Challenge.class));
        Init.DontPauseBGMusic = true;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void clickLockOrCup(View view) {
        // Tapping the lock area only starts the map purchase when the map is locked.
        if (Util.mapIsLock(mSelectedMapId)) {
            noticeDialogBuyMap();
        }
    }

    public void next(View view) {
        // Without the map, this starts the map purchase. With the map but no selection (for
        // example, too few cups, so simulate never ran), it shows the need-cup dialog. Otherwise
        // it saves map, model and type to PlayerInfo before entering a race.
        if (Util.checkIsHasMap(mSelectedMapId)) {
            if (mSelectedView == null) {
                noticeDialogNeedCup();
            } else {
                PlayerInfo.getInstance().MAP_ID = mSelectedMapId;
                PlayerInfo.getInstance().MAP_ID_INDEX = mSelectedModelIndex;
                PlayerInfo.getInstance().MAP_ID_TYPE = mSelectedType;
                Init.save(getApplicationContext());
                if (Util.isGoldRace(mSelectedMapId)) {
                    long time = Util.getModelTime(mSelectedMapId, mSelectedModelIndex);
                    // A non-zero model time means the free entry is not yet available, so a ticket
                    // has to be bought.
                    if (time != 0) {
                        /** 免费时间未到，需购买门票 */
                        noticeDialogGoldTimeDisEntry();
                    } else {
                        /** 免费进入金币赛 */
                        GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE);
                        entryGame(gameData);
                    }
                } else {
                    entryTaskAndTool();
                }
            }
        } else {
            noticeDialogBuyMap();
        }
    }

    /**
     * 系统返回键点击事件
     */
    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the on-screen back button.
        back(null);
    }

    public void onObtainCupsClick(View v) {
        // Uses pay code 14, the same pay item whose buyNum BuyCupResult reads as the number of
        // cups to grant.
        Fee.getSingleton().pay(14, new BuyCupResult());
    }

    public class BuyCupResult extends PayResult {
        private int giveCup = 0;

        public BuyCupResult() {
            // The cup amount is read when the purchase starts and is fixed from then on.
            giveCup = Item.getInstance().getPayItem(14).buyNum;
        }

        @Override
        public void paySuccess(String orderID) {
            // Adds the cups and saves, then refreshes the UI on the UI thread; updateLockAndDoor
            // may then unlock the map and auto-select a model.
            PlayerInfo.getInstance().setCup(PlayerInfo.getInstance().getCup() + giveCup);
            Init.save(getApplicationContext());
            getWindow().getDecorView().post(new Runnable() {
                @Override public void run() {
                    updateCup();
                    updateLockAndDoor();
                    Toast.makeText(SelectMap.this, "计费成功", Toast.LENGTH_SHORT).show();
                }
            });
            GivenForPay.getSingleton().handlePaySuccess(orderID);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes money, cups and lock state every time the screen returns, for example after a
        // store purchase; the reward check is skipped while a ticket payment is pending.
        updateMoney();
        updateCup();
        updateLockAndDoor();
        if (mShouldShowMapReword) 
            updateMapReword();
        updateNewPlayerGift();
    }

    public void store(View view) {
        // Opens the gold store without finishing this screen, so it comes back through onResume.
        Init.DontPauseBGMusic = true;
        Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
        startActivity(intent);
    }

    public void viewChange(int direction) {

        // Direction 1 moves forward and 0 moves back, each only within 1..ALL_MAP.size(); for
        // example, with five maps and id 5, direction 1 changes nothing. Resetting
        // mSelectedModelIndex to 1 makes simulate pick the left slot, and any other direction just
        // refreshes the arrow buttons.
        if (direction == 1 && mSelectedMapId < Init.ALL_MAP.size()) {
            mLastIndex = mSelectedMapId;
            mSelectedMapId++;
            mSelectedModelIndex = 1;
            update();
        }
        if (direction == 0 && mSelectedMapId != 1) {
            mLastIndex = mSelectedMapId;
            mSelectedMapId--;
            mSelectedModelIndex = 1;
            update();
        }
        updateBtn();
    }

    private void arrange() {
        // Clears the slot flags so that slots left over from the previous map are hidden unless
        // showImg fills them again.
        flag1 = false;
        flag2 = false;
        flag3 = false;
        List<MapModel> mapModels = Init.ALL_MAP.get(mSelectedMapId - 1).getMapModels();
        // Expects at most three models per map, because mMapType and mMapIndex have length 3.
        mNum = mapModels.size();
        for (int i = 0; i < mNum; i++) {
            int pos = mapModels.get(i).getPos();
            int type = mapModels.get(i).getType();
            int modelIndex = mapModels.get(i).getId();
            mMapType[i] = type;
            mMapIndex[i] = modelIndex;
            showImg(pos, type, modelIndex);
        }

        if (!flag1) {
            mLeftModelArea.setVisibility(View.INVISIBLE);
            mOne.setVisibility(View.INVISIBLE);
        }
        if (!flag2) {
            mCenterModelArea.setVisibility(View.INVISIBLE);
            mTwo.setVisibility(View.INVISIBLE);
        }
        if (!flag3) {
            mRightModelArea.setVisibility(View.INVISIBLE);
            mThree.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Converts an equip-flag index to an item type as index plus one for 0..4; any other index
     * throws.
     */
    private int IndexToType(int index) {
        int type = 0;

        switch (index) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 4;
                break;
            case 4:
                type = 5;
                break;
            default:
                throw new RuntimeException("错误的道具索引：" + index);
        }

        return type;
    }

}
