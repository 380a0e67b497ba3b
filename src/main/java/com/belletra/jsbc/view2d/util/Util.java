/*
 * Static helpers for a racing game's 2D screens. They read the static map and car tables in Init
 * and read or change the progress kept in the shared PlayerInfo singleton: unlocked maps, the
 * saved models of each map, completed task ids, owned cars and strengthen ids. Map entries are
 * always found by scanning a list for a matching id, and model and task numbers are 1-based, so
 * each lookup indexes with "modelIndex - 1" or "index - 1". In a saved success-task array, 0 marks
 * an empty slot. The display helpers turn numbers into digit drawables, collecting the digits
 * lowest first and then adding the views in reverse so the number reads left to right.
 */
package com.belletra.jsbc.view2d.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.f3d.debug.WLog;
import com.belletra.gui.customview.ImageView2;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapModel;
import com.belletra.jsbc.view2d.init2d.MapSave;
import com.belletra.jsbc.view2d.init2d.ModelSave;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Util {

	/** 屏幕分辨率类型 **/
	public final static int SCREEN_SIZE_BIG = 1040;
	/**
	 * returnScreenType returns one of these three widths, so callers compare its result against
	 * these constants rather than against the raw pixel width.
	 */
	public final static int SCREEN_SIZE_MIDDLE = 640;
	public final static int SCREEN_SIZE_SMALL = 480;

	public static boolean unLockAll = false;
	/**
	 * The imgIndex selectors for showNum, showNumFixLength and showTime pick the digit image
	 * family. showNum and showNumFixLength accept 0, 1, 2, 50 and 51. The four-view showTime
	 * accepts 0, 1 and 2, and the six-view showTime accepts 0, 1, 2 and 7. Any other value makes
	 * those methods throw.
	 */
	public static final int NUM_IMG_25_PX = 0;
	public static final int PUBLIC_NUM_IMG = 1;
	public static final int NUM_IMG_YELLOW = 2;
	public static final int GAME_GOLD_NUM = 50;
	public static final int GOLD_FINISH_BEISHU = 51;
	public static final int NUM_RED = 7;

	/**
	 * canBuyCar returns exactly one of these values. It decides in this order: ALREADY_HAVE,
	 * NEED_CUPS, NEED_FRAGMENTS, YES_WITH_FRAGMENTS, YES_WITH_GOLD, YES_WITH_MONEY, NEED_GOLD.
	 */
	public enum CAN_BUY {
		YES_WITH_GOLD, YES_WITH_MONEY, YES_WITH_FRAGMENTS, ALREADY_HAVE, NEED_CUPS, NEED_FRAGMENTS, NEED_GOLD
	}

	/**
	 * 指定添加某个 任务成功的任务id
	 * 
	 * @param mapid
	 * @param modelindex
	 * @param taskid
	 */

	public static void addSuccessfulTask(int mapid, int modelindex, int taskid) {
		// Writes taskid into the first 0 slot of the success array of the given map's model
		// (modelindex is 1-based). Nothing is recorded if the map is not in the player's list or
		// no slot is free. It does not look for an existing copy of taskid, so two calls with the
		// same id fill two slots.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				int[] temps = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelindex - 1).getSuccessTaskId();
				for (int j = 0; j < temps.length; j++) {
					if (temps[j] == 0) {
						temps[j] = taskid;
						return;
					}

				}
				// Stops after the first map with a matching id, whether or not a free slot was
				// found.
				return;
			}
		}

	}

	/**
	 * 能否购买
	 * 
	 * @param carIndex
	 * @return 购买状态
	 */
	public static CAN_BUY canBuyCar(int carIndex) {
		int playerCup = PlayerInfo.getInstance().getCup(); // 用户当前金杯数
		int needCup = Init.ALL_CAR.get(carIndex).getUnlockCups(); // 所需金杯数
		// Ownership is tested first, so a car the player owns, or is test-driving as car 4 or 6,
		// reports ALREADY_HAVE even when the cup count is short.
		if (!hasCar(carIndex)) {
			if (playerCup >= needCup) {
				boolean k = true;
				boolean needFragments = false;

				// For each fragment the car requires, the player must hold the fragment at the
				// same position. For example, if the car needs [true,false,true] and the player
				// holds [true,true,false], position 2 fails and the result is NEED_FRAGMENTS. The
				// loop runs over the player's array length.
				boolean[] tempB = PlayerInfo.getInstance().getFragments();
				boolean[] b = Init.ALL_CAR.get(carIndex).getFragments();
				for (int i = 0; i < tempB.length; i++) {
					if (b[i]) {
						if (!tempB[i]) {
							k = false;
							break;
						}
						needFragments = true;
					}
				}
				if (k) {
					// When the car needs at least one fragment and all are held, the fragments
					// alone pay for it and gold is not checked.
					if (needFragments) {
						return CAN_BUY.YES_WITH_FRAGMENTS;// 分片已集齐
					}
					// Only a car that needs no fragments reaches the money checks: gold first,
					// then a positive RMB price as the fallback.
					if (hasEnoughGoldToBuy(carIndex)) {

						return CAN_BUY.YES_WITH_GOLD;
					} else {
						if (Init.ALL_CAR.get(carIndex).getPriceRmb() > 0) {
							return CAN_BUY.YES_WITH_MONEY;// 使用 RMB购买
						} else {
							return CAN_BUY.NEED_GOLD;// 没钱
						}
					}

				} else {
					return CAN_BUY.NEED_FRAGMENTS;// 分片不够
				}
			} else {
				return CAN_BUY.NEED_CUPS; // 金杯数不够
			}
		} else {
			return CAN_BUY.ALREADY_HAVE;// 已拥有
		}
	}

	/**
	 * 切换到下一关卡，并判断能否进入
	 * 
	 * @return 0 可以进入；-1 下一张地图未解锁；-2 冠军数不够；-3 不能参加物超所值
	 */
	public static int canGoNextMap() {
		int flag = 0;
		int nextMapId = 0;
		int nextIndexId = 0;
		// Finds the current map and computes the next position. If the current index equals the
		// map's model count, play moves to model 1 of the next map id, wrapping to map 1 after the
		// last. Example: 10 maps, MAP_ID 10, 4 models, index 4 gives map 1, index 1. If MAP_ID is
		// not in ALL_MAP, both values stay 0.
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == PlayerInfo.getInstance().MAP_ID) {
				int currIndexCount = Init.ALL_MAP.get(i).getMapModels().size();
				if (currIndexCount == PlayerInfo.getInstance().MAP_ID_INDEX) {
					if (PlayerInfo.getInstance().MAP_ID == Init.ALL_MAP.size()) {
						// this is end map
						nextMapId = 1;
					} else {
						nextMapId = PlayerInfo.getInstance().MAP_ID + 1;
					}
					nextIndexId = 1;
				} else {
					nextMapId = PlayerInfo.getInstance().MAP_ID;
					nextIndexId = PlayerInfo.getInstance().MAP_ID_INDEX + 1;
				}
				break;
			}
		}
		// The new position is stored before any check, so MAP_ID and MAP_ID_INDEX advance even
		// when the method then returns -1, -2 or -3.
		PlayerInfo.getInstance().MAP_ID = nextMapId;
		PlayerInfo.getInstance().MAP_ID_INDEX = nextIndexId;
		/** 判断是否有下一地图 **/
		if (Util.checkIsHasMap(nextMapId)) {
			if (PlayerInfo.getInstance().getCup() >= returnMapNeedCupNum(nextMapId)) {
				// getMapTime reads the position just written above, so it checks the model being
				// entered, not the one just left.
				if (isGoldRace(nextMapId)
						&& getMapTime(PlayerInfo.getInstance().MAP_ID,
								PlayerInfo.getInstance().MAP_ID_INDEX) != 0) {
					flag = -3;// 不能参加物超所值
				}
			} else {
				flag = -2;// 部分解锁
			}
		} else {
			flag = -1;// 完全退回
		}

		return flag;
	}

	/**
	 * 赛车id到道具id
	 * 
	 * @param id
	 *            赛车id
	 * @return
	 */
	public static int carIdToItemId(int id) {
		// Example: car id 3 maps to item id 104.
		return id + 101;
	}

	public static int carIdToItemIdEnhance(int id) {
		// Example: car id 3 maps to enhanced item id 204.
		return id + 201;
	}

	/**
	 * select_car_car 1-8 图
	 * 
	 * @param index
	 * @return
	 */
	public static int challengeIndexToResImgId(int index) {
		// Index 0 to 7 selects select_car_car1 to select_car_car8. Any other index throws
		// ArrayIndexOutOfBoundsException.
		int[] carResImgIds = { R.drawable.select_car_car1,
				R.drawable.select_car_car2, R.drawable.select_car_car3,
				R.drawable.select_car_car4, R.drawable.select_car_car5,
				R.drawable.select_car_car6, R.drawable.select_car_car7,
				R.drawable.select_car_car8 };
		return carResImgIds[index];
	}

	/**
	 * 判断是不是所有的任务都通过了
	 * 
	 * @return
	 */
	public static boolean checkAllTaskIsSuccess(int mapId, int modelIndex) {
		// Starts at true, so a map that is not in the player's list reports all tasks done.
		// Example: a success array of [5,2,0] has an empty slot and returns false.
		boolean flag = true;
		lable: for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapId) {
				int[] temps = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelIndex - 1).getSuccessTaskId();
				for (int j = 0; j < temps.length; j++) {
					if (temps[j] == 0) {
						flag = false;
						break lable;
					}

				}
				break;
			}
		}
		return flag;
	}

	/**
	 * 判断网络连接情况
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkConnState(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// Connected only when an active network exists and reports isConnected. A null
		// NetworkInfo, for example with no network at all, gives false.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A map counts as unlocked when it has an entry in PlayerInfo.map. mapIsLock is the negation
	 * of this same scan.
	 */
	public static boolean checkIsHasMap(int mapid) {
		boolean flag = false;
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	public static boolean checkStreng(int strengId) {
		boolean flag = false;
		// Strengthen ids 4 and 6 also count as held while the car-5 or car-7 test-drive counter is
		// positive, which matches the car ids hasCar treats the same way. Any other id is searched
		// in the streng list.
		if (strengId == 4
				&& PlayerInfo.getInstance().getCar5TestDrive() > 0) {
			flag = true;
		} else if (strengId == 6
				&& PlayerInfo.getInstance().getCar7TestDrive() > 0) {
			flag = true;
		} else {
			for (int i = 0; i < PlayerInfo.getInstance().streng.size(); i++) {
				if (PlayerInfo.getInstance().streng.get(i) == strengId) {
					flag = true;
					break;
				}

			}
		}
		return flag;
	}

	public static boolean checkTheTaskIsSuccess(int mapId, int modelIndex,
			int taskId) {
		// Linear search of the model's success array. Because 0 marks an empty slot, a taskId of 0
		// returns true whenever any slot is still free.
		boolean flag = false;
		lable: for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapId) {
				int[] temps = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelIndex - 1).getSuccessTaskId();
				for (int j = 0; j < temps.length; j++) {
					if (temps[j] == taskId) {
						flag = true;
						break lable;
					}

				}
				break;
			}
		}
		return flag;
	}

	public static float getAccelerateStreng(int strengId) {

		// Returns 2 when the id is in the streng list and 0 otherwise. Unlike checkStreng, it
		// ignores the test-drive counters.
		for (int i = 0; i < PlayerInfo.getInstance().streng.size(); i++) {
			if (PlayerInfo.getInstance().streng.get(i).intValue() == strengId) {
				return 2;
			}

		}
		return 0;
	}

	/**
	 * 返回某个按钮的暂留动画
	 * 
	 * @return
	 */
	public static Animation getBtnAnimation(Context context) {
		// Loads a new Animation instance from R.anim.btn_anim on every call, so each button can
		// run its own copy.
		Animation anim = AnimationUtils
				.loadAnimation(context, R.anim.btn_anim);// 加载动画文件：
		return anim;
	}

	/**
	 * 得到当前选中车
	 * 
	 * @param mUseCarIndex
	 * @return
	 */
	public static int getCarImg(int mUseCarIndex) {
		int resId;

		// Car index 0 to 7 maps to challenge_car1 to challenge_car8. Any other index throws.
		switch (mUseCarIndex) {
		case 0:
			resId = R.drawable.challenge_car1;
			break;
		case 1:
			resId = R.drawable.challenge_car2;
			break;
		case 2:
			resId = R.drawable.challenge_car3;
			break;
		case 3:
			resId = R.drawable.challenge_car4;
			break;
		case 4:
			resId = R.drawable.challenge_car5;
			break;
		case 5:
			resId = R.drawable.challenge_car6;
			break;
		case 6:
			resId = R.drawable.challenge_car7;
			break;
		case 7:
			resId = R.drawable.challenge_car8;
			break;

		default:
			throw new RuntimeException("not find mUseCarIndex="+mUseCarIndex);
		}
		return resId;

	}

	/**
	 * 获得一级出的车的等级图片 D C B a 等等
	 * 
	 * @param index
	 *            --车的下标
	 * @param EnhancedCar
	 *            是否升级
	 * @return
	 */
	public static int getCarLevelImg(int index, int EnhancedCar) {
		int resId = -1;
		// Cars share a grade image in pairs: 0-1 D, 2-3 C, 4-5 B, 6-7 A. EnhancedCar 0 picks the
		// plain image and any other value picks the _add image. Example: index 5 with EnhancedCar
		// 1 gives challenge_b_add.
		switch (index) {
		case 0:
		case 1:
			resId = EnhancedCar == 0 ? R.drawable.challenge_d2
					: R.drawable.challenge_d_add;
			break;
		case 2:
		case 3:
			resId = EnhancedCar == 0 ? R.drawable.challenge_c2
					: R.drawable.challenge_c_add;
			break;
		case 4:
		case 5:
			resId = EnhancedCar == 0 ? R.drawable.challenge_b2
					: R.drawable.challenge_b_add;
			break;
		case 6:
		case 7:
			resId = EnhancedCar == 0 ? R.drawable.challenge_a2
					: R.drawable.challenge_a_add;
			break;
		default:
			throw new RuntimeException("not find carIndex==" + index);
		}
		return resId;
	}

	/**
	 * 获得二级主界出的车的等级图片 D C B a 等等
	 * 
	 * @param index
	 *            --车的下标
	 * @param EnhancedCar
	 *            是否升级
	 * @return
	 */
	public static int getCarLevel_ChallengeImg(int index, int EnhancedCar) {
		int resId = -1;
		// Uses the same pairing as getCarLevelImg. Only the unenhanced images differ; the enhanced
		// _add images are identical.
		switch (index) {
		case 0:
		case 1:
			resId = EnhancedCar == 0 ? R.drawable.challenge_d
					: R.drawable.challenge_d_add;
			break;
		case 2:
		case 3:
			resId = EnhancedCar == 0 ? R.drawable.challenge_c
					: R.drawable.challenge_c_add;
			break;
		case 4:
		case 5:
			resId = EnhancedCar == 0 ? R.drawable.challenge_b
					: R.drawable.challenge_b_add;
			break;
		case 6:
		case 7:
			resId = EnhancedCar == 0 ? R.drawable.challenge_a
					: R.drawable.challenge_a_add;
			break;
		default:
			throw new RuntimeException("not find carIndex==" + index);
		}
		return resId;
	}

	/**
	 * 控制力强化
	 * 
	 * @return
	 */
	public static float getControlStreng(int streng_id) {
		// Returns 1 when the id is in the streng list and 0 otherwise, with no test-drive
		// shortcut.
		for (int i = 0; i < PlayerInfo.getInstance().streng.size(); i++) {
			if (PlayerInfo.getInstance().streng.get(i).intValue() == streng_id) {
				return 1;
			}

		}
		return 0;
	}

	/**
	 * 返回某地图某关卡指定名次的奖励
	 * 
	 * @param mapId
	 * @param model
	 *            关卡索引
	 * @param ranking
	 *            名次
	 * @return
	 */
	public static int getMapReward(int mapId, int model, int ranking) {
		int reward = 0;
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {

				// Places 1 to 3 read getOne, getTwo or getThree of the 1-based model. Rank 0 and
				// ranks 4 to 7 earn 0, any other ranking throws, and a map id missing from ALL_MAP
				// throws.
				switch (ranking) {
				case 0:
				case 4:
				case 5:
				case 6:
				case 7:
					// 未排名(0)
					// 第四名（4）
					// 第五名（5）
					// 第六名（6）
					// 第七名（7）
					reward = 0;
					break;
				case 1:
					// 第一名（1）
					reward = Init.ALL_MAP.get(i).getMapModels().get(model - 1)
							.getOne();
					break;
				case 2:
					// 第二名（2）
					reward = Init.ALL_MAP.get(i).getMapModels().get(model - 1)
							.getTwo();
					break;
				case 3:
					// 第三名（3）
					reward = Init.ALL_MAP.get(i).getMapModels().get(model - 1)
							.getThree();
					break;

				default:
					throw new RuntimeException("this is error ranking="
							+ ranking);

				}
				return reward;
			}

		}

		throw new RuntimeException("this is error! not find the modelIndex="
				+ model);
	}

	public static long getMapTime(int mapid, int modelIndex) {
		// Returns 0 when the map has no saved entry. getModelTime reads the same value but throws
		// in that case.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				long time = PlayerInfo.getInstance().map.get(i).getModelList()
						.get(modelIndex - 1).getTime();
				return time;
			}
		}
		return 0;
	}

	public static int getMaxPrizeOfCurrentRaces() {
		// Always returns 0, whatever races are loaded.
		return 0;
	}

	public static long getModelTime(int mapid, int modelIndex) {
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				return PlayerInfo.getInstance().map.get(i).getModelList()
						.get(modelIndex - 1).getTime();
			}
		}
		throw new RuntimeException("this is error! not find! mapid=" + mapid);
	}

	/**
	 * 获得玩家道具数量
	 * 
	 * @param itemid
	 *            ==道具id
	 * @return
	 */

	public static int getPlayerItemNum(int itemid) {
		PlayerInfo.Info instance = PlayerInfo.getInstance();
		int num = 0;
		// Item ids 1 to 5 map to missile, mine, defense, speed-up and big counts. Any other id
		// throws.
		switch (itemid) {
		case 1:
			// 导弹
			num = instance.getItemMissile();
			break;
		case 2:
			// 地雷
			num = instance.getItemMine();
			break;
		case 3:
			// 游动防弹罩
			num = instance.getItemDefense();

			break;
		case 4:
			// 加速石
			num = instance.getItemSpeedUp();

			break;
		case 5:
			// 大传值器
			num = instance.getItemBig();

			break;
		default:
			throw new RuntimeException("错误的道具类型: " + itemid);

		}
		return num;
	}

	/**
	 * 得到某张地图中所有模式已经赢得了多少杯
	 * 
	 * @param mapid
	 * @return
	 */
	public static int getPrizeCupInTheMap(int mapid) {
		int i = 0;
		int cup = 0;
		// Adds up the cup value of every recorded nonzero task id across all saved models of the
		// map. Example: a model whose array is [1,3,0] contributes getTaskPrize for task 1 plus
		// task 3. A map missing from the player's list gives 0.
		for (; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				List<ModelSave> ms = PlayerInfo.getInstance().map.get(i)
						.getModelList();
				cup = 0;
				for (int j = 0; j < ms.size(); j++) {
					int[] temp = ms.get(j).getSuccessTaskId();
					for (int k = 0; k < temp.length; k++) {
						if (temp[k] != 0) {
							// The model number passed on comes from the saved ModelSave, not from
							// the loop position, so the saved modelindex must match the 1-based
							// model order in Init.
							cup += getTaskPrize(mapid, ms.get(j)
									.getModelindex(), temp[k]);
						}
					}

				}
				break;
			}
		}
		return cup;

	}

	/**
	 * 得到某关卡中己经赢得的杯数
	 * 
	 * @param mapid
	 * @param modelIndex
	 * @return
	 */
	public static int getPrizeCupInTheModel(int mapid, int modelIndex) {
		int i = 0;
		int cup = 0;
		// Same sum as getPrizeCupInTheMap but for a single 1-based model. It throws if that model
		// index is outside the saved list.
		for (; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapid) {
				int[] temp = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelIndex - 1).getSuccessTaskId();
				cup = 0;
				for (int j = 0; j < temp.length; j++) {
					if (temp[j] != 0) {
						cup += getTaskPrize(mapid, modelIndex, temp[j]);
					}
				}
				break;
			}
		}
		return cup;

	}

	/**
	 * 转速加速
	 * 
	 * @param streng_id
	 * @return
	 */
	public static float getSpeedStreng(int streng_id) {

		for (int i = 0; i < PlayerInfo.getInstance().streng.size(); i++) {
			if (PlayerInfo.getInstance().streng.get(i).intValue() == streng_id) {
				return 2;
			}

		}
		return 0;
	}

	public static String getTaskDes(int mapId, int modelIndex, int index) {
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				// Both the model and the task are 1-based: index 1 reads getAllTasks()[0]. A map
				// id missing from ALL_MAP throws.
				return Init.ALL_MAP.get(i).getMapModels()
						.get(modelIndex - 1).getAllTasks()[index - 1].getDes();

			}
		}
		throw new RuntimeException("this is not find! mapId=" + mapId
				+ ",modelIndex=" + modelIndex + "index = " + index);
	}

	public static int getTaskPrize(int mapId, int modelIndex, int index) {
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				// Cup value of one task, with the same 1-based lookups and the same exception as
				// getTaskDes.
				return Init.ALL_MAP.get(i).getMapModels()
						.get(modelIndex - 1).getAllTasks()[index - 1].getCup();
			}
		}
		throw new RuntimeException("this is not find! mapId=" + mapId
				+ ",modelIndex=" + modelIndex + "index = " + index);
	}

	/**
	 * 某一张地图总共可以赢得多少杯
	 * 
	 * @param mapid
	 * @return
	 */
	public static int getTotalPrizeCupInTheMap(int mapid) {
		int i = 0;
		int total = 0;
		// Sums each MapModel's own getCup, not the per-task cups, and gives 0 when the map id is
		// not in ALL_MAP.
		for (; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapid) {
				List<MapModel> mapModels = Init.ALL_MAP.get(i).getMapModels();
				for (int j = 0; j < mapModels.size(); j++) {
					total += mapModels.get(j).getCup();
				}
				break;
			}
		}
		return total;

	}

	/**
	 * 某关卡下某模式可以赢得多少杯
	 * 
	 * @param mapId
	 * @param modelIndex
	 * @return
	 */
	public static int getTotalPrizeCupInTheModel(int mapId, int modelIndex) {
		int i = 0;
		int total = 0;
		for (; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				Task[] task = Init.ALL_MAP.get(i).getMapModels()
						.get(modelIndex - 1).getAllTasks();
				// A model with no task array counts as a fixed 5 cups. Otherwise the total is the
				// sum of its task cups.
				if (task == null) {
					total = 5;
				} else {
					for (int j = 0; j < task.length; j++) {
						total += task[j].getCup();

					}
				}
				break;
			}
		}
		return total;

	}

	/**
	 * 是否拥有某车
	 * 
	 * @param id
	 * @return
	 */
	public static boolean hasCar(int id) {
		// Owning means bought, or car 4 or 6 while its test-drive counter is positive.
		return isCarBought(id)
				|| (id == 4 && PlayerInfo.getInstance()
						.getCar5TestDrive() > 0)
				|| (id == 6 && PlayerInfo.getInstance()
						.getCar7TestDrive() > 0);
	}

	/**
	 * 是否能用金币购买某车
	 * 
	 * @param carIndex
	 */
	public static boolean hasEnoughGoldToBuy(int carIndex) {
		// The car price is stored in units of 10000 gold. Example: a price of 3 needs at least
		// 30000 gold.
		int price = Init.ALL_CAR.get(carIndex).getPrice() * 10000;
		return PlayerInfo.getInstance().getMoney() >= price;
	}

	/**
	 * 判断carIndex 是否 比otherIndex码力高
	 * 
	 * @param carIndex
	 * @param otherIndex
	 * @return carIndex > otherIndex
	 */
	public static boolean isBetterCar(int carIndex, int otherIndex) {
		// Compares only the indexes, so a higher index always counts as the better car.
		return carIndex > otherIndex;

	}

	public static boolean isCarBought(int id) {
		boolean flag = false;
		// Only cars actually added to PlayerInfo.car count here; test drives do not, unlike
		// hasCar.
		for (int i = 0; i < PlayerInfo.getInstance().car.size(); i++) {
			if (id == PlayerInfo.getInstance().car.get(i).intValue()) {
				flag = true;
				break;
			}

		}
		return flag;
	}

	public static boolean isFileExist(String name, Context context) {

		WLog.d("isFileExist 1");
		// The path is the app's private files directory plus "/" plus name. A null directory
		// returns false instead of building a path.
		File dir = context.getFilesDir();
		WLog.d("isFileExist 2");
		if (dir == null) {
			WLog.d("isFileExist 3");
			return false;
		} else {
			String path = dir.getAbsolutePath() + "/" + name;
			WLog.d("full path: " + path);
			File file = new File(path);
			if (file.exists()) {
				return true;
			}

			return false;
		}

	}

	public static boolean isFirstEntryGoldRace() {
		// Returns the stored guide flag without changing it.
		return PlayerInfo.getInstance().mGoldGuide;
	}

	public static boolean isFirstMap() {
		return PlayerInfo.getInstance().MAP_ID == 1;
	}

	/**
	 * 地图id == n的时候是物质所值
	 * 
	 * @param mapId
	 * @return
	 */
	public static boolean isGoldRace(int mapId) {
		// Maps 2, 6 and 10 are gold races. canGoNextMap uses this to apply its -3 rule.
		return mapId == 2 || mapId == 6 || mapId == 10;
	}

	/**
	 * 判断该地图是否锁定
	 * 
	 * @return true 为地图已锁定
	 */
	public static boolean mapIsLock(int id) {
		// Starts locked and unlocks only when the player's map list holds the id.
		boolean flag = true;
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == id) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	public static int numToImg25(int i) {
		// Digits 0 to 9 map to the 25px images. Anything else returns -1. The other numToImg
		// helpers follow the same rule.
		switch (i) {
		case 0:
			return R.drawable.num_25_px_0;
		case 1:
			return R.drawable.num_25_px_1;
		case 2:
			return R.drawable.num_25_px_2;
		case 3:
			return R.drawable.num_25_px_3;
		case 4:
			return R.drawable.num_25_px_4;
		case 5:
			return R.drawable.num_25_px_5;
		case 6:
			return R.drawable.num_25_px_6;
		case 7:
			return R.drawable.num_25_px_7;
		case 8:
			return R.drawable.num_25_px_8;
		case 9:
			return R.drawable.num_25_px_9;
		}
		return -1;
	}

	public static int numToImg35Red(int i) {
		switch (i) {
		case 0:
			return R.drawable.num_35_px_0_red;
		case 1:
			return R.drawable.num_35_px_1_red;
		case 2:
			return R.drawable.num_35_px_2_red;
		case 3:
			return R.drawable.num_35_px_3_red;
		case 4:
			return R.drawable.num_35_px_4_red;
		case 5:
			return R.drawable.num_35_px_5_red;
		case 6:
			return R.drawable.num_35_px_6_red;
		case 7:
			return R.drawable.num_35_px_7_red;
		case 8:
			return R.drawable.num_35_px_8_red;
		case 9:
			return R.drawable.num_35_px_9_red;
		}
		return -1;
	}

	public static int numToImgGold(int i) {
		switch (i) {
		case 0:
			return R.drawable.gold_num_0;
		case 1:
			return R.drawable.gold_num_1;
		case 2:
			return R.drawable.gold_num_2;
		case 3:
			return R.drawable.gold_num_3;
		case 4:
			return R.drawable.gold_num_4;
		case 5:
			return R.drawable.gold_num_5;
		case 6:
			return R.drawable.gold_num_6;
		case 7:
			return R.drawable.gold_num_7;
		case 8:
			return R.drawable.gold_num_8;
		case 9:
			return R.drawable.gold_num_9;
		}
		return -1;
	}

	public static int numToImgGoldBeiShu(int i) {
		// Both 0 and 1 map to gold_finish_1, because this family has no zero image. A value of 10
		// shown through showNum therefore displays two gold_finish_1 images. Values outside 0 to 9
		// give -1.
		int resId = R.drawable.gold_finish_1;
		switch (i) {
		case 0:
		case 1:
			resId = R.drawable.gold_finish_1;
			break;
		case 2:
			resId = R.drawable.gold_finish_2;
			break;
		case 3:
			resId = R.drawable.gold_finish_3;
			break;
		case 4:
			resId = R.drawable.gold_finish_4;
			break;
		case 5:
			resId = R.drawable.gold_finish_5;
			break;
		case 6:
			resId = R.drawable.gold_finish_6;
			break;
		case 7:
			resId = R.drawable.gold_finish_7;
			break;
		case 8:
			resId = R.drawable.gold_finish_8;
			break;
		case 9:
			resId = R.drawable.gold_finish_9;
			break;
		default:
			resId = -1;
			break;
		}
		return resId;
	}

	public static int numToImgPublic(int i) {
		switch (i) {
		case 0:
			return R.drawable.finish_num_0;
		case 1:
			return R.drawable.finish_num_1;
		case 2:
			return R.drawable.finish_num_2;
		case 3:
			return R.drawable.finish_num_3;
		case 4:
			return R.drawable.finish_num_4;
		case 5:
			return R.drawable.finish_num_5;
		case 6:
			return R.drawable.finish_num_6;
		case 7:
			return R.drawable.finish_num_7;
		case 8:
			return R.drawable.finish_num_8;
		case 9:
			return R.drawable.finish_num_9;
		}
		return -1;
	}

	public static int numToImgYellow(int i) {
		switch (i) {
		case 0:
			return R.drawable.num_yellow_0;
		case 1:
			return R.drawable.num_yellow_1;
		case 2:
			return R.drawable.num_yellow_2;
		case 3:
			return R.drawable.num_yellow_3;
		case 4:
			return R.drawable.num_yellow_4;
		case 5:
			return R.drawable.num_yellow_5;
		case 6:
			return R.drawable.num_yellow_6;
		case 7:
			return R.drawable.num_yellow_7;
		case 8:
			return R.drawable.num_yellow_8;
		case 9:
			return R.drawable.num_yellow_9;
		}
		return -1;
	}

	/** 返回需要打开下一张地图 需要的 冠军数 **/

	public static int returnMapNeedCupNum(int mapId) {
		// Reads the map's door value from ALL_MAP and throws when the id is absent.
		// returnTheMapNeedCupNum does the same lookup.
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				return Init.ALL_MAP.get(i).getDoor();
			}
		}
		throw new RuntimeException("this is error the map is lock! mapId="
				+ mapId);
	}

	/**
	 * 返回地图的排名
	 * 
	 * @param mapId
	 * @param model
	 * @return
	 */
	public static int returnMapRanking(int mapId, int model) {
		// Returns the saved ranking of the 1-based model, or -1 when the player has no entry for
		// the map.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapId) {
				return PlayerInfo.getInstance().map.get(i).getModelList()
						.get(model - 1).getRanking();
			}
		}
		return -1;
	}

	public static int returnScreenType() {
		// Examples: a width of 1080 gives BIG, 720 and 640 give MIDDLE, and 600 gives SMALL.
		if (Constant.screenWidthPx < SCREEN_SIZE_BIG) {
			if (Constant.screenWidthPx < SCREEN_SIZE_BIG
					&& Constant.screenWidthPx >= SCREEN_SIZE_MIDDLE) {
				return SCREEN_SIZE_MIDDLE;
			} else if (Constant.screenWidthPx <= SCREEN_SIZE_MIDDLE) {
				return SCREEN_SIZE_SMALL;
			} else {
				return SCREEN_SIZE_MIDDLE;
			}
		} else {
			return SCREEN_SIZE_BIG;
		}
	}

	/** 返回某张地图 需要的 金牌数 **/

	public static int returnTheMapNeedCupNum(int mapId) {

		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				return Init.ALL_MAP.get(i).getDoor();
			}
		}
		throw new RuntimeException("this is error mapId=" + mapId);
	}

	/**
	 * 显示数字
	 * 
	 * @param group
	 * @param context
	 * @param num
	 * @param imgIndex
	 *            0 25px 1 public 2 yellow 50 gold 51 gold finish
	 * @param para
	 */
	public static void showNum(ViewGroup group, Context context, long num,
			int imgIndex, LinearLayout.LayoutParams para) {
		// Removes the group's old digit views first, so repeated calls replace the number instead
		// of appending to it.
		group.removeAllViews();
		List<Integer> lists = new ArrayList<Integer>();
		// Zero needs its own image because the digit loop below never runs for it. A negative num
		// adds nothing, so the group is left empty.
		if (num == 0) {
			switch (imgIndex) {
			case NUM_IMG_25_PX:
				lists.add(numToImg25(0));
				break;
			case PUBLIC_NUM_IMG:
				lists.add(numToImgPublic(0));
				break;
			case NUM_IMG_YELLOW:
				lists.add(numToImgYellow(0));
				break;
			case GAME_GOLD_NUM:
				lists.add(numToImgGold(0));
				break;
			case GOLD_FINISH_BEISHU:
				lists.add(numToImgGoldBeiShu(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + imgIndex);
			}
		}
		// Collects the digits lowest first. Example: 305 gives the list [5,0,3].
		while (num > 0) {
			switch (imgIndex) {
			case NUM_IMG_25_PX:
				lists.add(numToImg25((int) num % 10));
				break;
			case PUBLIC_NUM_IMG:
				lists.add(numToImgPublic((int) num % 10));
				break;
			case NUM_IMG_YELLOW:
				lists.add(numToImgYellow((int) num % 10));
				break;
			case GAME_GOLD_NUM:
				lists.add(numToImgGold((int) num % 10));
				break;
			case GOLD_FINISH_BEISHU:
				lists.add(numToImgGoldBeiShu((int) num % 10));
				break;
			default:
				throw new RuntimeException("没有该类型");

			}
			num = num / 10;
		}
		// Walks the list backwards, so 305 is added as the views 3, 0, 5. The layout params are
		// applied only when para is non-null.
		for (int i = lists.size() - 1; i >= 0; i--) {
			ImageView img = new ImageView2(context);
			img.setBackgroundResource(lists.get(i));
			if (para != null) {
				img.setLayoutParams(para);
			}
			group.addView(img);

		}
	}

	public static void showNumFixLength(ViewGroup group, Context context,
			int length, long num, int imgIndex) {
		// 清空之前的 的添加的图片
		group.removeAllViews();
		// Builds the list the same way as showNum. This method uses plain ImageView and applies no
		// layout params.
		List<Integer> lists = new ArrayList<Integer>();

		if (num == 0) {
			switch (imgIndex) {
			case NUM_IMG_25_PX:
				lists.add(numToImg25(0));
				break;
			case PUBLIC_NUM_IMG:
				lists.add(numToImgPublic(0));
				break;
			case NUM_IMG_YELLOW:
				lists.add(numToImgYellow(0));
				break;
			case GAME_GOLD_NUM:
				lists.add(numToImgGold(0));
				break;
			case GOLD_FINISH_BEISHU:
				lists.add(numToImgGoldBeiShu(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + imgIndex);
			}
		}
		while (num > 0) {
			switch (imgIndex) {
			case NUM_IMG_25_PX:
				lists.add(numToImg25((int) num % 10));
				break;
			case PUBLIC_NUM_IMG:
				lists.add(numToImgPublic((int) num % 10));
				break;
			case NUM_IMG_YELLOW:
				lists.add(numToImgYellow((int) num % 10));
				break;
			case GAME_GOLD_NUM:
				lists.add(numToImgGold((int) num % 10));
				break;
			case GOLD_FINISH_BEISHU:
				lists.add(numToImgGoldBeiShu((int) num % 10));
				break;
			default:
				throw new RuntimeException("没有该类型");

			}
			num = num / 10;
		}

		// Example: length 4 and num 37 give [7,3] padded to [7,3,0,0], shown as 0037. When the
		// number has more digits than length, remain is negative, no padding is added and every
		// digit is still shown.
		int remain = length - lists.size();
		for (int j = 0; j < remain; j++) {

			switch (imgIndex) {
			case NUM_IMG_25_PX:
				lists.add(numToImg25(0));
				break;
			case PUBLIC_NUM_IMG:
				lists.add(numToImgPublic(0));
				break;
			case NUM_IMG_YELLOW:
				lists.add(numToImgYellow(0));
				break;
			case GAME_GOLD_NUM:
				lists.add(numToImgGold(0));
				break;
			case GOLD_FINISH_BEISHU:
				lists.add(numToImgGoldBeiShu(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + imgIndex);
			}
		}

		// The loop walks lists from the end. The padding zeros appended at the end therefore come
		// out first.
		for (int i = lists.size() - 1; i >= 0; i--) {
			ImageView img = new ImageView(context);
			img.setBackgroundResource(lists.get(i));

			if (i == 0) {
				group.addView(img);
			} else {
				group.addView(img);
			}
		}
	}

	/**
	 * 显示时间
	 * 
	 * @param m
	 * @param m1
	 * @param s
	 * @param s1
	 * @param time
	 *            =毫秒
	 * @param imgIndex
	 *            0 25px 1 public 2 yellow
	 */
	public static void showTime(View m, View m1, View s, View s1, long time,
			int imgIndex) {

		// time is in milliseconds and is shown as MM:SS. Example: 125000 ms gives 125 s, shown as
		// 0,2 : 0,5. From 100 minutes on, higher/60/10 goes past 9 and that digit lookup returns
		// -1.
		int higher = (int) (time / 1000);
		switch (imgIndex) {
		case NUM_IMG_25_PX:
			m.setBackgroundResource(numToImg25(higher / 60 / 10));
			m1.setBackgroundResource(numToImg25(higher / 60 % 10));
			s.setBackgroundResource(numToImg25(higher % 60 / 10));
			s1.setBackgroundResource(numToImg25(higher % 60 % 10));
			break;
		case PUBLIC_NUM_IMG:
			m.setBackgroundResource(numToImgPublic(higher / 60 / 10));
			m1.setBackgroundResource(numToImgPublic(higher / 60 % 10));
			s.setBackgroundResource(numToImgPublic(higher % 60 / 10));
			s1.setBackgroundResource(numToImgPublic(higher % 60 % 10));
			break;
		case NUM_IMG_YELLOW:
			m.setBackgroundResource(numToImgYellow(higher / 60 / 10));
			m1.setBackgroundResource(numToImgYellow(higher / 60 % 10));
			s.setBackgroundResource(numToImgYellow(higher % 60 / 10));
			s1.setBackgroundResource(numToImgYellow(higher % 60 % 10));
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgIndex);
		}

	}

	/**
	 * 显示时间
	 * 
	 * @param m
	 * @param m1
	 * @param s
	 * @param s1
	 * @param ms
	 * @param ms1
	 * @param time
	 * @param imgIndex
	 *            0 25px 1 public 2 yellow 7 red
	 */
	public static void showTime(View m, View m1, View s, View s1, View ms,
			View ms1, long time, int imgIndex) {
		// less is the millisecond remainder, and ms/ms1 show its hundreds and tens digits.
		// Example: 83456 ms gives higher 83 and less 456, shown as 01:23 with 4 and 5.
		int higher = (int) time / 1000;

		int less = (int) time % 1000;

		switch (imgIndex) {
		case NUM_IMG_25_PX:
			m.setBackgroundResource(numToImg25(higher / 60 / 10));
			m1.setBackgroundResource(numToImg25(higher / 60 % 10));
			s.setBackgroundResource(numToImg25(higher % 60 / 10));
			s1.setBackgroundResource(numToImg25(higher % 60 % 10));
			ms.setBackgroundResource(numToImg25(less / 10 / 10));
			ms1.setBackgroundResource(numToImg25(less / 10 % 10));
			break;
		case PUBLIC_NUM_IMG:
			m.setBackgroundResource(numToImgPublic(higher / 60 / 10));
			m1.setBackgroundResource(numToImgPublic(higher / 60 % 10));
			s.setBackgroundResource(numToImgPublic(higher % 60 / 10));
			s1.setBackgroundResource(numToImgPublic(higher % 60 % 10));
			ms.setBackgroundResource(numToImgPublic(less / 10 / 10));
			ms1.setBackgroundResource(numToImgPublic(less / 10 % 10));
			break;
		case NUM_IMG_YELLOW:
			m.setBackgroundResource(numToImgYellow(higher / 60 / 10));
			m1.setBackgroundResource(numToImgYellow(higher / 60 % 10));
			s.setBackgroundResource(numToImgYellow(higher % 60 / 10));
			s1.setBackgroundResource(numToImgYellow(higher % 60 % 10));
			ms.setBackgroundResource(numToImgYellow(less / 10 / 10));
			ms1.setBackgroundResource(numToImgYellow(less / 10 % 10));
			break;
		case NUM_RED:
			m.setBackgroundResource(numToImg35Red(higher / 60 / 10));
			m1.setBackgroundResource(numToImg35Red(higher / 60 % 10));
			s.setBackgroundResource(numToImg35Red(higher % 60 / 10));
			s1.setBackgroundResource(numToImg35Red(higher % 60 % 10));
			ms.setBackgroundResource(numToImg35Red(less / 10 / 10));
			ms1.setBackgroundResource(numToImg35Red(less / 10 % 10));
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgIndex);
		}

	}

	/**
	 * 返回赛车人性
	 * 
	 * @param atttype
	 * @return
	 */
	public static int specialAttrToNormalResImgId(int atttype) {
		int resId = -1;
		// Attribute types 30 to 34 map to the fair, crazy, angry, cool and greedy award images.
		// Any other type gives -1.
		switch (atttype) {
		case 30:
			resId = R.drawable.award_fair;// 公平
			break;
		case 31:
			resId = R.drawable.award_crazy;// 疯狂
			break;
		case 32:
			resId = R.drawable.award_angry;// 暴躁
			break;
		case 33:
			resId = R.drawable.award_cool;// 冷静
			break;
		case 34:
			resId = R.drawable.award_greedy;// 贪婪
			break;

		default:
			resId = -1;
			break;
		}
		return resId;
	}

	public static int specialAttrToSmallResImgId(int attType) {
		int resId = -1;
		// Uses the same 30 to 34 mapping as specialAttrToNormalResImgId but with the small images.
		switch (attType) {
		case 30:
			resId = R.drawable.award_fair_small;// 公平
			break;
		case 31:
			resId = R.drawable.award_crazy_small;// 疯狂
			break;
		case 32:
			resId = R.drawable.award_angry_small;// 暴躁
			break;
		case 33:
			resId = R.drawable.award_cool_small;// 冷静
			break;
		case 34:
			resId = R.drawable.award_greed_small;// 贪婪
			break;

		default:
			resId = -1;
			break;
		}
		return resId;
	}

	public static void startActivity(Activity context, Class< ? > cls) {
		// The Intent is built with the application context but started from the given Activity.
		Intent go_to = new Intent(context.getApplicationContext(), cls);
		context.startActivity(go_to);
	}

	/**
	 * 返回某关卡下某模式的任务是否完成成功 true:成功
	 * 
	 * @param mapId
	 * @param modelIndex
	 * @param index
	 * @return
	 */
	public static boolean taskIsSuccess(int mapId, int modelIndex, int index) {
		// Uses the same search as checkTheTaskIsSuccess: true when index appears in the model's
		// success array, including index 0 while any slot is empty.
		boolean flag = false;
		lable: for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapId) {
				int[] temp = PlayerInfo.getInstance().map.get(i)
						.getModelList().get(modelIndex - 1).getSuccessTaskId();
				for (int j = 0; j < temp.length; j++) {
					if (temp[j] == index) {
						flag = true;
						break lable;
					}
				}
				break;
			}
		}
		return flag;
	}

	public static boolean theMaphasTask() {
		// Returns false only when the current model of the current map has a null task array. If
		// MAP_ID is not in ALL_MAP, the loop ends and the result is true.
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == PlayerInfo.getInstance().MAP_ID) {
				if (Init.ALL_MAP.get(i).getMapModels()
						.get(PlayerInfo.getInstance().MAP_ID_INDEX - 1)
						.getAllTasks() == null) {
					return false;
				}
				break;
			}
		}
		return true;
	}

	public static String timeToString(long time) {

		// Milliseconds are truncated to whole seconds, and any value over 3600 s is capped at
		// 3599. Exactly 3600 s gives "60 : 0". Parts are not zero-padded: 65000 ms gives "1 : 5".
		long seconds = (long) (1e-3 * time);

		if (seconds > 3600) {
			seconds = 3599l;
		}

		long m = seconds / 60l;
		long s = seconds % 60l;

		String result = m + " : " + s;
		return result;
	}

	public static void unLockAllCars() {

		// Adds each car id the player does not yet own. Because hasCar counts test drives, cars 4
		// and 6 are not added while their test-drive counters are positive.
		for (int i = 0; i < Init.ALL_CAR.size(); i++) {
			int id = Init.ALL_CAR.get(i).getId();
			if (!hasCar(id)) {
				PlayerInfo.getInstance().car.add(id);
			}

		}

	}

	public static void unLockAllMap() {
		// Runs only when the player has fewer or more map entries than ALL_MAP. Each missing map
		// gets a MapSave with one ModelSave per model, keyed by the MapModel id.
		if (PlayerInfo.getInstance().map.size() != Init.ALL_MAP.size()) {
			for (int i = 0; i < Init.ALL_MAP.size(); i++) {
				if (!checkIsHasMap(Init.ALL_MAP.get(i).getId())) {
					// 如果不存在 就加入该地图
					MapSave tempMap = new MapSave();
					tempMap.setMapid(Init.ALL_MAP.get(i).getId());
					List<ModelSave> modellist = new ArrayList<ModelSave>();
					for (int k = 0; k < Init.ALL_MAP.get(i).getMapModels()
							.size(); k++) {
						ModelSave tempmodel = new ModelSave();
						tempmodel.setModelindex(Init.ALL_MAP.get(i)
								.getMapModels().get(k).getId());
						// A new int[3] starts as all zeros, meaning no task completed.
						// addSuccessfulTask later fills these three slots.
						int[] taskid = new int[3];
						tempmodel.setSuccessTaskId(taskid);
						modellist.add(tempmodel);
					}
					tempMap.setModelList(modellist);
					PlayerInfo.getInstance().map.add(tempMap);
				}
			}

		}

	}

	public static void unLockTheCars(int carid) {
		// Appends the id with no ownership check, so calling it for a car already in the list adds
		// the id a second time.
		PlayerInfo.getInstance().car.add(carid);
	}

	public static void updateMapTime(int mapId, int model, long time) {
		// Stores the time for the 1-based model of the first matching map. If the map has no saved
		// entry, nothing is written.
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			if (PlayerInfo.getInstance().map.get(i).getMapid() == mapId) {
				PlayerInfo.getInstance().map.get(i).getModelList()
						.get(model - 1).setTime(time);
				break;
			}
		}
	}

	public static void updateSpaecialCarAttribute(ImageView iconImg,
			TextView attdes, TextView desc, int carIndexCount) {

		// All three views are made visible first, so a value with no matching case leaves them
		// visible with whatever text and icon they already had.
		iconImg.setVisibility(View.VISIBLE);
		attdes.setVisibility(View.VISIBLE);
		desc.setVisibility(View.VISIBLE);

		// Cars 0, 1, 3 and 4 have no special attribute, so all three views are hidden. For 2, 5, 6
		// and 7 the car index itself is passed to checkStreng as the strengthen id. Held shows the
		// white text with the colour icon and hides desc. Not held shows the gray icon with
		// 0xffb0b0b0 text and keeps desc visible.
		switch (carIndexCount) {
		case 0:
		case 1:
		case 3:
		case 4:
			iconImg.setVisibility(View.INVISIBLE);
			attdes.setVisibility(View.INVISIBLE);
			desc.setVisibility(View.INVISIBLE);
			break;
		case 2:
			attdes.setText("特性：单机比赛获胜金币翻倍");
			if (Util.checkStreng(2)) {
				iconImg.setBackgroundResource(R.drawable.attribute_bless);
				attdes.setTextColor(0xffffffff);
				desc.setVisibility(View.INVISIBLE);
			} else {
				iconImg.setBackgroundResource(R.drawable.attribute_bless_gray);
				attdes.setTextColor(0xffb0b0b0);
			}

			break;
		case 5:
			attdes.setText("特性：使用幻影雷霆后所有道具+1");
			if (Util.checkStreng(5)) {
				iconImg.setBackgroundResource(R.drawable.attribute_supply);
				attdes.setTextColor(0xffffffff);
				desc.setVisibility(View.INVISIBLE);
			} else {
				iconImg.setBackgroundResource(R.drawable.attribute_supply_gray);
				attdes.setTextColor(0xffb0b0b0);
			}

			break;
		case 6:
			attdes.setText("特性：被命中后获得1个加速道具");
			// checkStreng(6) is also true while the car-7 test-drive counter is positive, so this
			// attribute appears unlocked during that test drive.
			if (Util.checkStreng(6)) {
				iconImg.setBackgroundResource(R.drawable.attribute_concentrate);
				attdes.setTextColor(0xffffffff);
				desc.setVisibility(View.INVISIBLE);
			} else {
				iconImg.setBackgroundResource(R.drawable.attribute_concentrate_gray);
				attdes.setTextColor(0xffb0b0b0);
			}

			break;
		case 7:
			attdes.setText("特性：比赛中可以免费使用1次幻影雷霆");
			if (Util.checkStreng(7)) {
				iconImg.setBackgroundResource(R.drawable.attribute_miracle);
				attdes.setTextColor(0xffffffff);
				desc.setVisibility(View.INVISIBLE);
			} else {
				iconImg.setBackgroundResource(R.drawable.attribute_miracle_gray);
				attdes.setTextColor(0xffb0b0b0);
			}
			break;

		default:
			break;
		}

	}

}
