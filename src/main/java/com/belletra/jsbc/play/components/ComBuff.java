/*
 * Holds up to eight active buffs for its entity, at most one per buff type. Adding a type that is
 * already present passes the new buff to the old one's reAdded instead of taking a slot. Otherwise
 * the buff takes the first free slot and is started. Each update counts down every buff's
 * remaining time, then stops and frees those that have run out.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.buff.Buff;

/**
 * buff组件
 */

public final class ComBuff extends Component {

	private static final int MAX_BUFF_SIZE = 8;//最大buff个数

	private int mActiveBuffNum = 0;
	private Buff[] mBuffer = new Buff[MAX_BUFF_SIZE];

	private void addTheBuff(Buff buff) {
		for (int i = 0; i < MAX_BUFF_SIZE; i++) {
			if (mBuffer[i] == null) {
				mBuffer[i] = buff;
				mBuffer[i].start(getParentGameEntity());
				mActiveBuffNum++;
				return;
			}
		}
		// Throws when all eight slots are taken, rather than dropping the buff.
		throw new RuntimeException("buff超出数量上限, 当前上限：" + MAX_BUFF_SIZE);
	}

	public void addBuff(Buff buff) {
		Buff oldBuff = getBuff(buff.getType());
		if (oldBuff == null) {
			addTheBuff(buff);
		} else {
			oldBuff.reAdded(buff);
		}
	}

	public Buff getBuff(Buff.BuffType type) {
		for (int i = 0; i < MAX_BUFF_SIZE; i++) {
			if (mBuffer[i] != null && mBuffer[i].getType() == type) {
				return mBuffer[i];
			}
		}
		return null;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.BUFF;
	}

	public boolean hasBuff(Buff.BuffType buffType) {
		for (int i = 0; i < MAX_BUFF_SIZE; i++) {
			if (mBuffer[i] != null && mBuffer[i].getType() == buffType) {
				return true;
			}
		}
		return false;
	}

	public void removeBuff(Buff.BuffType type) {
		for (int i = 0; i < MAX_BUFF_SIZE; i++) {
			if (mBuffer[i] != null && mBuffer[i].getType() == type) {
				mBuffer[i].stop(getParentGameEntity());
				mBuffer[i] = null;
				mActiveBuffNum--;
			}
		}
	}

	@Override
	public void reset() {
		for (int i = 0; i < MAX_BUFF_SIZE; i++) {
			if (mBuffer[i] != null) {
				mBuffer[i].stop(getParentGameEntity());
				mBuffer[i] = null;
			}
		}
		mActiveBuffNum = 0;
	}

	/** 帧更新  */
	public void update(long elapsedTime) {
		// The counter lets frames with no buffs skip the slot scan.
		if (mActiveBuffNum > 0) {
			for (int i = 0; i < MAX_BUFF_SIZE; i++) {
				if (mBuffer[i] != null) {
					mBuffer[i].continueTime -= elapsedTime;
					mBuffer[i].update(elapsedTime);
					// Time is cut before the buff's own update, so a buff still updates once in
					// the frame it expires; clamping to zero leaves no negative time behind.
					if (mBuffer[i].continueTime <= 0) {
						mBuffer[i].continueTime = 0;
						mBuffer[i].stop(getParentGameEntity());
						mBuffer[i] = null;
						mActiveBuffNum--;
					}
				}
			}
		}
	}
}
