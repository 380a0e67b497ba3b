/*
 * Pushes race HUD updates to Handler2D: current lap, rankings of the player and NPCs, speed, race
 * time, minimap progress and item cooldowns. Each value is cached, with -1 meaning nothing shown
 * yet, so Handler2D is called only on a change, and speed, time and minimap are further throttled
 * by millisecond accumulators with 200 ms thresholds. Rankings come from the ranking field of each
 * ComScore, which ScoreSystem writes; lap and minimap progress come from the ComScore and
 * ComWayPoint components. Message 3700, registered in the constructor, shows a task-success
 * notice.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.item.ColdTimeHandler;
import com.belletra.jsbc.util.Handler2D;

public class View2DSystem extends RaceGameSystem implements Race.MessageListener {
    /** 用于记录玩家上一圈 */
    protected int mPreCircle = -1;
    /** 机器人数量 */
    protected int mNpcNum;
    /** 用于记录玩家上一名次 */
    private int mPreRanking = -1;
    /** 用于记录机器人上一名次 */
    private int[] mNpcPreRankings;
    /** 用于记录玩家上一时间 */
    private int mPreTime = -1;
    /** 用于记录玩家上一速度 */
    private int mPreSpeed = -1;

    protected ComScore mPlayerScore;
    protected ComScore[] mNpcScores;
    /** 玩家移动组件 */
    private ComMove mPlayerMove;
    /** 总圈数 */
    private int mTotalCircles;
    /** 玩家路点 */
    private ComWayPoint mPlayerWayPoint;
    /** 机器人路点 */
    private ComWayPoint[] mNpcWayPoints;

    /**
     * Waypoints per lap; multiplied by the total laps it gives mTotalWarPointCounts, the
     * denominator of every progress ratio.
     */
    private int mSingleCirclePointCounts;
    /** 玩家机器人所有比赛路点的长度 */
    private float mTotalWarPointCounts;

    /**
     * Set after the total lap count is sent on the first enabled update; reset leaves it set, so
     * the total is sent only once.
     */
    private boolean mHasUpdatedTotalCircles;
    protected RaceContext mRaceContext;

    private ColdTimeHandler mPlayerItemColdTimeHandler;

    private static final long SPEED_UPDATE_INTER = 200; // 速度更新间隔
    private static final long TIME_UPDATE_INTER = 200; // 时间更新间隔
    private static final long MAP_UPDATE_INTER = 200; // 小地图更新间隔
    /** 计算玩家进度时从下一路点索引中扣除的路点数 */
    private final int pointAhead = 7;

    private long mUpdateSpeedInter = 0; // 速度更新上一次时间
    private long mUpdateTimeInter = 0; // 时间更新上一次时间
    private long mUpdateMapInter = 0; // 小地图更新上一次时间

    public View2DSystem(NormalRace normalRace) {
        super(normalRace.getGameContext());
        mRaceContext = normalRace.getRaceContext();
        NormalRaceData raceData = normalRace.getRaceData();
        mNpcNum = raceData.npcNum;
        mPlayerScore = (ComScore) raceData.playerCar
                .getComponent(Component.ComponentType.SCORE);
        mPlayerMove = (ComMove) raceData.playerCar
                .getComponent(Component.ComponentType.MOVE);
        mTotalCircles = raceData.totalCircles;
        mPlayerWayPoint = (ComWayPoint) raceData.playerCar
                .getComponent(Component.ComponentType.WAYPOINT);

        mSingleCirclePointCounts = raceData.wayPoints.length;
        mTotalWarPointCounts = mSingleCirclePointCounts * mTotalCircles;

        mNpcWayPoints = new ComWayPoint[mNpcNum];
        mNpcScores = new ComScore[mNpcNum];
        mNpcPreRankings = new int[mNpcNum];
        for (int i = 0; i < mNpcNum; i++) {
            mNpcWayPoints[i] = (ComWayPoint) raceData.npcCars[i]
                    .getComponent(Component.ComponentType.WAYPOINT);
            mNpcScores[i] = (ComScore) raceData.npcCars[i]
                    .getComponent(Component.ComponentType.SCORE);
        }
        mPlayerItemColdTimeHandler = ((ComItem) raceData.playerCar
                .getComponent(Component.ComponentType.ITEM)).getColdTimeHandler();

        // Only message 3700 is registered, matching the single case handleMessage accepts.
        normalRace.registerMessageListener(3700, this);
        initRanking();
    }

    /**
     * 只是计算百分比
     * 
     * @param carIndex
     *            玩家为-1 机器人为其索引 >=0
     */
    private float clcaRatio(int carIndex) {
        if (carIndex == -1) {
            // Player progress subtracts pointAhead from the next waypoint index. Example with 50
            // waypoints and 3 laps: next index 20 on round 1 gives (20 - 7 + 50) / 150 = 0.42,
            // while an NPC at the same point gives 70 / 150, about 0.47.
            return (float) (mPlayerWayPoint.getNextIndex() - pointAhead + mPlayerWayPoint
                    .getRound() * mSingleCirclePointCounts)
                    / mTotalWarPointCounts;
        } else {
            return (float) (mNpcWayPoints[carIndex].getNextIndex() + (mNpcWayPoints[carIndex]
                    .getRound() * mSingleCirclePointCounts))
                    / mTotalWarPointCounts;
        }
    }

    /**
     * 更新小地图
     */
    private void doUpdateSmallMap() {
        Handler2D.updateProgress(clcaRatio(-1), -1);
        for (int i = 0; i < mNpcNum; i++) {
            int npcCircle = mNpcScores[i].getCircle();
            // NPC progress is sent only while its lap count is below the total, so finished NPCs
            // keep their last minimap position; the player is always sent.
            if (npcCircle <= mTotalCircles - 1) {
                Handler2D.updateProgress(clcaRatio(i), i);
            }
        }
    }

    /**
     * 初始化名次
     */
    private void initRanking() {
        // The player is shown in last place, mNpcNum + 1, the same starting rank ScoreSystem sets.
        Handler2D.updateRanking(-1, mNpcNum + 1);
    }

    /**
     * 更新道具冷却时间
     */
    private void updateItemColdTime() {
        boolean[] updatingItemIndex = mPlayerItemColdTimeHandler
                .getUpdatingItemIndex();
        for (int i = 0; i < updatingItemIndex.length; i++) {
            // Flags are cleared in the returned array as they are handled, and each slot index is
            // converted to an item type for Handler2D.
            if (updatingItemIndex[i]) {
                updatingItemIndex[i] = false;
                Handler2D.updateColdTimeOfItems(EquipItemInfo.indexToType(i),
                        mPlayerItemColdTimeHandler.getCurrentCDByIndex(i));
            }
        }
    }

    /**
     * 名次更新 证明排名从1开始，是用于显示的排名。
     */
    private void updateRanking() {
        // 更新玩家名次
        if (mPreRanking != mPlayerScore.ranking) {
            mPreRanking = mPlayerScore.ranking;
            Handler2D.updateRanking(-1, mPreRanking);
        }
        // 更新机器人名次
        for (int i = 0; i < mNpcNum; i++) {
            int npcRanking = mNpcScores[i].ranking;
            // mNpcPreRankings starts at 0, so each NPC's first nonzero ranking is pushed.
            if (mNpcPreRankings[i] != npcRanking) {
                mNpcPreRankings[i] = npcRanking;
                Handler2D.updateRanking(i, npcRanking);
            }
        }
    }

    /**
     * 速度更新
     */
    private void updateSpeed() {
        // The accumulator is reset only when a new speed is pushed, so once 200 ms have passed the
        // check runs every frame until the speed changes.
        if (mUpdateSpeedInter < SPEED_UPDATE_INTER) {
            return;
        }

        if (mPreSpeed != mPlayerMove.currentSpeed) {
            // Truncated to int and clamped at 0: -3.7 becomes -3, then 0.
            mPreSpeed = (int) mPlayerMove.currentSpeed;
            mPreSpeed = mPreSpeed < 0 ? 0 : mPreSpeed;
            Handler2D.updateSpeed(mPreSpeed);
            mUpdateSpeedInter = 0;
        }
    }

    private void updateTotalCircles() {
        Handler2D.updateTotalCircle(mTotalCircles);
        mHasUpdatedTotalCircles = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void reset() {
        // Clearing the caches forces the next update to push lap, player ranking, time and speed
        // again.
        mPreCircle = -1; // 清空圈数记录
        mPreRanking = -1; // 清空名次记录
        mPreTime = -1; // 清空时间记录
        mPreSpeed = -1; // 清空速度记录
        mUpdateSpeedInter = 0; // 速度更新上一次时间
        mUpdateTimeInter = 0; // 时间更新上一次时间
        mUpdateMapInter = 0; // 小地图更新上一次时间

        // Minimap and start ranking are pushed at once rather than waiting for the next update.
        doUpdateSmallMap();
        initRanking();
    }

    @Override
    public void update(long deltaTime) {
        if (!isEnable()) {
            return;
        }

        // Accumulators grow before any check so the throttled updates see this frame's elapsed
        // time.
        mUpdateSpeedInter += deltaTime; // 自从上次更新到现在过了多久
        mUpdateTimeInter += deltaTime; // 自从上次更新到现在过了多久
        mUpdateMapInter += deltaTime; // 自从上次更新到现在过了多久

        // 只更新总圈数一次
        if (!mHasUpdatedTotalCircles) {
            updateTotalCircles();
        }
        updateCircles(); // 圈数更新
        updateRanking(); // 名次更新
        updateSpeed(); // 速度更新
        updateTime(); // 比赛时间更新
        updateSmallMap(); // 小地图更新
        updateItemColdTime(); // 道具冷却更新
    }

    /**
     * 圈数更新
     */
    protected void updateCircles() {
        if (mPreCircle != mPlayerScore.getCircle()) {
            mPreCircle = mPlayerScore.getCircle();
            if (mPreCircle < mTotalCircles) {
                // Only laps below the total are shown, and a negative lap count displays as 0.
                Handler2D
                        .updateCurrentCircle(mPreCircle > 0 ? mPreCircle : 0);
            }
        }
    }

    /**
     * 小地图更新
     */
    protected void updateSmallMap() {
        if (mUpdateMapInter < MAP_UPDATE_INTER) {
            return;
        }
        doUpdateSmallMap();
        mUpdateMapInter = 0;
    }

    /**
     * 更新比赛时间
     */
    protected void updateTime() {
        // Race time is read each frame but pushed at most once per 200 ms and only when it
        // changed, truncated to int.
        long ellapsedTime = mRaceContext.getRaceTime();
        if (mUpdateTimeInter < TIME_UPDATE_INTER) {
            return;
        }
        if (mPreTime != ellapsedTime) {
            mPreTime = (int) ellapsedTime;
            Handler2D.updateTime(mPreTime, 0);
            mUpdateTimeInter = 0;
        }
    }

    @Override
    public void handleMessage(int messageId, Object[] params) {
        switch (messageId) {
            case 3700:
                Handler2D.showTaskSuccess(params[0].toString());
                break;
            default:
                // Any other id throws, since only 3700 is registered.
                throw new RuntimeException("this is error msgId=" + messageId);
        }
    }
}
