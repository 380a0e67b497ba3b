/*
 * Gives player and NPC cars a timed speed buff when they reach acceleration triggers. The player
 * is detected through jPCT collision callbacks, which the constructor registers on each trigger.
 * NPCs are detected by polling on each update: a car counts when it comes within 30 units of a
 * trigger centre cached at construction. A player hit posts a random item type through Handler3D.
 * An NPC rolls against its triggleRate and, on success, gets the buff, an item cooldown fill and,
 * in single mode, a weapon. mPlayerTrigger and mNpcTriggers store the last trigger each car hit,
 * so lingering inside one counts only once. While the guide flag is set, player hits are counted
 * and reported on reset or destroy.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComRandom;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Map;

/**
 * <pre>
 * Function：加速触发器系统
 * 加速触发器系统负责处理主角和NPC和加速触发器的碰撞：
 * 1、给主角和NPC赋予速度Buff。
 * 2、主角碰撞时随机送一个道具。
 * 3、NPC按概率使用加速，并随机获得道具。
 * </pre>
 */
public class AccTriggerCollisionSystem extends RaceGameSystem implements CollisionListener {
    private static final long serialVersionUID = 1L;
    /**
     * Duration given to every BuffSpeed this system creates, for the player and NPCs alike.
     */
    private static final long SPEED_UP_TIME = 2000;
    private NormalRaceData mRaceData;
    private RaceContext mRaceContext;

    /**
     * Index of the player's last trigger; -1 means none, so the first hit on trigger 0 still
     * counts. Only an immediate repeat of the same trigger is ignored, and hitting a different one
     * re-arms it.
     */
    private int mPlayerTrigger = -1;
    /**
     * Per NPC, one plus the index of the last trigger it came near; 0 means none, which is why
     * stored values are offset by one from array indices.
     */
    private int[] mNpcTriggers;
    /**
     * While true, player trigger hits are counted in mCount and reported. reset clears it after
     * reporting, so later resets and destroy report nothing.
     */
    private boolean mFirstPlay;

    /* ======================= component ======================= */
    private ComCollision mPlayerCollision;
    private ComModel3D[] mNpcModels;
    private ComRandom[] mNpcRandoms;
    private ComItem[] mNpcItems;

    /**
     * Trigger centres are read once here and reused by the NPC distance check on every update.
     */
    private SimpleVector[] mAccTriggersPos;
    private int mCount;
    private RaceDescriptor.RaceMode mRaceMode;

    /**
     * The NPC arrays are sized by npcNum, so npcCars must hold at least that many cars, each with
     * MODEL3D, RANDOM and ITEM components.
     */
    public AccTriggerCollisionSystem(NormalRace race) {
        super(race.getGameContext());
        mFirstPlay = PlayerInfo.getInstance().Guide;
        mRaceData = race.getRaceData();
        mRaceContext = race.getRaceContext();
        mPlayerCollision = (ComCollision) mRaceData.playerCar.getComponent(Component.ComponentType.COLLISION);
        mNpcModels = new ComModel3D[mRaceData.npcNum];
        mNpcRandoms = new ComRandom[mRaceData.npcNum];
        mNpcItems = new ComItem[mRaceData.npcNum];
        for (int i = 0; i < mNpcModels.length; i++) {
            mNpcModels[i] = (ComModel3D) mRaceData.npcCars[i].getComponent(Component.ComponentType.MODEL3D);
            mNpcRandoms[i] = (ComRandom) mRaceData.npcCars[i].getComponent(Component.ComponentType.RANDOM);
            mNpcItems[i] = (ComItem) mRaceData.npcCars[i].getComponent(Component.ComponentType.ITEM);
        }
        mNpcTriggers = new int[mRaceData.npcNum];
        mAccTriggersPos = new SimpleVector[mRaceData.accTriggers.length];

        for (int i = 0; i < mRaceData.accTriggers.length; i++) {
            // With COLLISION_CHECK_OTHERS, other objects are checked against the trigger, and the
            // listener added next is notified when something runs into it.
            mRaceData.accTriggers[i].setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
            mRaceData.accTriggers[i].addCollisionListener(this);
            mAccTriggersPos[i] = mRaceData.accTriggers[i].getTransformedCenter();
        }
        mRaceMode = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode;
    }

    /**
     * 增加速度buff。
     */
    private void addSpeedBuff(GameEntity entity) {
        // Each call adds a new BuffSpeed to the entity's BUFF component; how repeated buffs
        // combine is up to ComBuff.
        ComBuff component = (ComBuff) entity.getComponent(Component.ComponentType.BUFF);
        BuffSpeed buff = new BuffSpeed(SPEED_UP_TIME, mRaceContext);
        component.addBuff(buff);
    }

    /**
     * For each NPC, finds the first trigger within 30 units. If it equals the stored one, the
     * break ends that NPC's scan; otherwise the trigger is stored and handleNpc runs. For example,
     * an NPC near trigger 2 stores 3 on the first frame, and later frames see 3 and break. The NPC
     * therefore fires once per visit and cannot refire on the same trigger until it reaches
     * another.
     */
    private void calcNpcRandomItem() {
        for (int i = 0; i < mRaceData.npcNum; i++) {
            for (int j = 0; j < mAccTriggersPos.length; j++) {
                float distance = mNpcModels[i].position().distance(mAccTriggersPos[j]);
                if (distance < 30) {
                    if (mNpcTriggers[i] == j + 1) {
                        break;
                    }
                    mNpcTriggers[i] = j + 1;
                    handleNpc(i);
                }
            }
        }
    }

    /**
     * 生成随机道具类型
     */
    private int genRandomItem() {
        // nextInt(4) gives 0 to 3, mapped 0→1, 1→2, 2→4, 3→3, so each of item types 1 to 4 has a
        // one-in-four chance; the default branch cannot be reached.
        int type = Rand.getInstance().random.nextInt(4);
        int itemType;
        switch (type) {
            case 0:
                itemType = 1;
                break;
            case 1:
                itemType = 2;
                break;
            case 2:
                itemType = 4;
                break;
            case 3:
                itemType = 3;
                break;
            default:
                throw new RuntimeException("错误的随机类型: " + type);
        }
        return itemType;
    }

    /**
     * The collision flags are set on every callback, even repeated contact with the same trigger.
     * The loop only locates the target's index to decide whether this is a new trigger.
     */
    private void handleAccTriggersCollision(Object3D target) {
        Log.i("AccTriggerCollisionSystem", "AccTriggerCollisionSystem" + "开始碰撞加速");
        mPlayerCollision.hasCollision = true;
        mPlayerCollision.collisionWithAccTrigger = true;

        for (int i = 0; i < mRaceData.accTriggers.length; i++) {
            if (mRaceData.accTriggers[i] != target) {
                continue;
            }
            // 同一个触发器不重复触发
            if (mPlayerTrigger != i) {
                mPlayerTrigger = i;
                addSpeedBuff(mRaceData.playerCar);
                // 统计用
                mRaceContext.mTaskInfo.mCollisionPointCounts++;
                playSpeedBuffSound();

                // 如果能够碰撞，就随机送一个item
                Handler3D.sendMessage(3600, Integer.valueOf(genRandomItem()));
                if (mFirstPlay) {
                    mCount++;
                }
            }
            break;
        }
    }

    /**
     * 处理NPC
     * 1、使用氮气
     * 2、使用武器、技能。
     */
    private void handleNpc(int npcIndex) {
        // nextInt(100) returns 0 to 99 and is compared with the float triggleRate, which therefore
        // works as a percentage. A rate of 30 passes for 0 to 29, a 30% chance; 100 or more always
        // passes, and 0 or less never does.
        GameEntity entity = mRaceData.npcCars[npcIndex];
        // 随机决定是否使用buff
        int random = Rand.getInstance().random.nextInt(100);
        float triggleRate = mNpcRandoms[npcIndex].triggleRate;
        WLog.d("trigger rate: " + triggleRate);
        if (random < triggleRate) {
            WLog.d("npc use speed up");
            addSpeedBuff(entity);
            // The NPC gets a random item type through its cooldown handler instead of a message.
            mNpcItems[npcIndex].getColdTimeHandler().fillCd(genRandomItem());

            if (mRaceMode == RaceDescriptor.RaceMode.SINGLE) {
                ComAI ai = (ComAI) entity.getComponent(Component.ComponentType.AI);
                // Reuses the same roll, so weapon choice follows its parity: a roll of 17 is odd
                // and gives weapon 2, and 16 gives weapon 1.
                if (random % 2 == 0) {
                    ai.setWeapon(1);
                } else {
                    ai.setWeapon(2);
                }
            }
        }
    }

    // 播放氮气音效
    private void playSpeedBuffSound() {
        SoundPlayer.getSingleton().playSound(R.raw.speed_up);
    }

    private void reportTriggerCount() {
        // Sends the guide-mode hit count as a string under the event name used for the report.
        Map<String, Object> val = Event.create("次数", mCount + "");
        Report.event.onEvent(getGameContext().getContext(), "踩中加速点", val);
    }

    @Override
    public void collision(CollisionEvent event) {
        // Only the first target of the event is examined.
        handleAccTriggersCollision(event.getTargets()[0]);
    }

    @Override
    public void onDestroy() {
        // The report is sent before teardown so the count from this run is not lost.
        if (mFirstPlay) {
            reportTriggerCount();
        }
        super.onDestroy();
        // Unregisters from every trigger so they stop calling back once the system is gone.
        for (int i = 0; i < mRaceData.accTriggers.length; i++) {
            mRaceData.accTriggers[i].removeCollisionListener(this);
        }
    }

    @Override
    public boolean requiresPolygonIDs() {
        // The handler reads only the event's targets, so jPCT need not gather polygon IDs.
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Reporting must come before mCount is zeroed below.
        if (mFirstPlay) {
            reportTriggerCount();
        }
        mCount = 0;
        mPlayerTrigger = -1;
        // A fresh array is all zeros, so every NPC again has no last trigger.
        mNpcTriggers = new int[mRaceData.npcNum];
        mFirstPlay = false;
    }

    @Override
    public void update(long deltaTime) {
        // Only NPCs are polled; player hits arrive through collision().
        calcNpcRandomItem();
    }
}
