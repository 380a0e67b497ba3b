/*
 * Specializes the item system for the timing race: mines and missiles become timing-race items,
 * and their targets come from the obstacle handles returned by the race query. Mines pick the
 * nearest obstacle behind the user within mine range. Missiles pick the nearest one ahead at any
 * distance, with a range check when the shooter is the player. Handles whose entity is null or
 * named "cone" are never targets, and big items do nothing here.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.TimingRace.item.TimingItemMine;
import com.belletra.jsbc.play.TimingRace.item.TimingItemMissle;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.ItemBase;
import com.belletra.jsbc.play.item.ItemMissile;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.normalrace.ItemSystem;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Set;

public class TimingItemSystem extends ItemSystem {


    private Race mRace;
    public TimingItemSystem(Race mRace) {
        super(mRace);
        // Fills the inherited race context that mines and the first missile receive as their user
        // object.
        mRaceContext = mRace.getRaceContext();
        this.mRace = mRace;

    }

    /* (non-Javadoc)
     * @see com.belletra.jsbc.play.normalrace.ItemSystem#getMineTarget(com.belletra.f3d.entity.GameEntity)
     */
    @Override
    protected GameEntity getMineTarget(GameEntity gameEntity) {
        return getPostNearestObject(gameEntity);
    }

    /* (non-Javadoc)
     * @see com.belletra.jsbc.play.normalrace.ItemSystem#getMissileTarget(com.belletra.f3d.entity.GameEntity)
     */
    @Override
    protected GameEntity getMissileTarget(GameEntity gameEntity) {
        return getPreNearestObject(gameEntity);
    }

    @Override
    protected void useItemBig(GameEntity gameEntity, ItemUsageInfo.ItemListener listener) {

    }

    @Override
    protected void useItemMine(GameEntity gameEntity, final GameEntity targetCar, ItemUsageInfo.ItemListener listener) {
        WLog.d("mine fire");
        // Only a player target turns on the aim warning effect.
        if(targetCar == mPlayer) {
            mPlayerEffect.showAimEffect = 1;
        }
        ItemBase mine = new TimingItemMine(getGameContext());
        mine.setUserObject(mRaceContext);
        mine.use(gameEntity,targetCar,listener);
        this.add(mine);
    }

    @Override
    protected void useItemMissile(GameEntity gameEntity, final GameEntity targetCar,
                                  ItemUsageInfo.ItemListener listener)
    {
        ComSkill mComSkill = (ComSkill) gameEntity.getComponent(Component.ComponentType.SKILL);
        // The volley size comes from the shooter's skill tree; missiles[0] is read below, so it
        // must be at least 1.
        int missileNum = Missile.getMissileNum(mComSkill.getSkillTree());

        if (targetCar == mPlayer)
        {
            mPlayerEffect.showAimEffect = 1;
        }

        final ItemMissile[] missiles = new ItemMissile[missileNum];
        for (int i = 0; i < missileNum; ++i)
        {
            missiles[i] = new TimingItemMissle(getGameContext());
        }
        // Only the first missile carries the race context.
        missiles[0].setUserObject(mRaceContext);
        for (int i = 0; i < missiles.length; ++i)
        {

            missiles[i].use(gameEntity, targetCar,listener);
            ComModel3D cm3d = (ComModel3D) missiles[i].getGameEntity().getComponent(Component.ComponentType.MODEL3D);
            // Each missile is re-placed after use() via setItemPosition, from its own index and
            // the volley size.
            SimpleVector pos = ItemMissile.setItemPosition(missileNum, i, cm3d.getObject3d().getOrigin(), cm3d);
            cm3d.getObject3d().setOrigin(pos);
        }
        this.add(missiles);

    }

    protected GameEntity getPostNearestObject(GameEntity gameEntity) {

        GameEntity obstacle = null;
        ComModel3D cm3D = (ComModel3D) gameEntity.getComponent(Component.ComponentType.MODEL3D);
        SimpleVector pos = cm3D.position();
        SimpleVector dir = cm3D.heading(mTmpSimpleVector1);
        // The search radius starts at the mine range and shrinks to each accepted distance, so the
        // closest qualifying obstacle wins: with range 300 and obstacles behind at 250 then 120,
        // 120 is returned.
        float distance = getMineAttackRange();

        // Unchecked cast: the query result is treated as a set of ObjectHandle.
        Set<ObjectHandle> obstacles = (Set<ObjectHandle>) mRace.query(100, null);
        ZLog.i("wyl", "obstacles num " + obstacles.size());
        for (ObjectHandle mh: obstacles) {
            GameEntity candidate = mh.getGameEntity();
            if(candidate == null)
                continue;
            if(candidate.getName().equals("cone"))
                continue;

            ComModel3D candiCM3D = (ComModel3D) candidate.getComponent(Component.ComponentType.MODEL3D);
            Object3D candiObj = candiCM3D.getObject3d();

            SimpleVector candiPos = candiObj.getTransformedCenter();
            SimpleVector vehicleToTrap = candiPos.calcSub(pos);

            float dist = pos.distance(candiPos);

            if (dist > distance)
            {
                continue;
            }
            else
            {
                // a mine targets objects behind the vehicle
                float dot = dir.calcAngleFast(vehicleToTrap);
                // An angle of π/2 or more between the heading and the direction to the obstacle
                // means it lies beside or behind; exactly π/2 still counts.
                if (!(dot < Math.PI / 2)){
                    obstacle = candidate;
                    distance = dist;
                }
            }

        }
        return obstacle;
    }


    protected GameEntity getPreNearestObject(GameEntity gameEntity) {
        ComModel3D cm3D = (ComModel3D) gameEntity.getComponent(Component.ComponentType.MODEL3D);
        SimpleVector pos = cm3D.position();
        SimpleVector dir = cm3D.heading(mTmpSimpleVector1);

        // A very large start distance means any obstacle ahead can be chosen.
        float distance = 1000000f;
        GameEntity obstacle = null;

        Set<ObjectHandle> obstacles = (Set<ObjectHandle>) mRace.query(100, null);
        for (ObjectHandle mh: obstacles) {
            GameEntity candidate = mh.getGameEntity();
            if(candidate == null)
                continue;
            if(candidate.getName().equals("cone"))
                continue;
            ComModel3D candiCM3D = (ComModel3D) candidate.getComponent(Component.ComponentType.MODEL3D);
            Object3D candiObj = candiCM3D.getObject3d();

            SimpleVector candiPos = candiObj.getTransformedCenter();
            SimpleVector carToTarget = candiPos.calcSub(pos);

            float dot = dir.calcAngleFast(carToTarget);
            // Obstacles more than π/2 off the heading are behind and skipped; unlike mines, no
            // range limit applies here.
            if (dot > Math.PI / 2){
                continue;
            }

            // Distance is measured from the shooter's position to the obstacle's transformed
            // center.
            float dist = carToTarget.length();
            if (dist < distance)
            {
                distance = dist;
                obstacle = candidate;
            }

        }

        // For the player, a nearest target beyond the skill-tree missile range shows the item
        // notice and yields no target: with range 400 and the nearest obstacle at 500, null is
        // returned.
        if (obstacle != null  && cm3D ==mPlayerCar)
        {
            if (Missile.getAttackRange(PlayerInfo.getInstance().skillTree) < distance)
            {
                showItemNotice();
                obstacle = null;
            }
        }
        return obstacle;
    }


}
