/*
 * Runs a background loop that, once a second while the selected map is a gold race, works out how
 * long that map stays frozen. The freeze end is the time stored on the map's first ModelSave plus
 * six hours. The remaining seconds are posted as five digit images to the UI thread. When the time
 * is up, it shows zero and calls Util.updateMapTime. setCurrentMapId picks the map, and destroy
 * lets the loop exit after its current sleep.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.app.Activity;
import android.widget.ImageView;

import com.imohoo.KXCar.R;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.jsbc.view2d.init2d.ModelSave;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

class UpdateGoldTimeThread extends Thread {

    /** 地图重入时间6小时 */
    private static final long GOLD_RACE_REENTRY_TIME = 6 * 3600 * 1000;
    /** 地图Id */
    private int mMapId;
    /** 地图冻结解除时间 */
    private long mEntryTime = 0;

    private ImageView gold_two;
    private ImageView gold_three;
    private ImageView gold_four;
    private ImageView gold_five;
    private ImageView gold_six;

    /**
     * The field is volatile so that destroy(), called from another thread, is seen by the run
     * loop.
     */
    private volatile boolean mRunning;

    public UpdateGoldTimeThread(Activity a) {
        gold_two = (ImageView) a.findViewById(R.id.map_gold_two);
        gold_three = (ImageView) a.findViewById(R.id.map_gold_three);
        gold_four = (ImageView) a.findViewById(R.id.map_gold_four);
        gold_five = (ImageView) a.findViewById(R.id.map_gold_five);
        gold_six = (ImageView) a.findViewById(R.id.map_gold_six);
        setName("updateGoldTimeThread");
        mRunning = true;
    }

    @Override
    public void run() {
        while (mRunning) {
            // For a non-gold map the loop only sleeps, so switching the map id takes effect within
            // about a second.
            if (Util.isGoldRace(mMapId) == false) {
                ThreadUtils.sleep(1 * 1000);
                continue;
            }
            updateGoldTime();
            ThreadUtils.sleep(1 * 1000);
        }
    }

    /**
     * 计算地图的重入时间
     * 
     * @param mapId
     */
    private void calcEntryTime(int mapId) {
        // The stored time is treated as epoch milliseconds, because calcLeftTime subtracts
        // System.currentTimeMillis(). The six hours are added as 21,600,000 ms.
        mEntryTime = GOLD_RACE_REENTRY_TIME + getLeftTimeOfGoldRace(mapId);
    }

    /**
     * 计算当前时间与entryTime的差
     * 
     * @return leftTime 当前时间与entryTime的差（秒）
     */
    private long calcLeftTime() {
        long currentTime = System.currentTimeMillis();
        // Integer division truncates toward zero, so 1,500 ms left becomes 1 s, and -900 ms
        // becomes 0.
        long leftTime = (mEntryTime - currentTime) / 1000;
        return leftTime;
    }

    /**
     * 获取当前冻结时间
     * 
     * @param mapId
     * @return
     */
    private long getLeftTimeOfGoldRace(int mapId) {
        long time = 0;
        boolean res = false;
        for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
            if (PlayerInfo.getInstance().map.get(i).getMapid() == mapId) {
                // Only the first model in the matching map's model list supplies the time.
                time = ((ModelSave) PlayerInfo.getInstance().map.get(i).getModelList().get(0)).getTime();

                res = true;
                break;
            }
        }

        if (!res) {
            // An unknown map id throws here. Nothing in run() catches it, so the thread ends.
            throw new RuntimeException("错误的地图id: " + mapId);
        }

        return time;
    }

    /**
     * 显示金币大奖赛冻结时间
     */
    private void showGoldTime(final long time) {
        if (null == gold_two) {
            return;
        }

        // Views may only be changed on the UI thread, so the update is queued through one of the
        // views.
        gold_two.post(new Runnable() {
            @Override
            public void run() {
                updateGoldTimeInUIThread(time);
            }
        });
    }

    /**
     * 更新冻结时间在UI线程中
     * 
     * @param leftTime
     */
    private void updateGoldTimeInUIThread(long leftTime) {
        if (null == gold_two || null == gold_three || null == gold_four || null == gold_five
                || null == gold_six) {
            return;
        }

        // The five images are single digits: hours, tens of minutes, minutes, tens of seconds and
        // seconds. For 7384 s this traces as 7384/3600 = 2, remainder 184, then 184/600 = 0,
        // 184/60 = 3, remainder 4, giving 0 and 4, which displays 2:03:04.
        gold_two.setBackgroundResource(Util.numToImg25((int) (leftTime / 3600)));
        leftTime = leftTime % 3600;
        gold_three.setBackgroundResource(Util.numToImg25((int) (leftTime / 60 / 10)));
        // After % 3600 the value is below 3600. The % 600 step strips the tens of minutes just
        // shown.
        leftTime = leftTime % 600;
        gold_four.setBackgroundResource(Util.numToImg25((int) (leftTime / 60)));
        leftTime = leftTime % 60;
        gold_five.setBackgroundResource(Util.numToImg25((int) (leftTime / 10)));
        leftTime = leftTime % 10;
        gold_six.setBackgroundResource(Util.numToImg25((int) (leftTime)));
    }

    public void updateGoldTime() {
        // updateGoldTime is public, so locking on this keeps an outside call from interleaving
        // with the loop's own call.
        synchronized (this) {
            calcEntryTime(mMapId);
            long leftTime = calcLeftTime();

            long time = leftTime / 3600;
            // time > 5 means at least 21,600 s remain, which only happens when the stored time is
            // now or later. That case is handled like an expired freeze.
            if (leftTime <= 0 || time > 5) {
                // 冻结结束，解除地图冻结

                showGoldTime(0);
                Util.updateMapTime(mMapId, 1, 0);
            } else {
                // 显示剩余冻结时间
                showGoldTime(leftTime);
            }
        }
    }

    public void setCurrentMapId(int mapId) {
        mMapId = mapId;
    }

    public void destroy() {
        mRunning = false;
    }
}
