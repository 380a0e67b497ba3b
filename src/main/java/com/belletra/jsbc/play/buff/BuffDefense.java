/*
 * Shield that absorbs a limited number of hits while its time lasts. Callers test canAbsorbDamage
 * and then call absorbDamage. start shows the defense effect; stop hides it and zeroes the count.
 * Re-adding sums both the duration and the remaining count.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;

/**
 * Buff: protect state(immune collision)
 */
public class BuffDefense extends Buff{
    //抵挡次数
    private int mAbsorbingCount;
    
    public BuffDefense(long _continueTime, int maxAbsorbCount){
        super(_continueTime);
        mAbsorbingCount = maxAbsorbCount;
    }
    
    public void absorbDamage(){
        // No lower bound is applied. canAbsorbDamage stays false once the count is zero or below.
        mAbsorbingCount--;
    }
    
    public boolean canAbsorbDamage(){
        return this.mAbsorbingCount > 0;
    }

    @Override
    public void reAdded(Buff buff) {
        super.reAdded(buff);
        // The cast requires the re-added buff to be a BuffDefense. Example: 2 hits left plus a
        // re-add with 3 gives 5.
        BuffDefense buffDefense = (BuffDefense) buff;
        this.mAbsorbingCount += buffDefense.getAbsorCount();
        
    }

    public int getAbsorCount(){
        return this.mAbsorbingCount;
    }
    
    @Override
    public BuffType getType() {
        return BuffType.DEFENSE;
    }

    @Override
    protected void onStart(GameEntity entity) {
        ComEffect comEffect = (ComEffect)entity.getComponent(Component.ComponentType.EFFECT);
        comEffect.showDefenseEffect = true;
        
    }

    @Override
    protected void onStop(GameEntity entity) {
        ComEffect comEffect = (ComEffect)entity.getComponent(Component.ComponentType.EFFECT);
        comEffect.showDefenseEffect = false;
        this.mAbsorbingCount = 0;
    }

}
