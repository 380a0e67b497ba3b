/*
 * Plain holder for one race's settings, all set once by the constructor: descriptor, race type,
 * model, texture and sky tags, and lap count. RaceData uses the model and texture tags to build
 * its resource paths.
 */
package com.belletra.jsbc.play;

import com.belletra.jsbc.play.data.RaceDescriptor;

/** 比赛环境数据 */
public class RaceEnv {

	/** 关卡描述数据 */
	public RaceDescriptor raceDescriptor;

	/** 比赛类型 */
	public Race.RaceType raceType;

	/** 跑道模型Tag */
	public String modelTag;

	/** 跑道材质Tag */
	public String textureTag;
	/** 跑道比赛圈数 */
	public int maxCircles;

	/** 跑道天空盒名称 */
	public String skyTag;

	public RaceEnv(RaceDescriptor raceDescriptor, Race.RaceType raceType, String modelTag, String textureTag, String skyTag, int maxCircles) {
		this.raceDescriptor = raceDescriptor;
		this.modelTag = modelTag;
		this.textureTag = textureTag;
		this.skyTag = skyTag;
		this.maxCircles = maxCircles;
		this.raceType = raceType;
	}

}
