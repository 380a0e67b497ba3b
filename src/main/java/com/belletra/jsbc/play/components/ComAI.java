/*
 * AI component that holds an entity's AI attributes and a deactivation flag, and fires one chosen
 * item after a random delay: setWeapon arms it, then update counts the delay down and uses the
 * item.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.ai.AIAttribute;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.util.Handler3D;

import java.util.Random;

/**
 * AI的组件
 */
public class ComAI extends Component {

	private AIAttribute mAIAttribute;// AI属性

	private int weapon = -1;
	private int timeLeft = -1;
	private boolean isDeactivate = false;//是否被停用

	private final static Random random = new Random(System.currentTimeMillis());
	private final static int MAX_DELAY_TIME = 4000;//最大延迟时间(距离开始计时的时间)

	public AIAttribute getAiAttribute() {
		return mAIAttribute;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}

	public boolean isDeactivate() {
		return isDeactivate;
	}

	@Override
	public void reset() {
		// Drops any pending item together with its countdown.
		timeLeft = weapon = -1;
	}

	public void setAiAttribute(AIAttribute aiAttribute) {
		this.mAIAttribute = aiAttribute;
	}

	public void setDeactivate(boolean isDeactivate) {
		this.isDeactivate = isDeactivate;
	}

	public void setWeapon(int weapon) {
		this.weapon = weapon;
		// The delay is drawn uniformly from 0 to 3999 ms.
		timeLeft = random.nextInt(MAX_DELAY_TIME);

	}// 设置武器

	public void update(long elapsedTime) {
		if (timeLeft >= 0 && weapon != -1) {
			timeLeft -= elapsedTime;
			if (timeLeft <= 0) {
				ItemUsageInfo itemInfo = new ItemUsageInfo();
				itemInfo.type = weapon;
				itemInfo.who = getParentGameEntity();
				Handler3D.useItem(itemInfo);
				// Clearing the weapon stops the countdown, so each setWeapon leads to at most one
				// use.
				weapon = -1;
			}
		}

	}
}
