/*
 * Checks whether the entity ranks behind the target by at least a set number of waypoints.
 * Progress is turned into one number as laps times waypoints per lap plus the next waypoint index.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;

/**
 * 比目标落后至少X个路点
 */
public class ConBehindByWaypoints implements Rule.Condition {

    private ComScore mSrcScore;
    private ComScore mDstScore;
    private ComWayPoint mSrcWaypoint;
    private ComWayPoint mDstWaypoint;
    private int mNum;
    
    public ConBehindByWaypoints(int wcount, GameEntity mWho, GameEntity dst) {
        mSrcScore = (ComScore) mWho.getComponent(Component.ComponentType.SCORE);
        mDstScore = (ComScore) dst.getComponent(Component.ComponentType.SCORE);
        mSrcWaypoint = (ComWayPoint) mWho.getComponent(Component.ComponentType.WAYPOINT);
        mDstWaypoint = (ComWayPoint) dst.getComponent(Component.ComponentType.WAYPOINT);
        mNum = wcount;
    }

    @Override
    public boolean check(long deltaTime) {
    	boolean b = false;
        // The waypoint distance is only measured when the ranking already shows the entity behind.
        if (mSrcScore.ranking > mDstScore.ranking) {
        	
        	// The source's waypoint count is used for both entities.
        	int num = mSrcWaypoint.getWayPointsNum();
        	
        	// With 10 waypoints, round 1 and next index 3 gives 13, and round 2 and next index 1
        	// gives 21. The gap of 8 passes when mNum is 5 or less.
        	int srcDis = mSrcWaypoint.getRound() * num + mSrcWaypoint.getNextIndex();
        	int dstDis = num * mDstWaypoint.getRound() + mDstWaypoint.getNextIndex();
        	
            if (dstDis - srcDis >= mNum) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }
}
