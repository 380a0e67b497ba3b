/*
 * Slows an entity by cutting its current move speed to 80% each time the rule fires.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

/**
 * 减速,按比例降低当前速度
 */
public class ActionSlowDown implements Rule.Action {

    private ComMove mMove;

    public ActionSlowDown(GameEntity who){
        // The MOVE component is fetched once here and reused on every run.
        mMove = (ComMove) who.getComponent(Component.ComponentType.MOVE);
    }

    @Override
    public void run(long deltaTime) {
        // Repeated runs compound: 100 becomes 80, then 64, then 51.2, and the speed never reaches
        // zero.
        mMove.currentSpeed = 0.8f * mMove.currentSpeed;
    }

}
