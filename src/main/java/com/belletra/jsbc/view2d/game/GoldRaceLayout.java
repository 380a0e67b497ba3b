/*
 * Builds and drives the 2D overlay for a gold race: it inflates the layout, wires the four item
 * buttons, the control-mode toggle and the pause layer, and shows the gold and time values that
 * callers push in through the public methods. An item click first checks the per-race usage cap.
 * It then either consumes one held item, by telling Handler3D and decrementing the count in
 * PlayerInfo, or starts a payment through Fee. A successful payment adds one item and posts a
 * replay of the click to the UI thread, so the bought item is used at once. PlayerInfo holds the
 * shared item counts, money and operation mode, and Init.save persists it after item use, money
 * banking, mode switches and map-time recording.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PayConfig;
import com.belletra.thirdparty.pay.PayResult;

import java.util.Date;

/**
 * Constructing an instance inflates every view and records the map's first entry time; callers
 * then attach getView() and feed it gold and time values during the race.
 */
public class GoldRaceLayout {
    /**
     * Used as the Context for inflation, toasts and saving, and its decor view is the target for
     * the post after a payment.
     */
    private Activity mActivity;
    // 金赛车2D控制界面
    private View mView;

    // 游戏暂停层
    private PauseLayout mPauseLayout;

    // 购买道具对话框
    private Dialog mBuyItemDialog;

    // 操作模式切换按钮（重力/触屏）
    private View control;

    // 道具按钮
    private View mDouble;
    private View mAttrace;
    private View mNitrogen;
    private View mOverTime;

    // 记录获取的金币的数量
    private long mRecodGoldNum;

    // 记录当前已经使用的道具数量
    private int mCurrentItemUsage;
    // 定义每个金赛车关卡的最多道具使用次数
    public static final int MAX_ITEM_USAGE = 20;

    // 全部道具类型
    public static final int ITEM_TYPE_ALL = -1;

    public GoldRaceLayout(Activity activity) {
        mActivity = activity;
        init(activity);

        // The banked-gold baseline starts at zero, so the first banking happens once the displayed
        // total reaches 200000.
        mRecodGoldNum = 0;
        mCurrentItemUsage = 0;
    }

    // 道具类型：7 磁铁，8 额外时间，9 氮气，10 双倍金币
    private static void addItem(int itemType, int count) {
        // count is a signed delta, so useItem passes -1 and a payment passes +1; for example
        // addItem(9, -1) lowers the nitrogen count by one, and any type other than 7 to 10 throws.
        switch (itemType) {
        case 10:
            PlayerInfo.getInstance().setDouble(PlayerInfo.getInstance().getDouble() + count);
            break;
        case 9:
            PlayerInfo.getInstance().setNitrogen(PlayerInfo.getInstance().getNitrogen() + count);
            break;
        case 7:
            PlayerInfo.getInstance().setAttrace(PlayerInfo.getInstance().getAttrace() + count);
            break;
        case 8:
            PlayerInfo.getInstance().setOverTime(PlayerInfo.getInstance().getOverTime() + count);
            break;
        default:
            throw new RuntimeException("错误的道具类型：" + itemType);
        }
    }

    /**
     * The four click methods share one pattern: if an item is held, send its type to Handler3D and
     * consume one through useItem; if none is held, start a purchase.
     */
    private void clickItemAttrace() {
        if (PlayerInfo.getInstance().getAttrace() > 0) {
            ItemUsageInfo itemUsageInfo = new ItemUsageInfo();
            itemUsageInfo.type = 7;
            Handler3D.useItem(itemUsageInfo);
            useItem(7);
        } else {
            showBuyItemDialog(7, null);
        }
    }

    private void clickItemDuouble() {
        if (PlayerInfo.getInstance().getDouble() > 0) {
            ItemUsageInfo itemUsageInfo = new ItemUsageInfo();
            itemUsageInfo.type = 10;
            Handler3D.useItem(itemUsageInfo);
            useItem(10);
        } else {
            showBuyItemDialog(10, null);
        }
    }

    private void clickItemNitrogen() {
        if (PlayerInfo.getInstance().getNitrogen() > 0) {
            ItemUsageInfo itemUsageInfo = new ItemUsageInfo();
            itemUsageInfo.type = 9;
            Handler3D.useItem(itemUsageInfo);
            useItem(9);
        } else {
            showBuyItemDialog(9, null);
        }
    }

    private void clickItemOvertime() {
        if (PlayerInfo.getInstance().getOverTime() > 0) {
            ItemUsageInfo itemUsageInfo = new ItemUsageInfo();
            itemUsageInfo.type = 8;
            Handler3D.useItem(itemUsageInfo);
            useItem(8);
        } else {
            showBuyItemDialog(8, null);
        }
    }

    /**
     * findViewById in the init steps depends on mView being inflated first; recordGoldTime runs
     * last and needs only PlayerInfo and the Activity.
     */
    private void init(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.game_view_2d_gold, null);
        initItem();
        initGravity();
        initPause();

        recordGoldTime();
    }

    /**
     * 操作模式切换按钮（0：重力感应，1：触屏）
     */
    private void initGravity() {
        control = mView.findViewById(R.id.gold_gravity);
        // 获取操作模式
        if (PlayerInfo.getInstance().OperationMode == 0) {
            control.setBackgroundResource(R.drawable.game_gravity);
            showControlArrow(false);
        } else {
            control.setBackgroundResource(R.drawable.game_touch);
            showControlArrow(true);
        }
        control.setOnClickListener(new View.OnClickListener() {

            // Each tap flips between the two modes, updates the icon and arrows, tells Handler3D
            // the new mode, and saves it so the next race starts in the same mode.
            public void onClick(View v) {
                // 获取操作模式
                if (PlayerInfo.getInstance().OperationMode == 0) {
                    control.setBackgroundResource(R.drawable.game_touch);
                    showControlArrow(true);
                    Toast.makeText(mActivity, "点按屏幕两侧，控制赛车。", Toast.LENGTH_SHORT).show();
                    PlayerInfo.getInstance().OperationMode = 1;
                    Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);

                    PlayerInfo.getInstance().OperationMode = 1;
                    Init.save(mActivity);
                } else {
                    control.setBackgroundResource(R.drawable.game_gravity);
                    showControlArrow(false);
                    Toast.makeText(mActivity, "左右倾斜手机，控制赛车。", Toast.LENGTH_SHORT).show();
                    PlayerInfo.getInstance().OperationMode = 0;
                    Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);

                    PlayerInfo.getInstance().OperationMode = 0;
                    Init.save(mActivity);
                }
            }
        });
    }

    private void initItem() {
        mDouble = mView.findViewById(R.id.gold_double);
        mAttrace = mView.findViewById(R.id.gold_attrace);
        mNitrogen = mView.findViewById(R.id.gold_nitrogen);
        mOverTime = mView.findViewById(R.id.gold_timeadd);

        mDouble.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cap is checked before the click, so at most MAX_ITEM_USAGE clicks get
                // through per layout instance, for example twenty, after which only the toast
                // appears.
                if (mCurrentItemUsage < MAX_ITEM_USAGE) {
                    clickItemDuouble();
                    // The counter rises after every accepted click, whether an item was consumed
                    // or a purchase was started.
                    mCurrentItemUsage++;
                } else {
                    showItemUsedOutMsg();
                }

            }
        });
        mAttrace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mCurrentItemUsage < MAX_ITEM_USAGE) {
                    clickItemAttrace();
                    mCurrentItemUsage++;
                } else {
                    showItemUsedOutMsg();
                }

            }
        });
        mNitrogen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mCurrentItemUsage < MAX_ITEM_USAGE) {
                    clickItemNitrogen();
                    mCurrentItemUsage++;
                } else {
                    showItemUsedOutMsg();
                }

            }
        });
        mOverTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mCurrentItemUsage < MAX_ITEM_USAGE) {
                    clickItemOvertime();
                    mCurrentItemUsage++;
                } else {
                    showItemUsedOutMsg();
                }

            }
        });

        // Fills all four count displays from PlayerInfo as soon as the buttons exist.
        updateItem(ITEM_TYPE_ALL);
    }

    /**
     * 游戏暂停层
     */
    private void initPause() {
        mPauseLayout = new PauseLayout(mView);
    }

    /**
     * 该地图尚未记录时间时，记录当前时间
     */
    private void recordGoldTime() {
        // A stored time of 0 means the map has no recorded time yet; only then is the current time
        // written, so later loads of the same map keep the first value.
        long time = Util.getMapTime(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX);
        if (time == 0) {
            Date date = new Date();
            Util.updateMapTime(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX, date.getTime());
            Init.save(mActivity);
        }
    }

    /**
     * 记录金币的数量，每增加200000 金币，存一次数据
     * 
     * @param num
     */
    private void savaMoney(long num) {
        // Money is banked in steps: with a baseline of 0, a total of 250000 adds 250000 and moves
        // the baseline to 250000; a later total of 400000 differs by only 150000, so nothing is
        // saved until the total reaches 450000.
        if (num - mRecodGoldNum >= 200000) {
            // Only the difference since the last banking is added, so gold already banked is not
            // counted twice.
            PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + (int) num - (int) mRecodGoldNum);
            mRecodGoldNum = num;
            Init.save(mActivity);
        }
    }

    private void showBuyItemDialog(int type, String name) {
        // A purchase starts only when no buy dialog is currently showing; the counts are then
        // redrawn from PlayerInfo.
        if (mBuyItemDialog == null || !mBuyItemDialog.isShowing()) {
            buyItem(type);
            updateItem(ITEM_TYPE_ALL);
        }
    }

    private void showItemUsedOutMsg() {
        Util3D.showToastInGLThread(mActivity, "黄金赛中最多只能使用" + MAX_ITEM_USAGE + "次道具");
    }

    /**
     * 更新道具数量显示
     * 
     * @param type
     */
    private void updateItem(int type) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = -5;

        switch (type) {

        case 7:
            LinearLayout nimuMun = (LinearLayout) mView.findViewById(R.id.gold_attrace_num);
            int mun_attrace = PlayerInfo.getInstance().getAttrace();
            Util.showNum(nimuMun, mActivity, mun_attrace, Util.NUM_IMG_25_PX, null);
            break;

        case 8:
            LinearLayout timeMun = (LinearLayout) mView.findViewById(R.id.gold_time_num);
            int mun_timeMun = PlayerInfo.getInstance().getOverTime();
            Util.showNum(timeMun, mActivity, mun_timeMun, Util.NUM_IMG_25_PX, null);
            break;
        case 9:
            LinearLayout nitrogenNum = (LinearLayout) mView.findViewById(R.id.gold_nitrogen_num);
            int mun_nitrogen = PlayerInfo.getInstance().getNitrogen();
            Util.showNum(nitrogenNum, mActivity, mun_nitrogen, Util.NUM_IMG_25_PX, null);
            break;

        case 10:
            LinearLayout doubleNum = (LinearLayout) mView.findViewById(R.id.gold_double_num);
            int mun_double = PlayerInfo.getInstance().getDouble();
            Util.showNum(doubleNum, mActivity, mun_double, Util.NUM_IMG_25_PX, null);
            break;

        // ITEM_TYPE_ALL redraws each of the four types by calling this method again with a
        // concrete type.
        case ITEM_TYPE_ALL:
            updateItem(7);
            updateItem(10);
            updateItem(9);
            updateItem(8);
            break;

        default:
            // Any type other than 7 to 10 or ITEM_TYPE_ALL throws.
            throw new RuntimeException("道具id错误");
        }

    }

    /**
     * 使用道具
     * 
     * @param type
     */
    private void useItem(int type) {
        // Decrement, redraw and save happen together, so the shown count and the saved count agree
        // after each use.
        addItem(type, -1);
        updateItem(type);
        Init.save(mActivity);
    }

    /**
     * Called only after a successful payment; it goes straight to the click methods, so it does
     * not check or increment mCurrentItemUsage.
     */
    private void useItem3D(int type) {
        Log.i("msg", "useItem2D()");
        switch (type) {

        case 7:
            clickItemAttrace();
            break;

        case 8:
            clickItemOvertime();
            break;
        case 9:
            clickItemNitrogen();
            break;

        case 10:
            clickItemDuouble();
            break;

        default:
            throw new RuntimeException("错误的道具类型：" + type);
        }
    }

    /**
     * The item type is passed to Fee as the pay argument, and the callback reuses it to credit and
     * use the same item.
     */
    public void buyItem(final int type) {
        PayConfig payConfig = new PayConfig();
        // Both flags are set so that the game is paused during payment and resumed afterwards.
        payConfig.autoPauseGame = true;
        payConfig.autoResumeGame = true;
        Fee.getSingleton().pay(payConfig, type, new PayResult() {

            @Override
            public void paySuccess(String payCode) {
                // The item is credited before the post, so when the replayed click runs, its count
                // check succeeds and the item is used instead of starting another purchase.
                addItem(type, 1);
                // The replay is posted to the decor view so that it runs on the UI thread, where
                // the views touched by updateItem live.
                mActivity.getWindow().getDecorView().post(new Runnable() {

                    @Override
                    public void run() {
                        useItem3D(type);
                    }
                });
                // 发货
                GivenForPay.getSingleton().handlePaySuccess(payCode);
            }
        });
    }

    /**
     * Disables the pause layer and every button on this overlay, so no item or mode change can
     * start; enableButton reverses exactly the same set.
     */
    public void disableButton() {
        mPauseLayout.disableButton();
        mDouble.setEnabled(false);
        mAttrace.setEnabled(false);
        mNitrogen.setEnabled(false);
        mOverTime.setEnabled(false);
        control.setEnabled(false);
    }

    public void enableButton() {
        mPauseLayout.enableButton();
        mDouble.setEnabled(true);
        mAttrace.setEnabled(true);
        mNitrogen.setEnabled(true);
        mOverTime.setEnabled(true);
        control.setEnabled(true);
    }

    /**
     * Returns the last banked total set by savaMoney, not the latest value shown on screen.
     */
    public long getRecordGoldNum() {
        return mRecodGoldNum;
    }

    public View getView() {
        return mView;
    }

    /**
     * 设置是否显示屏幕两侧箭头
     * 
     * @param visible
     */
    public void showControlArrow(boolean visible) {
        // The touch_control view holds the arrows on both sides of the screen; GONE also frees its
        // layout space.
        View arrow = mView.findViewById(R.id.touch_control);
        if (visible) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * 更新金币数量的显示
     * 
     * @param goldnum
     */
    public void updateGold(long goldnum) {
        // The pickup sound plays on every call, so callers should call this once per gold change.
        SoundPlayer.getSingleton().playSound(R.raw.eat_small_gold);

        ViewGroup moneyNum = (ViewGroup) mView.findViewById(R.id.gold_moeny);
        moneyNum.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The negative left margin makes the gold digit images overlap slightly.
        layoutParams.setMargins(-10, 0, 0, 0);

        Util.showNum(moneyNum, mActivity, goldnum, Util.GAME_GOLD_NUM, layoutParams);
        // Banking runs after the display update and takes the same total, so the money saved never
        // exceeds what has been shown.
        savaMoney(goldnum);
    }

    /**
     * 更新所用时间的显示
     * 
     * @param time
     */
    public void updateGoldTime(long time) {
        // Util.showTime draws the elapsed time across these four digit images.
        ImageView one = (ImageView) mView.findViewById(R.id.gold_time_one);
        ImageView two = (ImageView) mView.findViewById(R.id.gold_time_two);
        ImageView three = (ImageView) mView.findViewById(R.id.gold_time_three);
        ImageView four = (ImageView) mView.findViewById(R.id.gold_time_four);

        Util.showTime(one, two, three, four, time, Util.NUM_IMG_25_PX);
    }
}
