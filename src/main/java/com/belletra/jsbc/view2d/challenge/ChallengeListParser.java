/*
 * Turns server JSON for the challenge screen into ChallengerInfo objects and fills in one
 * opponent's AI setup. parseList reads the "top" array and then the "before" array into one list.
 * For each entry, parseArray sets the id and name, then parseBaseInfo and parseAwards fill in the
 * ranking, car and prize fields. parseAIData is a separate step on one ChallengerInfo: it reuses
 * the car fields that parseBaseInfo stored, attaches items and skills, and reads item usage last.
 */
package com.belletra.jsbc.view2d.challenge;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.MulitPlayerData;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.save.PersisitenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChallengeListParser {
	
	private static final String LOG_TAG ="ChallengeListParser";

	/**
	 * Builds one ChallengePrize per "awards" entry, in array order; an empty array gives a
	 * zero-length prize array.
	 */
	private void parseAwards(ChallengerInfo cInfo, JSONObject json)
			throws JSONException {
		JSONArray array = json.optJSONArray("awards");
		int size = array.length();
		cInfo.mPrize = new ChallengePrize[size];
		for (int i = 0; i < size; i++) {
			ChallengePrize prize = new ChallengePrize();
			JSONObject jsonObject = array.getJSONObject(i);
			prize.type = jsonObject.getInt("type");
			prize.num = jsonObject.getInt("num");
			cInfo.mPrize[i] = prize;
		}
	}

	private void parseBaseInfo(ChallengerInfo cInfo, JSONObject json)
			throws JSONException {
		int myRank = json.getInt("rank");
		cInfo.mRanking = myRank;
		// A "me" key marks the player's own row, so its rank is also stored as today's ranking,
		// and mType becomes 1 below.
		if (json.has("me")) {
			int todayId = (int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId();
			PersisitenceHelper.getSingleton().updateHighestRanking(todayId, myRank);
		}
		cInfo.mFighting = json.getInt("power");
		cInfo.mUseCarIndex = json.getInt("car");
		cInfo.mCarLevel = json.getInt("grade");
		cInfo.mState=json.getInt("state");
		cInfo.ispk = json.getInt("ispk");
		if (json.has("me")) {
			cInfo.mType = 1;
		}
		if (json.has("lastwin")) {
			cInfo.isBeChallenge = 1;
		}
		// mTendency is 1 when the rank is equal to or better (smaller) than "prank": rank 4 with
		// prank 7 gives 1, and rank 9 with prank 7 gives 0.
		int pervRank = json.getInt("prank");
		if (myRank <= pervRank) {
			cInfo.mTendency = 1;
		} else {
			cInfo.mTendency = 0;
		}
	}
	
	/**
	 * Returns the "faultTP" values in order, or the one-element array {-1} when the key is absent.
	 */
	private long[] parseFaultTp(JSONObject json) throws JSONException {
		ZLog.d(LOG_TAG, "parseFaultTp.....");
		long[] faultTp = new long[]{-1};
		if (json.has("faultTP")) {
			JSONArray faultArray = json.optJSONArray("faultTP");
			faultTp = new long[faultArray.length()];
			for (int num = 0; num < faultTp.length; num++) {
				faultTp[num] = faultArray.getLong(num);
			}
			return faultTp;
		}
		return faultTp;
	}

	/**
	 * Each "equipItems" entry must be an item type from 1 to 5; any other value throws a
	 * RuntimeException, not a JSONException. Without the key, the info is built from an empty
	 * array.
	 */
	private EquipItemInfo parseItem(ChallengerInfo cInfo, JSONObject json) throws JSONException {
		ZLog.d(LOG_TAG, "parseItem......");
		EquipItemInfo.EquipItem[] equipItems = new EquipItemInfo.EquipItem[]{};
		if (json.has("equipItems")) {
			JSONArray equipItemsArr = json.optJSONArray("equipItems");
			equipItems = new EquipItemInfo.EquipItem[equipItemsArr.length()];
			for (int i = 0; i < equipItems.length; i++) {
				// Going through String.valueOf accepts both 3 and "3" as entries.
				int itemType = Integer.parseInt(String.valueOf(equipItemsArr.get(i)));
				switch(itemType) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						equipItems[i] = new EquipItemInfo.EquipItem(itemType, 0, true);
						ZLog.d(LOG_TAG, "select " + Item.itemTypeToName(itemType));
						break;
					default:
						throw new RuntimeException("not find the type = "+itemType);
				}
			}
		}
		EquipItemInfo info = new EquipItemInfo(equipItems);
		return info;
	}
	
	/**
	 * For each equipped item id, it reads keys made from the item's name plus "-N" (usage count),
	 * "-H" (hit count) or "-TP" (array of fire time points). A missing key leaves that value
	 * untouched.
	 */
	private void parseItemUsage(MulitPlayerData multiPlayerData, JSONObject json) throws JSONException {
		ZLog.d(LOG_TAG, "parseItemUsage......");
		int[] eqItems = multiPlayerData.getEquipItemInfo().getEquipItemsId();
		for (int i = 0; i < eqItems.length; i++) {
			int itemType = eqItems[i];
			String itemName = Item.itemTypeToName(itemType);
			String itemUsageNameKey = itemName+"-N";
			if (json.has(itemUsageNameKey)) {
				int iUsageNum = json.getInt(itemUsageNameKey);
				multiPlayerData.getAiAttribute().setItemUsageNums(itemType, iUsageNum);
				ZLog.d(LOG_TAG, itemUsageNameKey+": "+iUsageNum);
			}
			String itemUsageHitKey = itemName+"-H";
			if (json.has(itemUsageHitKey)) {
				int iHitNum = json.getInt(itemUsageHitKey);
				multiPlayerData.getAiAttribute().setItemHitNums(itemType, iHitNum);
				ZLog.d(LOG_TAG, itemUsageHitKey+": "+iHitNum);
			}
			String itemTpKey = itemName+"-TP";
			if (json.has(itemTpKey)) {
				JSONArray tpArray = json.optJSONArray(itemTpKey);
				long[] firePosTimes= new long[tpArray.length()];
				for (int j = 0; j < firePosTimes.length; j++) {
					firePosTimes[j] = tpArray.getLong(j);
					ZLog.d(LOG_TAG, itemTpKey+": "+firePosTimes[j]);
				}
				multiPlayerData.getAiAttribute().setFireTP(itemType, firePosTimes);
			}
		}
	}

	/**
	 * Each comma-separated token is a two-character skill id followed by its level, so "0312" sets
	 * skill 3 to level 12; a token shorter than two characters throws.
	 */
	private SkillTree parseSkillTree(JSONObject json) throws JSONException {
		ZLog.d(LOG_TAG, "parseSkillTree......");
		SkillTree skillTree = new SkillTree();
		if (json.has("skills")) {
			String[] skills = json.getString("skills").split(",");
			for (int i = 0; i < skills.length; i++) {
				String str = skills[i];
				int id = Integer.parseInt(str.substring(0, 2));
				skillTree.setSkillLv(id, Integer.parseInt(str.substring(2)));
			}
			return skillTree;
		} else {
			return skillTree;
		}
	}

	/**
	 * Must run after parseBaseInfo on the same cInfo, because it reads mUseCarIndex and mCarLevel.
	 * Grade 1 marks the car as enhanced.
	 */
	public void parseAIData(ChallengerInfo cInfo, JSONObject json) throws JSONException {
		ZLog.d(LOG_TAG, "parseAIData......");
		ZLog.d(LOG_TAG, "All: "+json);
		cInfo.AIData.getEquipCarInfo().setCarIndex(cInfo.mUseCarIndex);
		if (cInfo.mCarLevel==1) {
			cInfo.AIData.getEquipCarInfo().setCarEnhancedState(true);
		} else {
			cInfo.AIData.getEquipCarInfo().setCarEnhancedState(false);
		}
		// Set before parseItemUsage, which reads the equipped item ids back from AIData.
		EquipItemInfo eqItemInfo = parseItem(cInfo, json);
		cInfo.AIData.setEquipItemInfo(eqItemInfo);
		SkillTree skillTree = parseSkillTree(json);
		cInfo.AIData.setSkillTree(skillTree);
		if (json.has("specialattr")) {
			ZLog.d(LOG_TAG, "jsonSub.getInt(PKProtocol.KEY_SPECIAL_ATTR):"+json.optInt("specialattr"));
			cInfo.AIData.getAiAttribute().setSpecialAttr(json.optInt("specialattr"));
		}
		cInfo.AIData.getAiAttribute().setAccTriggerNum(json.optInt("accNum"));
		cInfo.AIData.getAiAttribute().setFaultTimePoints(parseFaultTp(json));
		parseItemUsage(cInfo.AIData, json);
	}

	/**
	 * A null array adds nothing.
	 */
	public void parseArray(JSONArray array, List<ChallengerInfo> list)
			throws JSONException {
		if (array != null) {
			ZLog.d(LOG_TAG,"parseChallengeArray... array size: " + array.length() );
			for (int i = 0; i < array.length(); i++) {
				ChallengerInfo cInfo = new ChallengerInfo();
				JSONObject jsonSub = array.getJSONObject(i);
				cInfo.mId = jsonSub.getInt("id");
				cInfo.mName = jsonSub.getString("name");
				ZLog.d(LOG_TAG,"---------------------------------------");
				ZLog.d(LOG_TAG,"解析挑战列表数据："+cInfo.mName);
				parseBaseInfo(cInfo, jsonSub);
				parseAwards(cInfo, jsonSub);
				list.add(cInfo);
			}
		}
	}
	
	/**
	 * Either key may be absent; "top" entries come before "before" entries.
	 */
	public ArrayList<ChallengerInfo> parseList(JSONObject json)
			throws JSONException {
		ArrayList<ChallengerInfo> list = new ArrayList<ChallengerInfo>(16);
		ZLog.d(LOG_TAG,"parse challenge list...");
		parseArray(json.optJSONArray("top"), list);
		parseArray(json.optJSONArray("before"), list);
		return list;
	}

}
