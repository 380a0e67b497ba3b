/*
 * Each frame reads the positions of the player and every NPC, has each car's ComScore update its
 * lap count and score from the track waypoints, then sorts all scores to write a 1-based ranking
 * into each ComScore. update must run these steps in order: the lap and score steps read the
 * positions just fetched, and the ranking step reads the fresh scores.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComScore;
import com.threed.jpct.SimpleVector;

/**
 * 分数相关系统. 玩家、机器人的圈数、路点、分数等
 * 
 * 
 */
public class ScoreSystem extends RaceGameSystem {
	/** 用于记录玩家当前位置 */
	private SimpleVector mPlayerPos;
	/** 用于记录机器人当前位置 */
	private SimpleVector[] mNpcPos;
	/** 玩家数据模型 */
	private ComModel3D mPlayerModel;
	/** 玩家赛车数据 */
	private ComScore mPlayerScore;
	/** 机器人数据模型 */
	private ComModel3D[] mNpcModels;
	/** 机器人比赛数据,用于获取比赛信息如：比赛圈数、排名等 */
	private ComScore[] mNpcScores;
	/** 赛道路点 */
	private WayPoint[] mWayPoints;
	/** mRankings用于记录玩家、机器人的名次 */ 
	private int[] mRankings; 
	
	/** mScores用于记录玩家、机器人的赛车分数 */ 
	private float[] mScores; 	
	/** 机器人数量 */
	private int mNpcNum;

	/** 总车辆数(机器人+玩家) */
	private int mTotalCars;

	/** 赛道数据 */
	private NormalRaceData mRaceData;

	/**
	 * Constructor
	 * 
	 * @param normalRace
	 *            the normal race.
	 */
	public ScoreSystem(NormalRace normalRace) {
		super(normalRace.getGameContext());
		mRaceData = normalRace.getRaceData();
		Debug.assertNotNull(mRaceData);
		mNpcNum = mRaceData.npcNum;
		// One player plus the NPCs; this count sizes the ranking arrays and is also the player's
		// id in them.
		mTotalCars = mNpcNum + 1;
		mWayPoints = normalRace.getRaceData().getWayPoints();

		mPlayerScore = (ComScore) mRaceData.playerCar
				.getComponent(Component.ComponentType.SCORE);
		mPlayerScore.init(mRaceData.totalCircles);
		// The player starts in last place until the first ranking pass runs.
		mPlayerScore.ranking = mTotalCars;

		mPlayerModel = (ComModel3D) mRaceData.playerCar
				.getComponent(Component.ComponentType.MODEL3D);
		mNpcModels = new ComModel3D[mNpcNum];
		mNpcScores = new ComScore[mNpcNum];
		mNpcPos = new SimpleVector[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			mNpcScores[i] = (ComScore) mRaceData.npcCars[i]
					.getComponent(Component.ComponentType.SCORE);
			mNpcModels[i] = (ComModel3D) mRaceData.npcCars[i]
					.getComponent(Component.ComponentType.MODEL3D);
			mNpcScores[i].init(mRaceData.totalCircles);
		}
		mRankings = new int[mTotalCars];
		mScores = new float[mTotalCars];
	}

	/**
	 * 计算得分
	 */
	private void calcCarScore() {

		mPlayerScore.calcScore(mPlayerPos, mWayPoints);
		for (int i = 0; i < mNpcNum; i++) {
			mNpcScores[i].calcScore(mNpcPos[i], mWayPoints);
		}
	}

	/**
	 * 计算圈数
	 */
	private void calcCircle() {
		mPlayerScore.calcCircle(mRaceData.mStartPos, mWayPoints, mPlayerPos);
		for (int i = 0; i < mNpcNum; i++) {
			mNpcScores[i].calcCircle(mRaceData.mStartPos, mWayPoints,
					mNpcPos[i]);
		}
	}

	/**
	 * 计算当前位置
	 */
	private void calcCurrentPos() {
		mPlayerPos = mPlayerModel.position();
		for (int i = 0; i < mNpcNum; i++) {
			mNpcPos[i] = mNpcModels[i].position();
		}
	}

	/**
	 * 计算名次
	 */
	private void calcRanking() {
		
		//计算每辆车当前分数,并写到数组中
		for(int i=0;i<mNpcNum;i++)
		{
			// Cars are identified by id: NPC i gets i+1 and the player gets mTotalCars, so id
			// minus one maps back to an NPC index or, when it equals mNpcNum, to the player.
			mRankings[i] = i+1;
			mScores[i] = mNpcScores[i].getScore();
		}
		mScores[mNpcNum] = mPlayerScore.getScore();
		mRankings[mNpcNum] = mTotalCars;
		
		//按照从大到小对分数进行排序,并相应调整车的编号用于标识车的排名。
		for (int i = 0; i < mNpcNum; i++) {
			// Bubble sort, highest score first; strict < keeps ties in input order, so on equal
			// scores lower NPC indexes stay ahead of the player. Example with two NPCs: scores
			// [5,9,7] with ids [1,2,3] end as [9,7,5] with ids [2,3,1].
			for (int j = 0; j < mNpcNum - i; j++) {
				if (mScores[j] < mScores[j + 1]) {
					float tmpScore = mScores[j];
					mScores[j] = mScores[j + 1];
					mScores[j + 1] = tmpScore;

					int tmpRank = mRankings[j];
					mRankings[j] = mRankings[j + 1];
					mRankings[j + 1] = tmpRank;
				}
			}
		}
		
		for(int i = 0;i<mTotalCars;i++)
		{
			int rankOrder = mRankings[i] -1;
			int newRank = i+1;
			// In that example NPC 1 gets rank 1, the player rank 2 and NPC 0 rank 3.
			if(rankOrder == mNpcNum)
			{
				mPlayerScore.ranking = newRank;
			}
			else
			{
				mNpcScores[rankOrder].ranking = newRank;
			}
		}			
	}

	@Override
	public void reset() {
		enable();
		mPlayerScore.reset();
		for (ComScore score : mNpcScores) {
			score.reset();
		}
	}

	@Override
	public void update(long deltaTime) {
		if (!isEnable()) {
			return;
		}
		// Positions must be refreshed first, because the lap and score steps read them and they
		// are unset before the first update.
		calcCurrentPos();
		calcCircle(); // 计算当前圈数
		calcCarScore(); // 计算车的得分
		calcRanking(); // 计算名次
	}
}
