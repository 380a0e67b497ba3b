/*
 * Static holder for the multiplayer data and a race descriptor, shared by every caller in the
 * process. The descriptor starts at cup 1, race 1.
 */
package com.belletra.jsbc.play.ai;

import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.play.data.MulitPlayerData;
import com.belletra.jsbc.play.data.RaceDescriptor;

public class PKSettingData {
	private static MulitPlayerData mMulitPlayerData = new MulitPlayerData();
	
	public static RaceDescriptor raceDescriptor = new RaceDescriptor();
	
	static{
	    raceDescriptor.cupIndex = 1;
	    raceDescriptor.raceIndex = 1;
	}
	
	/**
	 * The assert catches a null that setPKInfo may have stored.
	 */
	public static MulitPlayerData getPKInfo() {//请使用这个
		Debug.assertNotNull(mMulitPlayerData);
		return mMulitPlayerData;
	}
	
	public static void setPKInfo(MulitPlayerData pkInfo) {//请使用这个
		mMulitPlayerData = pkInfo;
	}
}
