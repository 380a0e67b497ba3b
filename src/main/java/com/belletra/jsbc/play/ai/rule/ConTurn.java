/*
 * Decides whether an AI racer is heading into a sharp bend on a looping waypoint path. The
 * constructor computes a turn angle for every waypoint, with indices wrapping past the end, and
 * derives one threshold from those angles. check then compares the angle stored at the waypoint
 * component's next index against that threshold. The angle array is sized once, from the waypoint
 * count at construction time.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.threed.jpct.SimpleVector;

public class ConTurn implements Rule.Condition {
    private ComWayPoint mWayPoint;
    private float[] angles;
    private float slowDownThreshold;

    public ConTurn(ComWayPoint waypoint) {
        mWayPoint = waypoint;
        angles = new float[waypoint.getLength()];
        float sum = 0;

        for (int i = 0; i < waypoint.getLength(); i++) {
            SimpleVector prev = waypoint.getWaypoint(i).getWayPoint();
            SimpleVector next = waypoint.getWaypoint((i + 1) % waypoint.getLength()).getWayPoint();
            SimpleVector nextNext = waypoint.getWaypoint((i + 2) % waypoint.getLength()).getWayPoint();
            // The angle between segment i→i+1 and segment i+1→i+2, in radians, measures the bend
            // at waypoint i+1. A straight run gives 0 and a right-angle corner gives about π/2.
            angles[i] = next.calcSub(prev).calcAngle(nextNext.calcSub(next));
            sum += angles[i];
        }

        // threshold is the average of all turn angles that are at or above the overall average
        float avg = sum / waypoint.getLength();
        sum = 0;
        int count = 0;
        for (int i = 0; i < waypoint.getLength(); i++) {
            if (angles[i] >= avg) {
                ZLog.i("turn",  "ConTurn1 " + i + " " + angles[i]*180/3.14f + " " + avg*180/3.14f);
                sum += angles[i];
                count++;
            }
        }

        // Example: angles 0.1, 0.1, 1.0 and 1.2 average 0.6, so the threshold is (1.0+1.2)/2 =
        // 1.1. Only bends of 1.1 or more make check pass.
        slowDownThreshold = sum/count;
        ZLog.i("turn",  "ConTurn2 " + slowDownThreshold*180/3.14 + " " + count);

        int middleCount = 0;
        for (int i = 0; i < waypoint.getLength(); i++) {
            if (angles[i] >= slowDownThreshold) {
               middleCount ++;
            }
        }
        ZLog.i("turn",  "ConTurn3 " + slowDownThreshold*180/3.14 + " " + middleCount);
    }

    @Override
    public boolean check(long up) {
        // up is ignored. The result depends only on the next waypoint index, and angles[cur]
        // describes the bend at the waypoint after it.
        int cur = mWayPoint.getNextIndex();
        if (angles[cur] >= slowDownThreshold) {
            ZLog.i("turn",  "CorTurn check " + cur + " " + angles[cur] + " " + slowDownThreshold);
            return true;
        }
        return false;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
