/*
 * Big bomb that acts at once. use() gives every non-null target a BuffBigItem timed by
 * BigBomb.getWait(), posts a notice to the game view, and calls onHitted() within the same call.
 * isOver() is always false, so nothing in this class ever ends the item.
 */
package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.BuffBigItem;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.skill.initiative.BigBomb;

public class ItemBig extends ItemBase {

	ItemBig(GameContext gameContext) {
		super(gameContext);
	}

	private void showHittedTip() {
		getGameContext().getGameView().post(new Runnable() {

			@Override
			public void run() {
				GameViewManager.getInstance().mCustomAnimation.showItemNoticeBigItem();
			}
		});
	}

	@Override
	protected int getType() {
		return Item.BIG_BOMB;
	}

	@Override
	public boolean isOver() {
		return false;
	}

	@Override
	public void use(GameEntity src, GameEntity[] dests, ItemUsageInfo.ItemListener listener) {
		super.use(src, dests, listener);
		long wait = BigBomb.getWait();
		for (int i = 0; i < dests.length; i++) {
			// Null slots in the target array are skipped; every other target must carry a BUFF
			// component for the cast to work.
			if (dests[i] != null) {
				((ComBuff) dests[i].getComponent(Component.ComponentType.BUFF)).addBuff(new BuffBigItem(wait));
			}
		}
		// A player user sees the "hit" notice; for any other user, the "got hit by big bomb" view
		// is shown instead.
		if (src.isPlayer()) {
			showHittedTip();
		}
		else {
			getGameContext().getGameView().post(new Runnable() {

				@Override
				public void run() {
					GameViewManager.getInstance().showGotHitByBig();
				}
			});
		}
		// Runs after the buffs are applied, and the listener receives a null target because the
		// array overload does not store one.
		onHitted();
	}

}
