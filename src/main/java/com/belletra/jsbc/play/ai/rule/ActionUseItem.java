/*
 * Fires an item for an entity and keeps the AI's counts up to date. A new ItemUsageInfo is built
 * on every run and passed to Handler3D.useItem. The usage count is lowered after each use, and a
 * listener on that info lowers the hit count and uses up a property whenever the item hits.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.ai.AIAttribute;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.data.AiDataInstance;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.util.Handler3D;

/**
 * 使用道具
 */
public class ActionUseItem implements Rule.Action {

    private GameEntity mWho;

    private GameEntity mDst;

    /**
     * Set only by the first constructor. The property-based constructor leaves it null, so no
     * counts are tracked for that path.
     */
    private AIAttribute mAIAttribute;

    private int mType;

    /**
     * Set only by the second constructor. It is used up one at a time when the item hits.
     */
    private AiDataInstance.PropertyInstance mProperty;

    private ItemListenerImpl mListener;

    public ActionUseItem(int type, GameEntity who, GameEntity dst) {
        mWho = who;
        mDst = dst;
        mType = type;
        mAIAttribute = ((ComAI) who.getComponent(Component.ComponentType.AI)).getAiAttribute();
        mListener = new ItemListenerImpl();
    }

    /**
     * The item type is read from the property, and the AI attribute is left null.
     */
    public ActionUseItem(AiDataInstance.PropertyInstance inst,GameEntity who,	GameEntity dst){
        mWho = who;
        mDst = dst;
        mType = inst.getType();
        mProperty = inst;
        mListener = new ItemListenerImpl();
    }

    public final GameEntity getDst() {
        return mDst;
    }

    protected final int getItemType() {
        return mType;
    }

    public final GameEntity getSrc() {
        return mWho;
    }

    @Override
    public void run(long deltaTime) {
        ItemUsageInfo info = new ItemUsageInfo();

        info.who = mWho;
        info.type = mType;
        // A null target means auto-aim. ActionRandomUseItem sets null here to skip aiming.
        if (mDst == null) {
            info.autoAim = true;
        } else {
            info.autoAim = false;
        }
        info.toWho = mDst;
        // The listener is shared across runs and reports hits for any use this action started.
        info.listener = mListener;

        Handler3D.useItem(info);

        if (mAIAttribute != null) {
            // One usage is taken off right after handing off the item, whatever the outcome of the
            // use.
            mAIAttribute.addItemUsageTimes(mType, -1);
        }
    }

    public final void setDst(GameEntity dst) {
        mDst = dst;
    }

    /**
     * Inner non-static class, so it reads the current mAIAttribute and mProperty of the owning
     * action.
     */
    class ItemListenerImpl implements ItemUsageInfo.ItemListener {

        @Override
        public void onHitted(int type, GameEntity who, GameEntity toWho) {
            if (mAIAttribute != null) {
                // The type passed in by the callback is used here, not mType.
                mAIAttribute.addItemHitTimes(type, -1);
            }

            if( mProperty != null ){
                mProperty.useOne();
            }
        }
    }
}
