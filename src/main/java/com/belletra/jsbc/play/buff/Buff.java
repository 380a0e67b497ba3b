/*
 * Base for timed effects applied to a game entity. start and stop wrap the subclass hooks, and
 * stop also zeroes the remaining time. update does nothing by default. reAdded merges a second
 * buff by adding its duration, so 3000 plus 2000 gives 5000.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.GameEntity;

public abstract class Buff {
    public long continueTime;

    public enum BuffType {
        SPEED, WAIT, DEFENSE, BIGITEM, LIMITSPEED,EXTRA_SPEED,
        CRAZY, FAIR, ANGRY, COOL, GREED,
    }

    public Buff(long _continueTime) {
        this.continueTime = _continueTime;

    }

    public final long getContinueTime() {
        return continueTime;
    }

    public abstract BuffType getType();

    
    protected abstract void onStart(GameEntity entity);

    protected abstract void onStop(GameEntity entity);

    public void reAdded(Buff buff) {
        WLog.d("buffer " + buff.getType() + " reAdded!");
        this.continueTime = this.continueTime + buff.getContinueTime();
    }

    public final void setContinueTime(long _continueTime) {
        this.continueTime = _continueTime;
    }

    public final void start(GameEntity entity) {
        onStart(entity);
    }
    
    public void update(long up){
        
    }

    public final void stop(GameEntity entity) {
        continueTime = 0;
        onStop(entity);
    }
}
