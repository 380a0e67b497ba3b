/*
 * Tracks an entity's progress around a looping array of waypoints: the index of the next and last
 * waypoint, the lap count, and a 0..1 progress value mLerp. Call init (which calls reset) before
 * anything reads the indices. onAddedToGameEntity must also run first, because it supplies the
 * Object3D whose centre both update methods read. update and update2 each move the indices forward
 * through increace, which keeps them modulo the array length and counts a lap on each wrap.
 * getCurve reads mLerp, which only update2 writes, to blend a point from waypoint helper
 * positions.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.WayPoint;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ComWayPoint extends Component {

    /**
     * Radius used by update2: every next waypoint closer than this is treated as passed.
     */
    public static final float DISTANCE_KEEP_FROM_WAY_POINT = 360;

    /**
     * Squared once so update2 can compare squared distances and skip a square root.
     */
    private static final float DISTANCE_KEEP_FROM_WAY_POINT_SQ = DISTANCE_KEEP_FROM_WAY_POINT
            * DISTANCE_KEEP_FROM_WAY_POINT;

    /**
     * Step length used by update to decide how many waypoints ahead to test.
     */
    public static final int MIN_DISTANCE_BETWEEN_2_WAYPOINTS = 50;

    /**
     * Static scratch vectors shared by every instance, so their contents only mean something
     * within a single update call.
     */
    private static SimpleVector mTmpSimpleVector_1 = new SimpleVector();
    private static SimpleVector mTmpSimpleVector_2 = new SimpleVector();

    private Object3D mObject3D;

    protected WayPoint[] mWayPoints;

    /**
     * Always the index just before nextWayIndex, wrapping to length - 1 when next is 0.
     */
    private int lastWayIndex;

    /**
     * Written only by update2, where it is clamped to 0..1, and read by getCurve.
     */
    private float mLerp;

    private int nextWayIndex;

    /**
     * Incremented each time increace wraps nextWayIndex past the end of the array.
     */
    private int mRound;

    private void increace() {
        increace(1);
    }

    /**
     * n must be smaller than the waypoint count, which is what the assert checks. Because next
     * starts below length, one wrap at most can happen, so mRound grows by at most 1. Example with
     * 10 points, next = 9 and n = 2: next becomes 11 and last becomes 10, the lap counter rises,
     * then next = 1 and last = 0.
     */
    private void increace(int n) {
        int length = mWayPoints.length;

        Debug.assertTrue(n < length);

        nextWayIndex += n;
        lastWayIndex = nextWayIndex - 1;
        if (nextWayIndex >= length) {
            mRound++;
        }
        nextWayIndex = nextWayIndex % length;
        lastWayIndex = lastWayIndex % length;
    }

    /**
     * mpCurve, pCurve and p0_2 are indices from WayPoint's neighbour helpers, and p0_1 is one step
     * from p0_2. When mLerp is in 0..1, two blends are computed and averaged. The first pulls p0_1
     * toward its helperNext, then scales the result about p1_2. The second pulls p1_4 toward its
     * helperPrev, then scales about p0_3. Example: distances 100 (p0_1) and 200 (p0_3) with mLerp
     * 0.5 give scale factors 200/300 and 100/300 for the first blend. A null output makes the
     * method return without writing anything.
     */
    public void getCurve(int curve, SimpleVector output) {
        int mpCurve = WayPoint.getWayPointNextTo(curve, getLength());
        int pCurve = WayPoint.getWayPointNextTo(mpCurve, getLength());
        int p0_2 = WayPoint.getWayPointLastTo(mpCurve, getLength());

        WayPoint p0_1 = getWaypoint(WayPoint.getWayPointLastTo(p0_2,
                getLength()));
        WayPoint p0_3 = getWaypoint(p0_2);
        WayPoint p1_2 = getWaypoint(mpCurve);
        WayPoint p1_4 = getWaypoint(pCurve);

        if (output == null) {
            return;
        }

        if (mLerp >= 0 && mLerp <= 1) {
            float len_0_2_mid = p0_1.getDistance() + p0_3.getDistance() * mLerp;
            float len_0_3_mid = p0_3.getDistance() * mLerp;
            float len_1_3_mid = p0_3.getDistance() * (1 - mLerp);
            float len_pre_next = p0_3.getDistance() * (1 - mLerp)
                    + p1_2.getDistance();
            float totalDIstance_0_2 = p0_1.getDistance() + p0_3.getDistance();
            float totalDIstance_0_3 = p0_3.getDistance() + p1_2.getDistance();

            output.set(p0_1.getHelperNext());
            output.sub(p0_1.getWayPoint());
            output.scalarMul(len_0_2_mid / totalDIstance_0_2);
            output.add(p0_1.getWayPoint());
            output.sub(p1_2.getWayPoint());
            output.scalarMul(len_1_3_mid / totalDIstance_0_2);
            output.add(p1_2.getWayPoint());
            float x = output.x;
            float y = output.y;
            float z = output.z;

            output.set(p1_4.getHelperPrev());
            output.sub(p1_4.getWayPoint());
            output.scalarMul(len_pre_next / totalDIstance_0_3);
            output.add(p1_4.getWayPoint());
            output.sub(p0_3.getWayPoint());
            output.scalarMul(len_0_3_mid / totalDIstance_0_3);
            output.add(p0_3.getWayPoint());

            output.set(x + output.x, y + output.y, z + output.z);
            output.scalarMul(0.5f);

        } else {
            // Outside 0..1 the result snaps to a waypoint with no blending: p1_2 above 1, p0_3
            // otherwise.
            if (mLerp > 1) {
                output.set(p1_2.getWayPoint());
            } else {
                output.set(p0_3.getWayPoint());
            }
        }
    }

    /**
     * 获取上一个waypoint的下标
     */
    public int getLastIndex() {
        return lastWayIndex;
    }

    public WayPoint getLastWaypoint() {
        return mWayPoints[getLastIndex()];
    }

    public int getLength() {
        return mWayPoints.length;
    }

    public float getLerp() {
        return mLerp;
    }

    /**
     * 获取下一个waypoint的下标
     */
    public int getNextIndex() {
        return nextWayIndex;
    }

    /**
     * Wraps, so the last index maps to 0.
     */
    public int getNextIndexOf(int index) {
        return (index + 1) % mWayPoints.length;
    }

    public WayPoint getNextWaypoint() {
        return mWayPoints[nextWayIndex];
    }

    public int getRound() {
        return mRound;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.WAYPOINT;
    }

    public WayPoint[] getWayPoints() {
        return mWayPoints;
    }

    public int getWayPointsNum() {
        return mWayPoints.length;
    }

    public WayPoint getWaypoint(int i) {
        return mWayPoints[i];
    }

    public void init(WayPoint[] waypoints) {
        Debug.assertNotNull(waypoints);
        this.mWayPoints = waypoints;
        reset();
    }

    /**
     * Requires a MODEL3D component on the entity whose class is ComModel3D; update and update2 use
     * the Object3D cached here.
     */
    @Override
    protected void onAddedToGameEntity(GameEntity gameObject) {
        super.onAddedToGameEntity(gameObject);
        mObject3D = ((ComModel3D) getComponent(ComponentType.MODEL3D))
                .getObject3d();
    }

    @Override
    public void reset() {
        nextWayIndex = 0;
        // Matches the invariant last = next - 1 modulo the length.
        lastWayIndex = mWayPoints.length - 1;
        mRound = 0;
    }

    private SimpleVector mTempMoveVector = SimpleVector.create();

    /**
     * The candidate count grows with the move length: a move of 120 gives 120/50 + 1 = 3.
     */
    public void update(SimpleVector move) {

        int n = (int) (move.length() / MIN_DISTANCE_BETWEEN_2_WAYPOINTS) + 1;

        SimpleVector curPos = mObject3D.getTransformedCenter();
        // the car may pass several waypoints at once, so check the
        // farthest candidate first
        for (; n > 0; n--) {

            // The candidate segment runs from next+n-1 to next+n, taken modulo the length.
            WayPoint curWayPoint = mWayPoints[(getNextIndex() + n - 1)
                    % mWayPoints.length];
            WayPoint nextWayPoint = mWayPoints[(getNextIndex() + n)
                    % mWayPoints.length];

            mTmpSimpleVector_1.set(nextWayPoint.getWayPoint());
            mTmpSimpleVector_2.set(nextWayPoint.getWayPoint());
            mTmpSimpleVector_2.sub(curWayPoint.getWayPoint());
            mTmpSimpleVector_1.sub(curPos);
            float length_2 = mTmpSimpleVector_2.length();
            // The vector from the current position to the segment's end is projected onto the
            // segment direction, giving the distance still left along the segment.
            float length_1 = mTmpSimpleVector_1.calcDot(mTmpSimpleVector_2)
                    / length_2;
            // A distance left that is no longer than the segment means the position has passed the
            // segment's start, so the index advances by n. The first hit, which is the farthest,
            // wins. If no candidate qualifies, the indices stay as they are.
            if (length_2 >= length_1) {
                increace(n);
                break;
            }
        }
    }

    public void update2() {
        SimpleVector curPos = mObject3D.getTransformedCenter();
        float length2 = 0;
        // Advances one waypoint at a time while the next one is inside the keep radius. On exit,
        // length2 holds the squared distance to the first waypoint outside it.
        while (true) {
            WayPoint nextWayPoint = getNextWaypoint();

            mTempMoveVector.set(nextWayPoint.getWayPoint());
            mTempMoveVector.sub(curPos);
            length2 = mTempMoveVector.x * mTempMoveVector.x
                    + mTempMoveVector.y * mTempMoveVector.y
                    + mTempMoveVector.z * mTempMoveVector.z;
            if (DISTANCE_KEEP_FROM_WAY_POINT_SQ > length2) {
                increace();
            } else {
                break;
            }
        }

        float length1 = (float) Math.sqrt(length2);
        float lerp = (length1 - DISTANCE_KEEP_FROM_WAY_POINT);
        // Example: the distance is 460 and the last waypoint's distance is 200. The overshoot is
        // 100, and 100/200 = 0.5, so mLerp = 1 - 0.5 = 0.5. The ratio is clamped to 0..1 before it
        // is subtracted from 1.
        mLerp = 1 - Math.max(0, Math.min(1, lerp
                / (getLastWaypoint().getDistance())));
    }
}
