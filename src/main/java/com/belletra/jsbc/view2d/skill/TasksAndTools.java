/*
 * Runs the screen shown before a single race, where the player chooses which items to equip, sees
 * the current map's three tasks, and can spend gold to skip an item's cooldown or to open another
 * equip slot. onCreate builds the layout and starts a one-second loop that reprices cooling items.
 * When PlayerInfo's Guide flag is set, it also starts a tutorial driven by the static
 * instructionStep counter. Gold spent or refunded by toggling items builds up in mMoneyInc and is
 * applied to PlayerInfo a little at a time by a 10 ms Runnable chain, while a flash animation
 * plays. back() refunds what was already applied, and prepareToEnterGame() commits what remains
 * and hands the equipped items to the race. Other code reaches in through the static
 * setNewItemPurchased and startTimeCounter, which write the purchase-flash flags and the shared
 * per-tool last-used times.
 */
package com.belletra.jsbc.view2d.skill;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.dialog.MyDialogItemGuide;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapSave;
import com.belletra.jsbc.view2d.init2d.ModelSave;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;

import java.util.Map;

public class TasksAndTools extends BaseActivity implements View.OnClickListener {

    public static final boolean[] test = new boolean[] { true, true, true,
            true, true };
    /**
     * Initial selection per item index (0 missile, 1 mine, 2 shield, 3 acceleration, 4 big skill),
     * copied into mIsSelected by resetSlotSelected; because every entry is true, each item starts
     * selected whenever the screen is created.
     */
    private static final boolean mInitState[] = new boolean[] { true, true,
            true, true, true };
    /**
     * Price labels for the four cooldown tools; setToolsState writes the gold needed to skip the
     * cooldown into them, and onClick and ifMoneyEnough parse the number back out, so the text
     * must stay a plain integer. Index 4 has no label, which is why onClick checks index <
     * textId.length.
     */
    private static final int[] textId = new int[] { R.id.task_missle_gold_text,
            R.id.task_mine_gold_text, R.id.task_shield_gold_text,
            R.id.task_acc_gold_text };
    /**
     * Clock icons, made visible by setToolsState while a tool is still cooling down.
     */
    private static final int[] clockId = new int[] { R.id.task_missle_clock,
            R.id.task_mine_clock, R.id.task_shield_clock, R.id.task_acc_clock };
    /**
     * Selected marks for indexes 0 to 3 only; the big skill has none, so setToolsSelectedState
     * stops one short of mIsSelected.length.
     */
    private static final int[] selectedSign = new int[] {
            R.id.task_missle_selected_sign, R.id.task_mine_selected_sign,
            R.id.task_shield_selected_sign, R.id.task_acc_selected_sign };
    /**
     * Flash images for newly bought items, in the same index order; setItemFlash asserts that its
     * flag array has exactly this many entries.
     */
    private static final int[] flashId = new int[] { R.id.task_new_missle_flash,
            R.id.task_new_mine_flash, R.id.task_new_shield_flash,
            R.id.task_new_acc_flash };
    /**
     * Number of items that have a cooldown and a flash (indexes 0 to 3); also sizes
     * newItemPurchased.
     */
    private static final int MAX_TOOLS = 4;
    /**
     * Static so setNewItemPurchased can raise a flag while no instance exists; updateFlash shows
     * the flags and then clears them, so each purchase flashes only once.
     */
    private static boolean[] newItemPurchased = new boolean[MAX_TOOLS];

    /**
     * Current selection per item index, five entries sized from mInitState, so index 4 counts
     * toward used slots too.
     */
    private boolean[] mIsSelected = new boolean[mInitState.length];
    /**
     * Dialog announcing a completed cup reward; kept in a field so its button listener can dismiss
     * it.
     */
    private MyDialog3ButtonText mMapRewordDlg;
    private MyDialog3ButtonText mNoItemSelectedDlg;

    /**
     * Cooldown seconds per tool, filled by calcCoolTime and read through getCoolTime.
     */
    private int mMissleCoolTime, mMineCoolTime, mShieldCoolTime, mAccCoolTime;

    /**
     * Negative while gold is being spent and positive while it is being refunded; the tick
     * Runnable drains it toward zero, so it holds the part of the change not yet written to
     * PlayerInfo.
     */
    private int mMoneyInc = 0; // 金币改变的数量
    /**
     * Signed amount moved per 10 ms tick; its sign must match mMoneyInc.
     */
    private int mStep = 0; // 变化步长
    private Runnable mRunnable = null; // 修改界面金币数量
    /**
     * Divisor for the per-tick amount: a change of -560 moves -7 per tick, so it finishes in about
     * 80 ticks.
     */
    private final int TOTAL_STEPS = 80; // 总共变化的步数

    /**
     * 新手引导状态
     */
    private static final int INSTRUCTION_STAGE_1 = 1;
    /**
     * Stage numbers passed to createDialog to choose whether the dialog button advances
     * showInstruction or showInstruction2.
     */
    private static final int INSTRUCTION_STAGE_2 = 2;
    /**
     * Tutorial step values compared against instructionStep; each showInstruction call acts on the
     * current value and then adds one.
     */
    private static int STEP_NEG_2ND = -1;
    private static int STEP_NEG_1ST = 0;
    private static int STEP_1ST = 1;
    private static int STEP_2ND = 2;
    private static int STEP_3RD = 3;
    private static int STEP_FOURTH = 4;
    private static int STEP_FIFTH = 5;
    private static int STEP_SIXTH = 6;

    /**
     * Chooses between the first-stage tutorial (showInstruction) and the second stage
     * (showInstruction2) in onCreate and in the item click handlers.
     */
    private static boolean firstInstruction = true;
    /**
     * Static, so the tutorial position is shared by every instance of this screen; onCreate resets
     * it to STEP_1ST when the tutorial runs.
     */
    private static int instructionStep = STEP_1ST; // 新手引导的步骤

    /**
     * True while the flash is playing its grow-in animation; aniListener uses it to alternate
     * between the in and out animations.
     */
    private boolean mIsFirstAni = true; // 金币闪烁:是否是第一个边大动画
    /**
     * Running total of every change requested during this visit; back() uses mMoneyChange -
     * mMoneyInc to find how much was already applied and must be returned.
     */
    private int mMoneyChange = 0; // 记录金币总的变化
    /**
     * Set when leaving the screen; the tick and refresh Runnables check it and stop rescheduling
     * themselves.
     */
    private boolean stopFlag = false;
    private Handler handler = new Handler();
    /**
     * Tutorial mode copied from PlayerInfo's Guide flag in onCreate; while set, the back key is
     * ignored.
     */
    private boolean newerInstruction = false;

    /**
     * Maps a selection index 0 to 4 to item type 1 to 5, the type numbers used by Item.getPayItem;
     * any other index throws.
     */
    private int IndexToType(int index) {
        int type;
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

    /**
     * 数字淡入淡出动画
     * 
     * @param moneyChange
     *            金币改变数量,正数为增加,负数为减少
     */
    private void arrangeMoneyChange(int moneyChange) {
        // Schedules a gold change that is applied gradually. Example: -560 with nothing pending
        // makes mMoneyInc -560 and mStep -7. If the player then deselects for +560 after -210 was
        // applied, mMoneyInc becomes 350 and step becomes 4. The old magnitude 7 is larger, so it
        // is kept with its sign flipped to +7.
        if (moneyChange == 0) {
            return;
        }
        mMoneyChange += moneyChange;
        // A zero pending amount means no flash is running, so the animation starts only for the
        // first change of a burst; aniListener keeps it looping while mMoneyInc is non-zero.
        if (mMoneyInc == 0) {// 动画只显示一次
            ImageView view = (ImageView) findViewById(R.id.task_gold_flash);
            view.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.anim_task_money_change);
            anim.setAnimationListener(aniListener);
            mIsFirstAni = true;
            view.setAnimation(anim);
        }
        mMoneyInc += moneyChange;

        int step = mMoneyInc / TOTAL_STEPS;
        // When the new total would give a smaller step, the current speed is kept but its sign is
        // made to follow mMoneyInc. Otherwise the step is recomputed from the new total.
        if (Math.abs(mStep) > Math.abs(step)) {
            mStep = mStep * ((mMoneyInc * mStep > 0) ? 1 : -1);
        } else {
            mStep = step;
        }
        // Totals smaller than TOTAL_STEPS divide to zero; for example -35 / 80 = 0, so the whole
        // -35 is applied in a single tick.
        if (mStep == 0) {
            mStep = mMoneyInc;
        }
        // Removes any queued tick before replacing the Runnable, so only one chain writes to
        // PlayerInfo at a time.
        if (mRunnable != null) {
            handler.removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            public void run() {
                // Each tick clamps the step so it never goes past the remaining amount, applies it
                // to PlayerInfo, and requeues itself. The chain ends on the first tick that finds
                // mMoneyInc at zero or stopFlag set.
                if (!stopFlag && mMoneyInc != 0) {
                    int temp = mMoneyInc - mStep;
                    if ((mStep > 0 && temp < 0) || (mStep < 0 && temp > 0)) {
                        mStep = mMoneyInc;
                    } // 即每次增加或减少的个数不多于金币的改变数
                    PlayerInfo.getInstance().setMoney(
                            PlayerInfo.getInstance().getMoney() + mStep);
                    mMoneyInc -= mStep;
                    doArrangeMoneyChagne();
                    updateMoney(); // 改变文本显示
                    updateItemCount();
                }
            }
        };
        // First tick runs 10 ms from now.
        doArrangeMoneyChagne();
    }

    /**
     * Repeats every 1000 ms, repricing unselected tools as their cooldown runs out, until stopFlag
     * is set.
     */
    private void arrangeStateUpdate() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!stopFlag) {
                    setToolsState();
                    arrangeStateUpdate();
                }
            }
        }, 1000);
    }

    // 回退到开始界面
    private void back() {
        // Keeps the background music playing while switching screens.
        Init.DontPauseBGMusic = true;
        // Returns only the gold already applied. Example: a selection cost -560 in total and -210
        // has been applied, so mMoneyInc is -350; mMoneyChange - mMoneyInc = -210, and subtracting
        // that adds 210 back.
        PlayerInfo.getInstance().setMoney(
                PlayerInfo.getInstance().getMoney()
                        - (mMoneyChange - mMoneyInc));
        // Zeroing the pending amount makes any queued tick stop without applying more.
        mMoneyInc = 0;
        backToMapScreen();
        finish();
        // Stops the tick and refresh chains on their next run.
        stopFlag = true;
    }

    private void backToMapScreen() {
        Intent intent = new Intent(this, SelectMap.class);
        startActivity(intent);
    }

    /**
     * Cooldown values come from ToolsEnhance; they must be loaded before setToolsState, which
     * reads them through getCoolTime.
     */
    private void calcCoolTime() {
        mMissleCoolTime = ToolsEnhance.getMissleCoolTime(this);
        mMineCoolTime = ToolsEnhance.getMineCoolTime(this);
        mShieldCoolTime = ToolsEnhance.getShieldCoolTime(this);
        mAccCoolTime = ToolsEnhance.getAccCoolTime(this);
    }

    // 创建dialog
    private MyDialogItemGuide createDialog(int stage) {
        // The dialog's center button first runs the next step of the chosen stage and then
        // dismisses the dialog; any stage other than the two constants throws.
        final MyDialogItemGuide dialog = new MyDialogItemGuide(this);
        if (stage == INSTRUCTION_STAGE_1) {
            dialog.setOnClickListener(MyDialog3Button.Button.CENTER,
                    new android.view.View.OnClickListener() {
                        public void onClick(View v) {
                            showInstruction();
                            dialog.dismiss();
                        }
                    });
        } else if (stage == INSTRUCTION_STAGE_2) {
            dialog.setOnClickListener(MyDialog3Button.Button.CENTER,
                    new android.view.View.OnClickListener() {
                        public void onClick(View v) {
                            showInstruction2();
                            dialog.dismiss();
                        }
                    });
        } else {
            throw new RuntimeException("错误的新手引导阶段：" + stage);
        }
        return dialog;
    }

    /**
     * Used by the tutorial so that only the control it highlights next can be pressed; each step
     * re-enables just its own button through enableButton.
     */
    private void disableAllButtons() {
        disableButton(R.id.task_missle_incl);
        disableButton(R.id.task_mine_incl);
        disableButton(R.id.task_shield_incl);
        disableButton(R.id.task_acc_incl);
        disableButton(R.id.task_back);
        disableButton(R.id.task_start);
        disableButton(R.id.task_help);
    }

    private void disableButton(int id) {
        View btn = findViewById(id);
        btn.setEnabled(false);
        btn.setClickable(false);
    }

    /**
     * Queues the current mRunnable 10 ms later; it both starts the chain and, when called from
     * inside the Runnable, continues it.
     */
    private void doArrangeMoneyChagne() {
        handler.postDelayed(mRunnable, 10);
    }

    private void enableButton(int id) {
        View btn = findViewById(id);
        btn.setEnabled(true);
        btn.setClickable(true);
    }

    private void entryGame() {
        // Builds a single-race descriptor and stores one enabled EquipItem per selected item, each
        // carrying the player's current count of that type.
        GameData data = GameData.create(RaceDescriptor.RaceMode.SINGLE);
        int[] equips = getPlayerEquipedItems();
        // 把装备的道具信息保存到元数据中
        EquipItemInfo.EquipItem[] items = new EquipItemInfo.EquipItem[equips.length];
        for (int i = 0; i < items.length; i++) {
            int type = equips[i];
            int num = Util.getPlayerItemNum(type);
            items[i] = new EquipItemInfo.EquipItem(type, num, true);
        }
        EquipItemInfo equip = new EquipItemInfo(items);
        data.getPlayerData().setEquipItemInfo(equip);

        // Reports the equipped items and closes this screen before handing the race data to
        // Handler3D.
        reportEquip();
        finish();
        ZLog.d("gold", "entry game from tasksAndTools");
        Handler3D.entryGame(this, data);
    }

    /**
     * 获取道具的冷却时间
     * 
     * @param which
     *            道具索引
     * @return 冷却时间(秒)
     */
    private int getCoolTime(int which) {
        // Returns 0 for any index without a cooldown field, such as 4 for the big skill, so that
        // item is never priced.
        int result = 0;
        switch (which) {
        case 0:
            result = mMissleCoolTime;
            break;
        case 1:
            result = mMineCoolTime;
            break;
        case 2:
            result = mShieldCoolTime;
            break;
        case 3:
            result = mAccCoolTime;
            break;
        }
        return result;
    }

    /**
     * Collects item types 1 to 5 for the selected indexes, packed to the front. For example, a
     * selection of {true,false,true,false,true} gives ids [1,3,5,0,0].
     */
    private int[] getPlayerEquipedItems() {
        int[] ids = new int[mIsSelected.length];
        int index = 0;
        if (mIsSelected[0]) {
            ids[index] = 1;
            index++;
        }
        if (mIsSelected[1]) {
            ids[index] = 2;
            index++;
        }
        if (mIsSelected[2]) {
            ids[index] = 3;
            index++;
        }
        if (mIsSelected[3]) {
            ids[index] = 4;
            index++;
        }
        if (mIsSelected[4]) {
            ids[index] = 5;
            index++;
        }

        // 使ids中没有0
        int[] items = new int[ids.length];
        index = 0;
        for (int i = 0; i < items.length; i++) {
            if (ids[i] != 0) {
                items[index] = ids[i];
                index++;
            }
        }
        int[] newItems = new int[index];
        System.arraycopy(items, 0, newItems, 0, index);

        for (int i = 0; i < newItems.length; i++) {
            WLog.d("select item type: " + newItems[i]);
        }
        return newItems;
    }

    /**
     * Counts every selected index, the big skill included, against the player's available slots.
     */
    private int getUsedSlot() {
        int slots = 0;
        for (int i = 0; i < mIsSelected.length; i++) {
            if (mIsSelected[i]) {
                slots++;
            }
        }
        return slots;
    }

    private void goToStore() {
        Init.DontPauseBGMusic = true;// 不暂停背景音乐
        startActivity(new Intent(getApplicationContext(), StoreBuyGold.class));
    }

    /**
     * Returns false with fewer than three slots. Otherwise it checks that the player's gold covers
     * the current missile and acceleration cooldown prices together, read back from their labels.
     */
    private boolean ifMoneyEnough() {
        if (3 <= PlayerInfo.getInstance().getAvailableSlot()) {
            int totalMissleTime = Integer
                    .parseInt(((TextView) findViewById(textId[0])).getText()
                            .toString());
            int totalAccTime = Integer
                    .parseInt(((TextView) findViewById(textId[3])).getText()
                            .toString());
            int totalTime = totalMissleTime + totalAccTime;
            if (PlayerInfo.getInstance().getMoney() >= totalTime) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void initTask() {
        // Gold-race maps skip this, so their task rows keep the layout defaults.
        if (!Util.isGoldRace(PlayerInfo.getInstance().MAP_ID)) {
            TextView tv1 = (TextView) findViewById(R.id.task1_txt);
            TextView tv2 = (TextView) findViewById(R.id.task2_txt);
            TextView tv3 = (TextView) findViewById(R.id.task3_txt);
            // Task numbers 1 to 3 select the description, prize and completion state for the
            // current map and map index.
            tv1.setText(Util.getTaskDes(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 1));
            tv2.setText(Util.getTaskDes(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 2));
            tv3.setText(Util.getTaskDes(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 3));

            TextView num1 = (TextView) findViewById(R.id.task_num_1);
            TextView num2 = (TextView) findViewById(R.id.task_num_2);
            TextView num3 = (TextView) findViewById(R.id.task_num_3);
            num1.setText(Util.getTaskPrize(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 1) + "");
            num2.setText(Util.getTaskPrize(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 2) + "");
            num3.setText(Util.getTaskPrize(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 3) + "");
            View view1 = findViewById(R.id.task_2d_successed_1);
            View view2 = findViewById(R.id.task_2d_successed_2);
            View view3 = findViewById(R.id.task_2d_successed_3);
            // A completed task shows the finish mark and the coloured cup; otherwise the grey
            // variants are shown.
            if (Util.taskIsSuccess(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 1)) {
                view1.setBackgroundResource(R.drawable.task_finish_sign);
                findViewById(R.id.task_tool_seletion_task1_cup)
                        .setBackgroundResource(R.drawable.cup_small);
            } else {
                view1.setBackgroundResource(R.drawable.task_finish_sign0);
                findViewById(R.id.task_tool_seletion_task1_cup)
                        .setBackgroundResource(R.drawable.cup_small_gral);
            }

            if (Util.taskIsSuccess(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 2)) {
                view2.setBackgroundResource(R.drawable.task_finish_sign);
                findViewById(R.id.task_tool_seletion_task2_cup)
                        .setBackgroundResource(R.drawable.cup_small);
            } else {
                view2.setBackgroundResource(R.drawable.task_finish_sign0);
                findViewById(R.id.task_tool_seletion_task2_cup)
                        .setBackgroundResource(R.drawable.cup_small_gral);
            }

            if (Util.taskIsSuccess(PlayerInfo.getInstance().MAP_ID,
                    PlayerInfo.getInstance().MAP_ID_INDEX, 3)) {
                view3.setBackgroundResource(R.drawable.task_finish_sign);
                findViewById(R.id.task_tool_seletion_task3_cup)
                        .setBackgroundResource(R.drawable.cup_small);
            } else {
                view3.setBackgroundResource(R.drawable.task_finish_sign0);
                findViewById(R.id.task_tool_seletion_task3_cup)
                        .setBackgroundResource(R.drawable.cup_small_gral);
            }

        }
    }

    /**
     * Opens the item explanation screen without pausing the music; the tutorial also uses it at
     * STEP_NEG_1ST.
     */
    private void instruction() {
        Init.DontPauseBGMusic = true;
        startActivity(new Intent(this, ToolInstruction.class));
    }

    // 装备道具
    private void reportEquip() {
        // Sends one analytics event per selected item, named by the pay item of its type.
        for (int i = 0; i < mIsSelected.length; i++) {
            if (mIsSelected[i]) {
                int type = IndexToType(i);
                Map<String, Object> params = Event.create("分布",
                        Item.getInstance().getPayItem(type).name);
                Report.event.onEvent(getApplicationContext(), "装备道具", params);
            }
        }
    }

    // 自己定义的事件
    // 打开装备栏
    private void reportSlot(int slot) {
        // Reports the new slot count after a slot purchase.
        Map<String, Object> params = Event.create("槽数", "" + slot);
        Report.event.onEvent(getApplicationContext(), "开启装备槽", params);
    }

    private void resetSlotSelected() {
        // Resets the selection to the all-selected initial state each time the screen is created.
        System.arraycopy(mInitState, 0, mIsSelected, 0, mInitState.length);
    }

    private void screenMatching() {
        setContentView(R.layout.task_tool_selection);
    }

    private void setCarImage() {
        ImageView carBackgroud = (ImageView) findViewById(R.id.task_car);
        int id = PlayerInfo.getInstance().CAR_ID;
        // Indexed directly by CAR_ID, so CAR_ID must be in 0 to 7 or the array access throws.
        int[] resIDs = new int[] { R.drawable.select_car_car1,
                R.drawable.select_car_car2, R.drawable.select_car_car3,
                R.drawable.select_car_car4, R.drawable.select_car_car5,
                R.drawable.select_car_car6, R.drawable.select_car_car7,
                R.drawable.select_car_car8 };
        carBackgroud.setBackgroundResource(resIDs[id]);
    }

    private void setHandler() {
        // Routes these views to onClick; the money and cup background has no case there, so its
        // index stays -1 and the click does nothing.
        View view = findViewById(R.id.task_missle_incl);
        view.setOnClickListener(this);
        view = findViewById(R.id.task_mine_incl);
        view.setOnClickListener(this);
        view = findViewById(R.id.task_shield_incl);
        view.setOnClickListener(this);
        view = findViewById(R.id.task_acc_incl);
        view.setOnClickListener(this);
        view = findViewById(R.id.task_back);
        view.setOnClickListener(this);
        view = findViewById(R.id.task_start);
        view.setOnClickListener(this);
        view = findViewById(R.id.task_help);
        view.setOnClickListener(this);
        view = findViewById(R.id.task_money_n_cup_bg);
        view.setOnClickListener(this);
    }

    /**
     * 道具列表的获得物品闪烁动态更新
     * 
     * @param items
     *            物品是否新获得
     */
    private void setItemFlash(boolean[] items) {
        // A true entry shows its flash image with the flashing animation; a false entry hides it.
        // The array must have one entry per flash view.
        Debug.assertTrue(items.length == flashId.length);
        for (int i = 0; i < flashId.length; i++) {
            ImageView flash = (ImageView) findViewById(flashId[i]);
            if (items[i]) {
                flash.setVisibility(View.VISIBLE);
                Animation ani = AnimationUtils.loadAnimation(this,
                        R.anim.task_instruction_flash);
                flash.setAnimation(ani);
            } else {
                flash.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Marks a tool index 0 to 3 as newly bought so the next onCreate or onResume flashes it;
     * indexes outside that range are ignored.
     */
    public static void setNewItemPurchased(int which) {
        if (which >= 0 && which < newItemPurchased.length) {
            newItemPurchased[which] = true;
        }
    }

    private void setToolsSelectedState() {
        // Stops before the last index because selectedSign has no view for the big skill.
        for (int index = 0; index < mIsSelected.length - 1; index++) {
            ImageView view = (ImageView) findViewById(selectedSign[index]);
            if (mIsSelected[index]) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setToolsState() {
        // Only unselected tools are repriced, so a selected tool keeps the price it was charged
        // at. onClick reads that same label to refund the exact amount when the tool is
        // deselected.
        for (int i = 0; i < MAX_TOOLS; i++) {
            if (!mIsSelected[i]) {
                // Cooldown converted to milliseconds and compared with the time elapsed since the
                // tool's last use, which startTimeCounter records.
                long time = getCoolTime(i) * 1000;
                long usedTime = System.currentTimeMillis()
                        - PlayerInfo.getInstance().toolslastUsedTime[i];

                if (time < usedTime) {
                    findViewById(clockId[i]).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(textId[i])).setText("0");
                } else {

                    findViewById(clockId[i]).setVisibility(View.VISIBLE);

                    ((TextView) findViewById(textId[i]))
                            .setText(((int) ((time - usedTime) * 0.001 * 70))
                                    + "");
                }
            }
        }
    }

    /**
     * Confirming dismisses the dialog and opens the gold store; cancelling only dismisses it.
     */
    private void showGoldNotEnoughDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                goToStore();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 新手引导
    private void showInstruction() {
        // Performs the action for the current step and then advances instructionStep, so each call
        // moves the first-stage tutorial forward by one. Dialog buttons, from createDialog, and
        // the highlighted item clicks in onClick make the following call.
        ImageView missleCircle, accCircle;
        missleCircle = (ImageView) findViewById(R.id.task_missle_circel);
        accCircle = (ImageView) findViewById(R.id.task_acc_circel);
        final MyDialogItemGuide dialog = createDialog(INSTRUCTION_STAGE_1);

        // STEP_NEG_2ND and STEP_NEG_1ST are only reached if instructionStep is below STEP_1ST;
        // onCreate starts at STEP_1ST.
        if (instructionStep == STEP_NEG_2ND) {
            dialog.setTextResource(R.string.task_guid0);
            dialog.show();
        } else if (instructionStep == STEP_NEG_1ST) {
            instruction(); // 道具说明
            // The delayed call runs after the increment at the end of this method, so it shows
            // STEP_1ST's dialog once the explanation screen has opened.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showInstruction();
                }
            }, 500);
        } else if (instructionStep == STEP_1ST) {
            MyDialogItemGuide dialog1 = createDialog(INSTRUCTION_STAGE_1);
            dialog1.setTextResource(R.string.task_guid1);
            dialog1.show();
        } else if (instructionStep == STEP_2ND) {
            // 显示圆圈并闪动
            Animation ani = AnimationUtils.loadAnimation(this,
                    R.anim.task_instruction_circle);
            // Highlights the missile item and enables only its button; clicking it makes onClick
            // call this method again for STEP_3RD.
            missleCircle.setVisibility(View.VISIBLE);
            missleCircle.setAnimation(ani);
            enableButton(R.id.task_missle_incl);
        } else if (instructionStep == STEP_3RD) {
            // 清除上一步的闪动
            missleCircle.setVisibility(View.INVISIBLE);
            missleCircle.clearAnimation();
            // 弹出提示
            dialog.setTextResource(R.string.task_guid2);
            dialog.show();
            // Every control is locked again while the dialog waits; its button advances the
            // tutorial to STEP_FOURTH.
            disableAllButtons();
        } else if (instructionStep == STEP_FOURTH) {
            // 显示圆圈并闪动
            Animation ani = AnimationUtils.loadAnimation(this,
                    R.anim.task_instruction_circle);
            accCircle.setVisibility(View.VISIBLE);
            accCircle.setAnimation(ani);
            enableButton(R.id.task_acc_incl);
        } else if (instructionStep == STEP_FIFTH) {
            // 清除上一步的闪动
            accCircle.setVisibility(View.INVISIBLE);
            accCircle.clearAnimation();
            dialog.setTextResource(R.string.task_guid3);
            dialog.show();
            disableAllButtons();
        } else if (instructionStep == STEP_SIXTH) {
            ImageView startCircle = (ImageView) findViewById(R.id.task_start_circle);
            Animation ani = AnimationUtils.loadAnimation(this,
                    R.anim.task_instruction_circle);
            // The last step highlights and enables the start button, which opens the enhance
            // screen from onClick.
            startCircle.setVisibility(View.VISIBLE);
            startCircle.setAnimation(ani);
            enableButton(R.id.task_start);
        }
        instructionStep++;
    }

    // 第二阶段新手引导
    private void showInstruction2() {
        // Second-stage counterpart of showInstruction, using the same shared instructionStep and
        // also advancing it by one per call.
        final MyDialogItemGuide dialog = createDialog(INSTRUCTION_STAGE_2);
        ImageView missleCircle, accCircle, startCircle;
        missleCircle = (ImageView) findViewById(R.id.task_missle_circel);
        accCircle = (ImageView) findViewById(R.id.task_acc_circel);
        startCircle = (ImageView) findViewById(R.id.task_start_circle);

        if (instructionStep == STEP_1ST) {
            dialog.setTextResource(R.string.enhance_guid0);
            dialog.show();
        } else if (instructionStep == STEP_2ND) {
            Animation ani = AnimationUtils.loadAnimation(this,
                    R.anim.task_instruction_circle);
            // Both circles share one Animation object and flash together, and both items are
            // enabled; onClick hides each circle as its item is pressed.
            missleCircle.setVisibility(View.VISIBLE);
            missleCircle.setAnimation(ani);
            accCircle.setVisibility(View.VISIBLE);
            accCircle.setAnimation(ani);
            enableButton(R.id.task_acc_incl);
            enableButton(R.id.task_missle_incl);
        } else if (instructionStep == STEP_3RD) {
            dialog.setTextResource(R.string.enhance_guid1);
            dialog.show();
        } else if (instructionStep != STEP_FOURTH) {
            Animation ani = AnimationUtils.loadAnimation(this,
                    R.anim.task_instruction_circle);
            startCircle.setVisibility(View.VISIBLE);
            startCircle.setAnimation(ani);
            enableButton(R.id.task_start);
        }
        instructionStep++;
    }

    private void showToPayDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PlayerInfo.Info info = PlayerInfo.getInstance();

                // The slot price depends on the current slot count: 1 costs 100000, 2 costs
                // 200000, 3 costs 300000, and anything else costs 500000. These match the 10W to
                // 50W figures shown in onClick's message.
                int price = 50 * 10000;
                if (info.getAvailableSlot() == 1) {
                    price = 10 * 10000;
                } else if (info.getAvailableSlot() == 2) {
                    price = 20 * 10000;
                } else if (info.getAvailableSlot() == 3) {
                    price = 30 * 10000;
                } else {
                    price = 50 * 10000;
                }

                // Counts pending changes and needs strictly more than the price. Example: money
                // 120000 with -1225 pending gives 118775 > 100000, so the slot is bought and 18775
                // is left.
                if (info.getMoney() + mMoneyInc > price) {
                    // Pending gold is committed first and mMoneyInc zeroed, so the tick chain
                    // stops and the price is taken from the true balance.
                    info.setMoney(info.getMoney() + mMoneyInc);
                    mMoneyInc = 0;
                    info.setMoney(info.getMoney() - price);
                    info.setAvailableSlot(info.getAvailableSlot() + 1);
                    reportSlot(info.getAvailableSlot());

                    Report.item.onPurchaseItem(
                            "槽" + (info.getAvailableSlot() + 1), 1, price);
                    Toast.makeText(TasksAndTools.this, "购买成功",
                            Toast.LENGTH_SHORT).show();
                    // Saves straight away so the new slot and the reduced balance persist.
                    Init.save(getApplicationContext());
                    updateMoney();
                    updateItemCount();
                } else {
                    String mString = "金币不够, 是否到商城购买?";
                    showGoldNotEnoughDialog(mString);
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void startTimeCounter(EquipItemInfo.EquipItem[] items) {

        // Maps item types 1 to 4 to tool indexes 0 to 3 and stamps the current time for each
        // enabled one. That restarts the cooldown measured by setToolsState. Type 5 and unknown
        // types stay -1 and are skipped.
        for (int i = 0; i < items.length; i++) {
            int type = -1;
            switch (items[i].type) {
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 3;
                break;
            }
            if (items[i].enable && type >= 0) {
                PlayerInfo.getInstance().toolslastUsedTime[type] = System
                        .currentTimeMillis();
            }
        }

    }

    private void updateCup() {
        LinearLayout cupLayout = (LinearLayout) findViewById(R.id.task_cup);
        // Draws the cup count with the shared number images.
        Util.showNum(cupLayout, getApplicationContext(),
                PlayerInfo.getInstance().getCup(), Util.PUBLIC_NUM_IMG, null);
    }

    private void updateFlash() {
        // Shows the flags and then clears them, so a purchase flashes only on the first create or
        // resume after it.
        setItemFlash(newItemPurchased);
        for (int i = 0; i < newItemPurchased.length; i++) {
            newItemPurchased[i] = false;
        }
    }

    private void updateItemCount() {
        TextView missle = (TextView) findViewById(R.id.task_missle_count);
        TextView mine = (TextView) findViewById(R.id.task_mine_count);
        TextView shield = (TextView) findViewById(R.id.task_shield_count);
        TextView acc = (TextView) findViewById(R.id.task_acc_count);
        TextView big = (TextView) findViewById(R.id.task_big_skill_count);

        missle.setText("x" + PlayerInfo.getInstance().getItemMissile());
        mine.setText("x" + PlayerInfo.getInstance().getItemMine());
        shield.setText("x" + PlayerInfo.getInstance().getItemDefense());
        acc.setText("x" + PlayerInfo.getInstance().getItemSpeedUp());
        big.setText("x" + PlayerInfo.getInstance().getItemBig());
    }

    /**
     * Finds the first saved cup whose every track was finished in the top three and whose reward
     * was not yet taken. It shows the reward, credits it, marks it as taken, saves, and stops.
     */
    private void updateMapReword() {
        // 查找已全部完成但尚未领取奖励的杯赛
        MapSave mapSave = null;
        for (int j = 0; j < PlayerInfo.getInstance().map.size(); j++) {
            int num = 0;
            mapSave = PlayerInfo.getInstance().map.get(j);
            for (int m = 0; m < mapSave.getModelList().size(); m++) {
                ModelSave model = mapSave.getModelList().get(m);
                // Ranking 0 or above 3 ends the count early, so num equals the list size only when
                // every track ranked 1 to 3. A map with no tracks also counts as complete, since 0
                // equals 0.
                if (model.getRanking() > 3 || model.getRanking() == 0) {// 有人没有完成或者未到终点
                    break;
                }
                num++;
            }
            if (num == mapSave.getModelList().size()) // 所有赛道都完成了
            {
                // 1 得到奖励的物品是否已经得到,已得到则跳过
                if (mapSave.isRewordGained()) {
                    continue;
                }
                // The reward table is looked up by the same position j, so saved maps and ALL_MAP
                // must share an order; a missing entry skips that map.
                com.belletra.jsbc.view2d.init2d.Map map = Init.ALL_MAP.get(j);
                if (map == null) {
                    continue;
                }
                // 2 提示
                int gold = map.getRewordGold();
                int suipian = map.getRewordFrag();
                int missle = map.getRewordMissile();
                int mine = map.getRewordMine();
                int shield = map.getRewordDefense();
                int acc = map.getRewordSpeedup();
                int bigBomb = map.getRewordBigBomb();
                int oil = map.getRewordOil();
                String message = "";
                if (suipian > 0) {
                    message += "，碎片" + suipian;
                }
                if (missle > 0) {
                    message += "，飞弹*" + missle;
                }
                if (mine > 0) {
                    message += "，暴雷*" + mine;
                }
                if (shield > 0) {
                    message += "，护盾*" + shield;
                }
                if (acc > 0) {
                    message += "，加速*" + acc;
                }
                if (bigBomb > 0) {
                    message += "，必杀*" + bigBomb;
                }
                if (oil > 0) {
                    message += "，油箱*" + oil;
                }
                // Gold is shown in units of ten thousand using integer division, so 25000 is shown
                // as 2万.
                message = "恭喜你完成杯赛" + (j + 1) + "，奖励" + gold / 10000 + "万金币"
                        + message + "。";
                mMapRewordDlg = new MyDialog3ButtonText(this);
                mMapRewordDlg.updateMapBackGround(message);

                // Dismissing runs the search again, so several finished cups are shown one after
                // another, each already credited and marked before its dialog appears.
                mMapRewordDlg.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {
                    public void onClick(View v) {
                        mMapRewordDlg.dismiss();
                        updateMapReword();
                        updateMoney();
                    }
                });
                mMapRewordDlg.show();
                // 3 更新现金,物品
                PlayerInfo.Info info = PlayerInfo.getInstance();
                // The reward is credited while the dialog is showing, not when its button is
                // pressed.
                info.setMoney(info.getMoney() + gold);
                info.setFragment(suipian, true);

                info.setItemMissile(info.getItemMissile() + missle);
                info.setItemMine(info.getItemMine() + mine);
                info.setItemDefense(info.getItemDefense() + shield);
                info.setItemSpeedUp(info.getItemSpeedUp() + acc);
                info.setItemBig(info.getItemBig() + bigBomb);
                info.setOil(info.getOil() + oil);

                // 4 是否得到奖励标识存储
                mapSave.setRewordGained(true);
                Init.save(this);
                break;
            }
        }
    }

    private void updateMoney() {
        LinearLayout moneyLayoutLand = (LinearLayout) findViewById(R.id.task_moneyLayout);
        Util.showNum(moneyLayoutLand, getApplicationContext(),
                PlayerInfo.getInstance().getMoney(), Util.PUBLIC_NUM_IMG, null);
    }

    @Override
    public void onBackPressed() {
        // During the tutorial the back key does nothing, so the player cannot leave partway
        // through.
        if (!newerInstruction) {
            back();
        }
    }

    public void onClick(View v) {
        // Only the item buttons set an index; back, start and help leave it at -1 and skip the
        // selection logic below.
        int index = -1; // 被点击的道具的索引 0飞弹 1暴雷 2护盾 3加速 4大招
        switch (v.getId()) {
        case R.id.task_missle_incl: {
            // During the first stage this advances the tutorial. During the second stage it hides
            // this item's circle and locks its button, and advances only if the acceleration item
            // is selected at that moment; this item's own toggle happens afterwards, below.
            if (newerInstruction) {
                if (firstInstruction) {
                    showInstruction();
                } else {
                    ImageView view = (ImageView) findViewById(R.id.task_missle_circel);
                    view.setVisibility(View.INVISIBLE);
                    view.clearAnimation();
                    v.setEnabled(false);
                    v.setClickable(false);
                    if (mIsSelected[3]) {
                        showInstruction2();
                    } // 如果加速道具被选择则弹出第二阶段引导
                }
            }
            index = 0;
            break;
        }
        case R.id.task_mine_incl: {
            index = 1;
            break;
        }
        case R.id.task_shield_incl: {
            index = 2;
            break;
        }
        case R.id.task_acc_incl: {
            // Mirror of the missile case: the second stage advances only if the missile item is
            // still selected when the acceleration item is pressed.
            if (newerInstruction) {
                if (firstInstruction) {
                    showInstruction();
                } else {
                    ImageView view = (ImageView) findViewById(R.id.task_acc_circel);
                    view.setVisibility(View.INVISIBLE);
                    view.clearAnimation();
                    v.setEnabled(false);
                    v.setClickable(false);
                    if (mIsSelected[0])// 如果飞弹道具被选择则弹出第二阶段引导
                    {
                        showInstruction2();
                    }
                }
            }
            index = 3;
            break;
        }
        case R.id.task_big_skill_incl: {
            index = 4;
            break;
        }
        case R.id.task_back: {
            back();
            break;
        }
        // Despite its id, the start button opens the enhance screen rather than the race.
        case R.id.task_start: {
            Report.event.onEvent(this, "点击强化道具按钮", null);
            SoundPlayer.getSingleton().playSound(R.raw.btn_voice);

            Init.DontPauseBGMusic = true;// 不暂停背景音乐
            startActivity(new Intent(this, ToolsEnhance.class));
            break;
        }
        case R.id.task_help: {
            instruction();
            break;
        }
        }

        if (index >= 0) {
            // Toggling is allowed when a slot is free or when the item is already selected, since
            // deselecting frees a slot.
            if (getUsedSlot() < PlayerInfo.getInstance().getAvailableSlot()
                    || mIsSelected[index]) {
                int price = 0;
                // The price is the cooldown label's current number; the big skill has no label and
                // stays at 0.
                if (index < textId.length) {
                    price = Integer.parseInt(((TextView) findViewById(textId[index])).getText().toString());
                }

                // Selecting needs the balance plus any pending change to cover the price.
                // Deselecting never needs gold.
                if (!mIsSelected[index]
                        && PlayerInfo.getInstance().getMoney() + mMoneyInc < price) {
                    String mString = "冷却时间还没到, 要耗费金币, 金币不足, 是否到商城购买?";
                    showGoldNotEnoughDialog(mString);
                } else {
                    mIsSelected[index] = mIsSelected[index] ? false : true;
                    View view = findViewById(selectedSign[index]);
                    if (mIsSelected[index]) {
                        view.setVisibility(View.VISIBLE);
                        // Selecting schedules -price and deselecting schedules +price, applied
                        // gradually by arrangeMoneyChange; a zero price moves no gold.
                        if (price > 0) {
                            arrangeMoneyChange(-price);
                        }
                    } else {
                        view.setVisibility(View.INVISIBLE);
                        if (price > 0) {
                            arrangeMoneyChange(price);
                        }
                    }
                }
            } else {
                // All slots are used, so the player is offered another slot, priced in units of
                // ten thousand by the current slot count.
                int price = 0;
                if (PlayerInfo.getInstance().getAvailableSlot() == 1) {
                    price = 10;
                } else if (PlayerInfo.getInstance().getAvailableSlot() == 2) {
                    price = 20;
                } else if (PlayerInfo.getInstance().getAvailableSlot() == 3) {
                    price = 30;
                } else if (PlayerInfo.getInstance().getAvailableSlot() == 4) {
                    price = 50;
                }

                String message = "道具装备栏已满，是否使用" + price + "W金币开启新的装备栏？";
                showToPayDialog(message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the tutorial flag before any setup, because later steps and onBackPressed depend
        // on it.
        newerInstruction = PlayerInfo.getInstance().Guide;
        stopFlag = false;
        screenMatching();
        setHandler();

        // Cooldowns and the all-selected reset must come before setToolsState; with every item
        // selected, no label is repriced until an item is deselected and the next refresh tick
        // runs.
        calcCoolTime();
        resetSlotSelected();
        setToolsState();
        setToolsSelectedState();
        updateMoney();
        updateItemCount();
        // Starts the once-per-second repricing loop, which runs until stopFlag is set.
        arrangeStateUpdate();
        setCarImage();
        initTask();
        updateFlash();

        // 复位时奇袭状态
        CarSpecialAttrbuteSystem.ClearMiracle();

        // 新手引导
        if (!newerInstruction) {
            int id = PlayerInfo.getInstance().MAP_ID;
        } else {
            firstInstruction = true;
        }
        // Either tutorial stage starts from STEP_1ST.
        if (newerInstruction) {
            if (firstInstruction) {
                instructionStep = STEP_1ST;
            } else {
                instructionStep = STEP_1ST;
            }
        }

        if (newerInstruction) {
            // Locks every control, then shows the first tutorial step 100 ms later; each step
            // unlocks only the control it highlights.
            disableAllButtons();
            if (firstInstruction) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showInstruction();
                    }
                }, 100); // 100毫秒后弹出
            } else {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showInstruction2();
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to this screen, so a cup finished meanwhile is rewarded here;
        // the money, item, cup and flash displays are then refreshed.
        updateMapReword();
        updateMoney();
        updateItemCount();
        updateCup();
        updateFlash();

        // 复位时奇袭状态
        CarSpecialAttrbuteSystem.ClearMiracle();
    }

    // 准备进入游戏
    protected void prepareToEnterGame() {
        // Leaves tutorial mode and removes the start button's highlight.
        if (newerInstruction) {
            newerInstruction = false;
            ImageView startBtn = (ImageView) findViewById(R.id.task_start_circle);
            startBtn.setVisibility(View.INVISIBLE);
            startBtn.clearAnimation();
        }

        // Commits any pending gold at once instead of waiting for ticks, then reports the visit's
        // total as a positive spend (the negated mMoneyChange), zeroes the pending amount, saves,
        // and stops the Runnable chains before starting the race.
        PlayerInfo.getInstance().setMoney(
                PlayerInfo.getInstance().getMoney() + mMoneyInc);// 更新PlayerInfo中的记录
        Report.item.onPurchaseItem("解除装备冷却", 1, -mMoneyChange);
        mMoneyInc = 0;
        Init.save(this);
        stopFlag = true;

        entryGame();
    }

    public void store(View view) {
        // A tag, when present, must be a numeric string giving the store page to open; a
        // non-numeric tag makes parseInt throw.
        if (view.getTag() != null) {
            int index = Integer.parseInt((String) view.getTag());
            StoreBuyGold.setTargetPage(index);
        }
        startActivity(new Intent(getApplicationContext(), StoreBuyGold.class));
    }

    /**
     * Loops the gold flash: when the grow-in animation ends, the out animation plays. When the out
     * animation ends, the grow-in plays again while gold is still pending; otherwise the image is
     * hidden. Each newly loaded Animation has this listener attached so the loop continues.
     */
    private Animation.AnimationListener aniListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            if (mIsFirstAni) {
                ImageView view = (ImageView) findViewById(R.id.task_gold_flash);
                Animation anim = AnimationUtils.loadAnimation(TasksAndTools.this,
                        R.anim.anim_task_money_change_out);
                anim.setAnimationListener(aniListener);
                view.clearAnimation();
                view.setAnimation(anim);
                mIsFirstAni = false;
            } else {
                if (mMoneyInc != 0) {
                    ImageView view = (ImageView) findViewById(R.id.task_gold_flash);
                    Animation anim = AnimationUtils.loadAnimation(TasksAndTools.this,
                            R.anim.anim_task_money_change);
                    anim.setAnimationListener(aniListener);
                    view.clearAnimation();
                    view.setAnimation(anim);
                } else {
                    ImageView view = (ImageView) findViewById(R.id.task_gold_flash);
                    view.clearAnimation();
                    view.setVisibility(View.INVISIBLE);
                }
                mIsFirstAni = true;
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    };
}
