/*
 * Passes while the target is within attack range of the source, measured between their 3D model
 * centers. The range is either given or worked out from the item type. Both 3D objects are looked
 * up once at construction, and each check measures their current distance.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.skill.initiative.Mine;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.threed.jpct.Object3D;

/**
 * 有没有在攻击范围内
 *
 */
public class ConInAttackRange implements Rule.Condition {
    private float mAttackRange;
    private int mType;
    private Object3D mSrcObj;
    private Object3D mDstObj;

    /**
     * The range is given directly, so any item type is accepted.
     */
    public ConInAttackRange(int type, float attackRange, GameEntity src, GameEntity dst) {
        mType = type;
        mAttackRange = attackRange;
        mSrcObj = ((ComModel3D) src.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        mDstObj = ((ComModel3D) dst.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
    }

    public ConInAttackRange(int type, GameEntity src, GameEntity dst) {
        mType = type;
        // The range is set from the item type, and only the two types handled there are allowed.
        mAttackRange = getAttackRange(type, src);
        mSrcObj = ((ComModel3D) src.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        // Both models must already have a MODEL3D component, since the 3D objects are fetched and
        // kept here.
        mDstObj = ((ComModel3D) dst.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
    }

    /**
     * 根据道具获取攻击范围
     * @param type 道具类型
     * @param who 使用者
     * @return 攻击范围
     */
    private float getAttackRange(int type, GameEntity who) {
        float range = 0;

        ComSkill skillCom = (ComSkill) who.getComponent(Component.ComponentType.SKILL);

        // A missile's range depends on the user's skill tree, and a mine's range is fixed. Any
        // other type throws at construction, before the rule is used.
        switch (type) {
        case Item.MISSILE:
            range = Missile.getAttackRange(skillCom.getSkillTree());
            break;
        case Item.MINE:
            range = Mine.getAttackRange();
            break;
        default:
            throw new RuntimeException("错误的道具类型： " + mType);
        }

        return range;
    }

    @Override
    public boolean check(long deltaTime) {
        // The transformed centers give the current world positions, so moving entities are
        // measured correctly.
        float dist = mSrcObj.getTransformedCenter().distance(mDstObj.getTransformedCenter());

        // The limit is inclusive, so a distance exactly equal to the range counts as in range.
        return dist <= mAttackRange ? true : false;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }
}
