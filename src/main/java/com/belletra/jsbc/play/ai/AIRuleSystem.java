/*
 * Base class for AI that runs on rules: it owns two rule groups bound to one race, and subclasses
 * fill them in initRules, which onCreate calls. Each update ticks the groups in index order.
 */
package com.belletra.jsbc.play.ai;

import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.play.ai.rule.Rule;
import com.belletra.jsbc.play.ai.rule.RuleGroup;
import com.belletra.jsbc.play.normalrace.NormalRace;

public abstract class AIRuleSystem extends GameSystem {
	
	protected final static int MAX_RULE_GROUPS = 2;

	protected RuleGroup[] mRuleGroups = new RuleGroup[MAX_RULE_GROUPS];
	protected NormalRace mRace;

	public AIRuleSystem(final NormalRace race) {
		super(race.getGameContext());

		for (int i = 0; i < MAX_RULE_GROUPS; i++) {
			mRuleGroups[i] = new RuleGroup(race);
		}
		mRace = race;
	}

	/**
	 * ruleGroupIndex must be 0 or 1; any other value is outside the array.
	 */
	public final void add(final int ruleGroupIndex, final Rule rule) {
		mRuleGroups[ruleGroupIndex].add(rule);
	}

	protected final NormalRace getRace() {
		return mRace;
	}

	protected abstract void initRules(final NormalRace race);

	@Override
	public void onCreate() {
		super.onCreate();

		initRules(mRace);
	}
	
	@Override
	public void update(long deltaT) {
		for (int i = 0; i < mRuleGroups.length; i++) {
			mRuleGroups[i].update(deltaT);
		}
	}
}
