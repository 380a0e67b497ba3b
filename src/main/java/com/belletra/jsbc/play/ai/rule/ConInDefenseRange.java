/*
 * Checks whether an item returned by the query handler is within a set distance of the entity. The
 * handler is asked with query code 130, and the distance is measured between the two 3D model
 * centers.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.QueryHandler;
import com.belletra.jsbc.play.item.ItemBase;
import com.threed.jpct.Object3D;

/**
 * 在防守范围
 */
public class ConInDefenseRange implements Rule.Condition {
    private float mDis;
    private QueryHandler mHandler;
    private Object[] mData;

    public ConInDefenseRange(GameEntity who,QueryHandler handler, float dis){
        mDis = dis;
        mHandler = handler;
        // The entity is kept only inside the query array, and check reads it back from there.
        mData = new Object[] { who };
    }

    @Override
    public boolean check(long deltaTime) {
        ItemBase item = (ItemBase) mHandler.query(130,mData);
        // If the query finds no item, the check fails instead of measuring a distance.
        if( item == null ){
            return false;
        }

        Object3D obj1 = ((ComModel3D) item.getGameEntity().getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        Object3D obj2 = ((ComModel3D) ((GameEntity) mData[0]).getComponent(Component.ComponentType.MODEL3D)).getObject3d();

        float dis = obj1.getTransformedCenter().distance(obj2.getTransformedCenter());

        // The limit is strict: at exactly mDis the check fails. ConInAttackRange uses an inclusive
        // limit instead.
        return dis < mDis;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
