/*
 * Base for race items that one car uses on itself or on other cars. create() maps an item type to
 * its subclass and gives each new item a group id from a shared static counter; createMulit()
 * builds several items under the first item's id. use() records the user, the target and the
 * listener. update() adds up the time since use. Subclasses call onHitted() when they land, and
 * this passes the item type, user and target to the listener.
 */
package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.item.data.Item;
import com.threed.jpct.SimpleVector;

public abstract class ItemBase {

	protected GameEntity mDest;

	private long mFlyingTime;

	private long mGroup;

	protected GameEntity mItemEntity;

	private int mItemNameTag;

	private ItemUsageInfo.ItemListener mListener;

	protected GameEntity mSrc;

	private Object mUserObject;

	protected abstract int getType();

	public static ItemBase create(int type, GameContext gameContext) {
		ItemBase item;
		switch (type) {

			case Item.MISSILE:
				item = new ItemMissile(gameContext);
				break;
			case Item.MINE:
				item = new ItemMine(gameContext);
				break;
			case Item.DEFENSE:
				item = new ItemDefense(gameContext);
				break;
			case Item.SPEED_UP:
				item = new ItemSpeedUp(gameContext);
				break;
			case Item.BIG_BOMB:
				item = new ItemBig(gameContext);
				break;
			default:
				// An unknown type fails here instead of returning null.
				throw new RuntimeException("错误的道具类型: " + type);
		}
		// mGroupBase is static and starts at 0, so every item created in the process gets the next
		// id.
		item.setGroupId(mGroupBase++);
		return item;
	}

	public static ItemBase[] createMulit(int type, GameContext gameContext, int count) {
		Debug.assertTrue(count > 0);
		ItemBase[] items = new ItemBase[count];
		for (int i = 0; i < count; i++) {
			items[i] = create(type, gameContext);
			// Each create() call still advances the counter. For example, with count 3 and the
			// counter at 5, the ids 5, 6 and 7 are issued, then all three items are set to 5, and
			// the next item gets 8.
			items[i].setGroupId(items[0].getGroupId());
		}
		return items;
	}

	private static long mGroupBase;

	private GameContext mGameContext;

	protected final String createItemName(String name) {
		// The tag belongs to the instance and starts at 0, so the first name this item builds from
		// "mine" is "mine0".
		return name + mItemNameTag++;
	}

	public ItemBase(GameContext gameContext) {
		mGameContext = gameContext;
	}

	public GameEntity getDest() {
		return mDest;
	}

	public long getFlyingTime() {
		return mFlyingTime;
	}

	public final GameContext getGameContext() {
		Debug.assertNotNull(mGameContext);
		return mGameContext;
	}

	public final GameEntity getGameEntity() {
		return mItemEntity;
	}

	public long getGroupId() {
		return mGroup;
	}

	public GameEntity getUser() {
		return mSrc;
	}

	protected final Object getUserObject() {
		return mUserObject;
	}

	protected final boolean isHitted(ComModel3D model3D, SimpleVector simpleVector) {
		// A hit means the model is strictly closer than 20 world units to the point.
		return model3D.position().distance(simpleVector) < 20;
	}

	/**
	 * 用于获取道具的生存状态
	 */
	public abstract boolean isOver();

	/**
	 * 子类只能在击中后调用该方法，该方法用于提供一个，用户击中道具时的回调
	 */
	protected final void onHitted() {
		// Items used without a listener still run their effects; only the callback is skipped.
		if (mListener != null) {
			mListener.onHitted(getType(), mSrc, mDest);
		}
	}

	public void setGroupId(long groupId) {
		mGroup = groupId;
	}

	public void setUserObject(Object userObject) {
		mUserObject = userObject;
	}

	public void update(long timeInternal) {
		mFlyingTime += timeInternal;
	}

	/**
	 * 使用道具的行为，用于初始化运行时各信息
	 * 
	 * @param dest
	 *            目标位置
	 */
	public void use(GameEntity src, GameEntity dest, ItemUsageInfo.ItemListener listener) {
		mSrc = src;
		mDest = dest;
		mListener = listener;
	}

	/**
	 * 使用道具的行为，用于初始化运行时各信息
	 * 
	 * @param dests
	 *            目标位置队列
	 */
	public void use(GameEntity src, GameEntity[] dests, ItemUsageInfo.ItemListener listener) {
		// This overload leaves mDest unset, so getDest() and the onHitted() callback report
		// whatever was stored before, which is null for a new item.
		mSrc = src;
		mListener = listener;
	}
}
