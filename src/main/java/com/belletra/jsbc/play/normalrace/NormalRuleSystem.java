/*
 * Drives the NPCs of a normal race with item-use rules and speed scaling. For each targeted NPC,
 * initRules takes an AI data set, cycling through the available ones. It turns each property of
 * that set into a rule whose conditions check that the item can be used plus a situation, such as
 * range to the player or a waypoint gap, with the property's cooldown attached. Each update then
 * measures the waypoint progress gap between every targeted NPC and the player, and passes the
 * speed multiplier derived from it to the AI system's movement. A static flag shared by all
 * instances lets the big bomb fire once per race until reset clears it.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.ai.AIRuleSystem;
import com.belletra.jsbc.play.ai.AISystem;
import com.belletra.jsbc.play.ai.rule.ActionUseItem;
import com.belletra.jsbc.play.ai.rule.ConBehindByWaypoints;
import com.belletra.jsbc.play.ai.rule.ConCanUseItem;
import com.belletra.jsbc.play.ai.rule.ConHasBuff;
import com.belletra.jsbc.play.ai.rule.ConInAttackRange;
import com.belletra.jsbc.play.ai.rule.ConInDefenseRange;
import com.belletra.jsbc.play.ai.rule.ConIsTrue;
import com.belletra.jsbc.play.ai.rule.Conditions;
import com.belletra.jsbc.play.ai.rule.Rule;
import com.belletra.jsbc.play.ai.rule.RuleGroup;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.AiData;
import com.belletra.jsbc.play.data.AiDataInstance;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * @Description:普通竞赛的NPC智能
 */
public class NormalRuleSystem extends AIRuleSystem {
	protected AiDataInstance[] mAiDataInstances;     //AI数据实例
	/**
	 * Position i in every per-NPC array here refers to npcCars[mTargetNpcsIdx[i]].
	 */
	protected int []mTargetNpcsIdx;                  //目标NPC索引号
	protected ComWayPoint[] mNpcComWayPoints;        //NPC路点组件信息
	protected ComWayPoint mPlayerComWayPoint;        //玩家路点组件信息
	protected AISystem mAiSystem;

	/**
	 * 大炸弹使用标记
	 */
	protected static boolean sBigBombUsed;

	public NormalRuleSystem(AISystem ai, NormalRace race, int[] targetNpcIdx) {
		super(race);
		mAiSystem = ai;
		mTargetNpcsIdx = targetNpcIdx;
		// One rule group per targeted NPC; add(i, ...) in initRules fills group i.
		mRuleGroups = new RuleGroup[mTargetNpcsIdx.length];
		for (int i = 0; i < mTargetNpcsIdx.length; i++) {
			mRuleGroups[i] = new RuleGroup(race);
		}
	}

	@Override
	protected void initRules(final NormalRace race) {
		GameEntity npc;

		mAiDataInstances = new AiDataInstance[mTargetNpcsIdx.length];
		mNpcComWayPoints = new ComWayPoint[mTargetNpcsIdx.length];
		mPlayerComWayPoint = (ComWayPoint)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.WAYPOINT);
		AiData[] aiData = RuntimeGameInfo.getInstance().getAiData();
		for (int i = 0; i < mAiDataInstances.length; i++) {
			// The modulo reuses AI data sets in turn: with 3 sets and 5 NPCs, the NPCs at
			// positions 3 and 4 get sets 0 and 1. At least one set must exist.
			mAiDataInstances[i] = aiData[i % aiData.length].createInstance();
			mNpcComWayPoints[i] = (ComWayPoint)mRace.getRaceData().npcCars[mTargetNpcsIdx[i]].getComponent(Component.ComponentType.WAYPOINT);

			npc = mRace.getRaceData().npcCars[mTargetNpcsIdx[i]];
			GameEntity player = mRace.getRaceData().playerCar;

			for (int j = 0; j < mAiDataInstances[i].getProperties().length; j++) {
				AiDataInstance.PropertyInstance p = mAiDataInstances[i].getProperties()[j];
				Conditions con;
				// Property types other than the five handled below produce no rule.
				switch (p.getType()) {
				case Item.MISSILE: // attack
					con = new Conditions();
					
					con.add(new ConCanUseItem(p));
					con.add(new ConInAttackRange(Item.MISSILE, 2000, npc, player));
					// Fires when the item is usable and the player is within range 2000 of this
					// NPC; no explicit target entity is passed.
					Rule r = new Rule(con, new ActionUseItem(p, npc, null));
					r.setCD(p.getTargetProperty().getCooldown());
					add(i, r);
					break;

				case Item.MINE: // mine
					con = new Conditions();
					
					con.add(new ConCanUseItem(p));
					// The entities are passed as player then npc here, the reverse of the speed-up
					// rule's waypoint check below.
					con.add(new ConBehindByWaypoints(((AiData.Rule.Mine)p.getTargetProperty()).getWaypoint(), player, npc));
					Rule r1 = new Rule(con, new ActionUseItem(p, npc, null));
					r1.setCD(p.getTargetProperty().getCooldown());
					add(i, r1);
					break;

				case Item.DEFENSE: // defense
					con = new Conditions();
					
					con.add(new ConCanUseItem(p));
					con.add(new ConInDefenseRange(npc, mRace, 100));
					Rule r2 = new Rule(con, new ActionUseItem(p, npc, npc));
					r2.setCD(p.getTargetProperty().getCooldown());
					add(i, r2);
					break;

				case Item.SPEED_UP: // speed up
					con = new Conditions();
					
					AiData.Rule.Speedup sp = (AiData.Rule.Speedup)p.getTargetProperty();
					con.add(new ConCanUseItem(p));
					// Mode 0 ties the speed-up to the player having a speed buff; any other mode
					// uses the waypoint-gap check with npc before player.
					if (sp.getMode() == 0) {
						con.add(new ConHasBuff(Buff.BuffType.SPEED, player));
					} else {
						con.add(new ConBehindByWaypoints(sp.getWaypoint(), npc, player));
					}
					Rule r3 = new Rule(con, new ActionUseItem(p, npc, npc));
					r3.setCD(p.getTargetProperty().getCooldown());
					add(i, r3);
					break;

				case Item.BIG_BOMB: // big bomb
					con = new Conditions();
					
					con.add(new ConCanUseItem(p));

					// 1 only on maps after the third
					con.add(new ConIsTrue(new ConIsTrue.Check() {

						@Override
						public boolean isTrue() {
							return PlayerInfo.getInstance().MAP_ID > 3;
						}
					}));

					// 2 only once per race among all npcs
					con.add(new ConIsTrue(new ConIsTrue.Check() {

						@Override
						public boolean isTrue() {
							// The first evaluation claims the bomb and returns true, and every
							// later one returns false until reset. Because the flag is static,
							// this covers all NPCs and all instances. The map check is added ahead
							// of this one.
							if (sBigBombUsed) {
								return false;
							} else {
								sBigBombUsed = true;
								return true;
							}
						}
					}));

					Rule r4 = new Rule(con, new ActionUseItem(p, npc, player));
					r4.setCD(p.getTargetProperty().getCooldown());
					add(i, r4);
					break;
				}
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		for (int i = 0; i < mAiDataInstances.length; i++) {
			mAiDataInstances[i].reset();
		}
		// Clearing the static flag lets the next race use the big bomb again.
		sBigBombUsed = false;
	}

	@Override
	public void update(long deltaTime) {
		super.update(deltaTime);

		int playerProgress;
		int npcProgress;
		float multi;
		int wayPointsNum;

		// Without the player's waypoint component there is no progress to compare, so speed
		// scaling is skipped.
		if (mPlayerComWayPoint == null) {
			return ;
		}

		// NPC速度倍率同步计算
		for (int i = 0; i < mAiDataInstances.length; i++) {
			wayPointsNum = mPlayerComWayPoint.getWayPointsNum();
			// Progress counts the waypoints reached overall. With 10 waypoints, a player at round
			// 1, next index 3 has 13; an NPC at round 1, next index 7 has 17, so calcSpeedMulti
			// receives +4, which is positive when the NPC leads.
			playerProgress = mPlayerComWayPoint.getRound() * wayPointsNum + mPlayerComWayPoint.getNextIndex();
			npcProgress = wayPointsNum * mNpcComWayPoints[i].getRound() + mNpcComWayPoints[i].getNextIndex();
			multi = mAiDataInstances[i].calcSpeedMulti(npcProgress - playerProgress);
			mAiSystem.getMoving().setSpeedMulti(mTargetNpcsIdx[i], multi);
			mAiDataInstances[i].update(deltaTime);
		}
	}

}
