/*
 * Builds the decision rules for one opponent car in a PK race, npcCars[0], aimed at the player's
 * car. initRules first caches the NPC, the player and the NPC's item component. It then adds one
 * slow-down rule to the driving group and the item rules to the use-item group. Missile, mine,
 * speed-up and defense rules are added only when the NPC has selected that item; the big-bomb rule
 * is always added and relies on its usability condition. Defense and big bomb carry priority 101,
 * the other item rules 100.
 */
package com.belletra.jsbc.play.pkrace;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.ai.AIRuleSystem;
import com.belletra.jsbc.play.ai.rule.ActionSlowDown;
import com.belletra.jsbc.play.ai.rule.ActionUseDefense;
import com.belletra.jsbc.play.ai.rule.ActionUseItem;
import com.belletra.jsbc.play.ai.rule.ConBeAimed;
import com.belletra.jsbc.play.ai.rule.ConBehindByTime;
import com.belletra.jsbc.play.ai.rule.ConCanUseItem2;
import com.belletra.jsbc.play.ai.rule.ConHasNoBuff;
import com.belletra.jsbc.play.ai.rule.ConInAttackRange;
import com.belletra.jsbc.play.ai.rule.ConInDefenseRange;
import com.belletra.jsbc.play.ai.rule.ConItemReachTime;
import com.belletra.jsbc.play.ai.rule.ConReachRaceTime;
import com.belletra.jsbc.play.ai.rule.ConReactionToAttack;
import com.belletra.jsbc.play.ai.rule.Conditions;
import com.belletra.jsbc.play.ai.rule.Rule;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.NormalRace;

public class PKRuleSystem extends AIRuleSystem {
	/**
	 * Driving rules go to group 1, item rules to group 0 (RULE_GROUP_USE_ITEM).
	 */
	private static final int RULE_GROUP_DRIVEING = 1;

	private static final int PRIORITY_FAULT = 101;

	private GameEntity mNpc;
	private GameEntity mPlayer;
	private ComItem mNpcItem;

	private static final int RULE_GROUP_USE_ITEM = 0;
	private static final int PRIORITY_USE_ITEM_MISSILE = 100;
	private static final int PRIORITY_USE_ITEM_MINE = 100;
	private static final int PRIORITY_USE_ITEM_SPEEDUP = 100;
	private static final int PRIORITY_USE_ITEM_DEFENSE = 101;
	private static final int PRIORITY_USE_ITEM_BIG_BOME = 101;

	/**
	 * 构造AI系统
	 * 
	 * @param race
	 *            比赛
	 */
	public PKRuleSystem(NormalRace race) {
		super(race);
	}

	private void buildBigBombUsageRule() {
		Conditions con = new Conditions(Conditions.AND);
		// This rule is built whether or not the item was selected, unlike the other item rules,
		// and its action is given no target entity.
		con.add(new ConCanUseItem2(mNpc, Item.BIG_BOMB));
		con.add(new ConItemReachTime(mNpc, getRace().getRaceContext(), Item.BIG_BOMB));
		Rule rule = new Rule(con, new ActionUseItem(Item.BIG_BOMB, mNpc, null));
		rule.setPriority(PRIORITY_USE_ITEM_BIG_BOME);
		add(RULE_GROUP_USE_ITEM, rule);
	}

	private void buildDefenseUsageRule() {
		if (mNpcItem.hasSelectedItem(Item.DEFENSE)) {
			Conditions con = new Conditions();
			con.add(new ConBeAimed(mNpc, getRace()));
			con.add(new ConCanUseItem2(mNpc, Item.DEFENSE));
			// The NPC reacts to being aimed at. It must be targeted, able to use the item, meet
			// the reaction condition with 1000, have no active defense buff, and be within defense
			// range 100.
			con.add(new ConReactionToAttack(mNpc, 1000, getRace()));
			con.add(new ConHasNoBuff(Buff.BuffType.DEFENSE, mNpc));
			con.add(new ConInDefenseRange(mNpc, getRace(), 100));
			Rule rule = new Rule(con, new ActionUseDefense(mNpc));
			rule.setPriority(PRIORITY_USE_ITEM_DEFENSE);
			// After triggering, the rule has a cooldown of 8 * 1000 = 8000 before it can fire
			// again.
			rule.setCD(8 * 1000);
			add(RULE_GROUP_USE_ITEM, rule);
		}
	}

	private void buildFaultRule() {
		Conditions con = new Conditions();
		// The NPC slows down when ConReachRaceTime holds for the race context; the rule sits alone
		// in the driving group at priority 101.
		con.add(new ConReachRaceTime(mNpc, getRace().getRaceContext()));
		Rule rule = new Rule(con, new ActionSlowDown(mNpc));
		rule.setPriority(PRIORITY_FAULT);
		add(RULE_GROUP_DRIVEING, rule);
	}

	private void buildItemUsageRule() {
		buildMissileUsageRule();
		buildMineUsageRule();
		buildSpeedUsageRule();
		buildDefenseUsageRule();
		buildBigBombUsageRule();
	}

	private void buildMineUsageRule() {
		if (mNpcItem.hasSelectedItem(Item.MINE)) {
			Conditions con = new Conditions();
			// The NPC and player arguments are in the opposite order from the missile rule's
			// ConBehindByTime(1000, mNpc, mPlayer), so the two rules test the relation in opposite
			// directions.
			con.add(new ConBehindByTime(1000, mPlayer, mNpc));
			con.add(new ConCanUseItem2(mNpc, Item.MINE));
			con.add(new ConItemReachTime(mNpc, getRace().getRaceContext(), Item.MINE));
			con.add(new ConInAttackRange(Item.MINE, mNpc, mPlayer));
			// Mine and missile are both withheld while the player has a defense buff.
			con.add(new ConHasNoBuff(Buff.BuffType.DEFENSE, mPlayer));

			Rule rule = new Rule(con, new ActionUseItem(Item.MINE, mNpc, mPlayer));
			rule.setPriority(PRIORITY_USE_ITEM_MINE);
			rule.addCheckListener(new Rule.CheckListener() {

				@Override
				public void onCheck(Rule.CheckState state) {

				}
			});

			add(RULE_GROUP_USE_ITEM, rule);
		}
	}

	private void buildMissileUsageRule() {
		if (mNpcItem.hasSelectedItem(Item.MISSILE)) {
			Conditions con = new Conditions(Conditions.AND);
			con.add(new ConBehindByTime(1000, mNpc, mPlayer));
			con.add(new ConCanUseItem2(mNpc, Item.MISSILE));
			con.add(new ConItemReachTime(mNpc, getRace().getRaceContext(), Item.MISSILE));
			con.add(new ConInAttackRange(Item.MISSILE, mNpc, mPlayer));
			con.add(new ConHasNoBuff(Buff.BuffType.DEFENSE, mPlayer));
			Rule rule = new Rule(con, new ActionUseItem(Item.MISSILE, mNpc, mPlayer));
			rule.setPriority(PRIORITY_USE_ITEM_MISSILE);
			rule.addCheckListener(new Rule.CheckListener() {

				@Override
				public void onCheck(Rule.CheckState state) {
				}
			});

			add(RULE_GROUP_USE_ITEM, rule);
		}
	}

	private void buildRules() {
		buildFaultRule();
		buildItemUsageRule();
	}

	private void buildSpeedUsageRule() {
		if (mNpcItem.hasSelectedItem(Item.SPEED_UP)) {
			Conditions con = new Conditions(Conditions.AND);
			con.add(new ConCanUseItem2(mNpc, Item.SPEED_UP));
			con.add(new ConItemReachTime(mNpc, getRace().getRaceContext(), Item.SPEED_UP));
			// Speed-up targets the NPC itself and needs only availability and timing.
			Rule rule = new Rule(con, new ActionUseItem(Item.SPEED_UP, mNpc, mNpc));
			rule.setPriority(PRIORITY_USE_ITEM_SPEEDUP);
			rule.addCheckListener(new Rule.CheckListener() {

				@Override
				public void onCheck(Rule.CheckState state) {

				}
			});
			add(RULE_GROUP_USE_ITEM, rule);
		}
	}

	private void initComponents(NormalRace race) {
		// Only the first NPC car is controlled by these rules.
		mNpc = getRace().getRaceData().npcCars[0];
		mPlayer = getRace().getRaceData().playerCar;
		mNpcItem = (ComItem) mNpc.getComponent(Component.ComponentType.ITEM);
	}

	@Override
	protected void initRules(NormalRace race) {
		// Components must be cached before buildRules, since the build methods dereference mNpc,
		// mPlayer and mNpcItem.
		initComponents(race);

		buildRules();
	}

}
