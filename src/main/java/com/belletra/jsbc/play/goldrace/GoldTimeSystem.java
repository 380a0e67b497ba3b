/*
 * Runs the gold race countdown and publishes it to the race context that the result and HUD
 * systems read. mTime accumulates update deltas once onStart has run. The left time is 40000 minus
 * mTime, clamped at zero. Message 4105 carries a Long that is subtracted from mTime, extending the
 * race: with mTime 38000, a message of 5000 leaves 33000, so 7000 is left.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;

public class GoldTimeSystem extends RaceGameSystem implements Race.MessageListener{

	private RaceContext mRaceContext;
	private boolean mIsStart;
	private long mTime;

	public GoldTimeSystem(Race r) {
		super(r.getGameContext());
		mRaceContext = r.getRaceContext();
		r.registerMessageListener(
				4105,
				this);
	}


	private void addTime(long time){
		mTime -= time;
	}
	private long getLeftTime(){
		long t = 40000L-mTime;
		if(t<=0){
			t= 0 ;
		}
		return t;
		
	}
	@Override
	public void handleMessage(int type, Object[] args) {
		switch (type) {
		case 4105:
			addTime((Long)args[0]);
			break;

		default:
			// Only 4105 is registered in the constructor, so any other id reaching here throws.
			throw new RuntimeException("错误的消息ID: " + type);

		}
	}

	@Override
	public void onStart() {
		mIsStart = true;
	}
	@Override
	public void reset() {
		super.reset();
		mIsStart = false;
		mTime = 0;
		// Publishing on reset shows the full 40000 before the first update.
		mRaceContext.setRaceLeftTime(getLeftTime());
	}

	@Override
	public void update(long delta) {
		if(mIsStart){
			mTime+=delta;
		}
		mRaceContext.setRaceLeftTime(getLeftTime());
	}

}
