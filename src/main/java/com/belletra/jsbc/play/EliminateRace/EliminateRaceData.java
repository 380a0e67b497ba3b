/*
 * Holds the setup data for an elimination race: everything a normal race receives, plus the timed
 * intervals that the elimination result system steps through.
 */
package com.belletra.jsbc.play.EliminateRace;

import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.view2d.task.Task;

/**
 * 禁区竞速 数据类
 * 
 */
public class EliminateRaceData extends NormalRaceData {
	/**
	 * Interval lengths in milliseconds, read by EliminateResultSystem as its schedule of
	 * eliminations and final timeout.
	 */
	public long[] intervals = null;

	public EliminateRaceData(RaceEnv env, CarAttribute playerCarAttribute,
			CarAttribute[] npcCarAttribute, long[] intervals,
			WayPoint[] wayPoints, Task[] tasks) {
		super(env, playerCarAttribute, npcCarAttribute, wayPoints, tasks);
		this.intervals = intervals;
	}
}
