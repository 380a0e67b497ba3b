/*
 * Tracks a racer's lap count, per-lap times and a progress score. Laps are counted when the car
 * crosses the origin along z. Lap times are split off the overall race time. The score combines
 * the round and the next waypoint index, both from the waypoint component fetched when this
 * component is added, with the distance to that waypoint.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.math.MyMath;
import com.belletra.jsbc.play.WayPoint;
import com.threed.jpct.SimpleVector;

public class ComScore extends Component {

	private long mTotalTime; // 总时间(用于排序使用)
	private long[] mCircleTimes; // 每一圈的时间

	private float mScore; // 当前分数
	private int mCircle = -1; //当前圈数
	private boolean mBefore = true;//是否在拐点的前方

	private int mTotalCircles; //赛道总圈数

	private ComWayPoint mWayPoint; //路点组件(waypointTrigger)

	public int ranking; //排名

	private int getNextWayPointIndex() {
		return mWayPoint.getNextIndex();
	}

	public final void calcCircle(SimpleVector origin, WayPoint[] wayPoints, SimpleVector paralPos) {
		if (paralPos.z < origin.z) {
			mBefore = true;
		}
		float distSQ = MyMath.distanceSquare(paralPos, origin);
		// A lap counts once per crossing: the position must be within 1000 units of the origin and
		// past it in z, after having been behind it.
		if (distSQ < 1000 * 1000 && paralPos.z > origin.z && mBefore == true) {
			mCircle++;
			mBefore = false;

		}
	}
	
	public void calcCircleTime(long raceTime) {
		int nCircleIndex = getCircle();
		//如果没有达到最大圈数 继续记录每圈的时间
		if(nCircleIndex > 0 && nCircleIndex <= mTotalCircles && mCircleTimes[nCircleIndex - 1] == 0) {
			long allCircleTimes = 0;
			for (int i = 0; i < nCircleIndex - 1; i++) {
				allCircleTimes += mCircleTimes[i];
			}
			// Lap time is the race time minus the earlier laps: with 30000 and 32000 recorded and
			// race time 95000, lap 3 gets 33000.
			mCircleTimes[nCircleIndex - 1] = raceTime - allCircleTimes;
			mTotalTime += mCircleTimes[nCircleIndex - 1];
			WLog.d("circle " + nCircleIndex +" time: " + mCircleTimes[nCircleIndex - 1]);
		}
	}

	//拿到与下一个路点之间的距离差 计算分数
	public void calcScore(SimpleVector modelPos, WayPoint[] wayPoints) {
		int nextWPIndex = getNextWayPointIndex();
		float dist = modelPos.distance(wayPoints[nextWPIndex].getWayPoint());
		// Example: next waypoint 5, round 2 and distance 200 give 5000 + 2,000,000 + 800 =
		// 2,005,800; being closer to the waypoint scores higher.
		mScore = nextWPIndex * INDEX_SCORE + CIRCLE_SCROE * mWayPoint.getRound() + (INDEX_SCORE - dist);

	}

	public int getCircle() {
		return mCircle;
	}
	
	public long getCircleTime(int index) {
		return mCircleTimes[index];
	}

	public float getScore() {
		return mScore;
	}
	
	public long getTotalTime() {
		return mTotalTime;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.SCORE;
	}

	public void init(int totalCircles) {
		mTotalCircles = totalCircles;
		// Must run before calcCircleTime or getCircleTime, which index this array.
		mCircleTimes = new long[mTotalCircles];
	}

	@Override
	protected void onAddedToGameEntity(GameEntity parent) {
		super.onAddedToGameEntity(parent);
		mWayPoint = (ComWayPoint) getComponent(ComponentType.WAYPOINT);
	}

	@Override
	public void reset() {
		super.reset();
		mScore = 0;
		mBefore = true;
		mCircle = -1;
		mTotalTime = 0;
		for (int i = 0; i < mTotalCircles; i++) {
			mCircleTimes[i] = 0;
		}
		ranking = 0;
	}

	private static final int CIRCLE_SCROE = 1000 * 1000;
	private static final int INDEX_SCORE = 1000;
}
