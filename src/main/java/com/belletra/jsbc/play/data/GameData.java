/*
 * Bundles the per-race state (player data, race descriptor, console and, for multiplayer, extra
 * player and challenge data) so it can be passed through a Parcel. create fills it from the
 * PlayerInfo singleton. writeToParcel and CREATOR must use the same field order: a one-element
 * boolean array, PlayerData, RaceDescriptor and Console, then the multiplayer data and challenge
 * info only when the mode is MULIT.
 */
package com.belletra.jsbc.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.view2d.challenge.ChallengeRaceInfo;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

public class GameData implements Parcelable {
	public static final String NAME = "gameData";

	/**
	 * @param type optional multiplayer type, only the first value is used
	 */
	public static GameData create(RaceDescriptor.RaceMode raceMode, int... type) {
		GameData gameData = new GameData();
		PlayerData playerData = new PlayerData();
		playerData.setEquipCarInfo(new EquipCarInfo(
				PlayerInfo.getInstance().CAR_ID, Util.checkStreng(PlayerInfo
						.getInstance().CAR_ID)));
		playerData.setSkillTree(PlayerInfo.getInstance().skillTree);
		gameData.setPlayerData(playerData);
		int cupIndex = PlayerInfo.getInstance().MAP_ID;
		int raceIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
		RaceDescriptor raceDescriptor = new RaceDescriptor();
		raceDescriptor.cupIndex = cupIndex;
		raceDescriptor.raceIndex = raceIndex;
		raceDescriptor.mode = raceMode;
		if (type != null && type.length > 0) {
			raceDescriptor.mulitType = type[0];
		}
		gameData.setRaceDescriptor(raceDescriptor);
		gameData.setGivingBigGold(PlayerInfo.getInstance().mGoldGuide);
		gameData.setConsole(Console.getInstance());
		return gameData;
	}

	public static final Parcelable.Creator<GameData> CREATOR = new Parcelable.Creator<GameData>() {
		@Override
		public GameData createFromParcel(Parcel source) {
			GameData data = new GameData();
			// Length 1 must match the one-element array written in writeToParcel, because
			// Parcel.readBooleanArray throws when the lengths differ.
			boolean bools[] = new boolean[1];
			source.readBooleanArray(bools);
			data.mGiveBigGold = bools[0];
			data.mPlayerData = (PlayerData) source.readSerializable();
			data.mRaceDescriptor = (RaceDescriptor) source.readSerializable();
			data.mConsole = (Console) source.readSerializable();
			// This works only because RaceDescriptor is read before the mode is checked, which
			// mirrors the write side.
			if (data.mRaceDescriptor.mode == RaceDescriptor.RaceMode.MULIT) {
				data.mMulitPlayerData = (MulitPlayerData) source
						.readSerializable();
				data.mChallengeRaceInfo = (ChallengeRaceInfo) source
						.readSerializable();
			}
			return data;
		}

		@Override
		public GameData[] newArray(int size) {
			return new GameData[size];
		}
	};

	/**
	 * challenge info
	 */
	private ChallengeRaceInfo mChallengeRaceInfo;

	/**
	 * 多人比赛游戏数据
	 */
	private MulitPlayerData mMulitPlayerData;

	/**
	 * 玩家数据如技能树、装备的车
	 */
	private PlayerData mPlayerData;
	/**
	 * 游戏比赛场景、模式数据
	 */
	private RaceDescriptor mRaceDescriptor;

	private Console mConsole;

	/**
	 * Defaults to true, but create always replaces it with PlayerInfo's mGoldGuide.
	 */
	private boolean mGiveBigGold = true;

	private GameData() {
	}

	@Override
	public int describeContents() {
		// Zero means no file descriptors are included in the parcel.
		return 0;
	}

	public Console getConsole() {
		return mConsole;
	}

	public MulitPlayerData getMulitPlayerData() {
		return mMulitPlayerData;
	}

	public PlayerData getPlayerData() {
		return mPlayerData;
	}

	public RaceDescriptor getRaceDescriptor() {
		return mRaceDescriptor;
	}

	public ChallengeRaceInfo getcChallengeRaceInfo() {
		return mChallengeRaceInfo;
	}

	public boolean isGivingBigGold() {
		return mGiveBigGold;
	}

	public void setConsole(Console console) {
		mConsole = console;
	}

	public void setGivingBigGold(boolean giveBigGold) {
		mGiveBigGold = giveBigGold;
	}

	public void setMulitPlayerData(MulitPlayerData mulitPlayerData) {
		mMulitPlayerData = mulitPlayerData;
	}

	public void setPlayerData(PlayerData playerData) {
		mPlayerData = playerData;
	}

	public void setRaceDescriptor(RaceDescriptor raceDescriptor) {
		mRaceDescriptor = raceDescriptor;
	}

	public void setcChallengeRaceInfo(ChallengeRaceInfo mChallengeRaceInfo) {
		this.mChallengeRaceInfo = mChallengeRaceInfo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as an array because that keeps the read side symmetric through readBooleanArray.
		dest.writeBooleanArray(new boolean[] { mGiveBigGold });
		dest.writeSerializable(mPlayerData);
		dest.writeSerializable(mRaceDescriptor);
		dest.writeSerializable(mConsole);
		// Only in MULIT mode are these two values written; the reader applies the same test, so
		// both sides agree on how many values follow.
		if (mRaceDescriptor.mode == RaceDescriptor.RaceMode.MULIT) {
			Debug.assertNotNull(mMulitPlayerData);
			dest.writeSerializable(mMulitPlayerData);
			dest.writeSerializable(mChallengeRaceInfo);
		}
	}
}
