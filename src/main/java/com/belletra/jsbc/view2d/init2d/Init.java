/*
 * Loads the game's fixed tables and the player's progress, and writes that progress back. ReadCar,
 * ReadMap and readShop walk XML assets with a pull parser and fill the shared static lists
 * ALL_CAR, ALL_MAP and ALL_SHOP_ITEMS; each list is replaced when its parser reports the document
 * start. Player data has two sources: loadFromAssetsFile builds a starting Info from the player
 * XML asset, and loadFromSavedFile reads back what save wrote. save serializes an Info with Java
 * serialization, Base64-encodes the bytes and writes them after a version int. load and reload
 * pass the rest to PlayerInfo.
 */
package com.belletra.jsbc.view2d.init2d;

import android.content.Context;
import android.util.Base64;
import android.util.Xml;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.view2d.init2d.PlayerInfo.Info;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.task.Task;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Init {
	/**
	 * Format number written as a leading int before the encoded data by both save methods.
	 */
	public static final int VERSION=4;
	
	
	public static final String	RECORD_PLAYINFO_FILE	= "record/player.xml";
	/**
	 * File name in the app's private storage, used with openFileOutput and openFileInput rather
	 * than as an asset path like the others.
	 */
	public static final String	RECORD_SAVING_FILE		= "playerData";
	public static final String	RECORD_CAR_FILE			= "record/car.xml";
	public static final String	RECORD_MAP_FILE			= "record/map.xml";
	public static final String	RECORD_SHOP_FILE		= "record/shop.xml";
	/**
	 * Filled by ReadCar, ReadMap and readShop; each stays null until its reader has run.
	 */
	public static List<Car>				ALL_CAR;
	public static List<ShopItem>		ALL_SHOP_ITEMS;
	public static List<Map>				ALL_MAP;
	
	public static boolean DontPauseBGMusic = false;

	/**
	 * Destroys the current PlayerInfo singleton, then creates it again through load.
	 */
	public static void reload(Context ctext) {
		PlayerInfo.destroy();
		load(ctext);
	}

	public static void load(Context context) {
		PlayerInfo.createSingleton(context);
	}

	/**保存游戏数据*/
	public static void save(Context context, Info info) {
		// Serializes the object returned by createInstanceForSave, not info itself, then
		// Base64-encodes it and writes the version int followed by the encoded text.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(info.createInstanceForSave());
			byte[] infoBytes = bos.toByteArray();
			infoBytes = Base64.encode(infoBytes, Base64.DEFAULT);
			// MODE_PRIVATE without MODE_APPEND replaces any earlier save file instead of adding to
			// it.
			FileOutputStream fos = context.openFileOutput(RECORD_SAVING_FILE, Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			// Closing dos also closes fos; the finally closes fos again so the file handle is
			// released even when a write throws.
			try {
				dos.writeInt(VERSION);
				dos.write(infoBytes);
				dos.close();
			} finally {
				fos.close();
			}
			oos.close();
			bos.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**保存游戏数据*/
	public static void save(Context context) {
		// Same steps as the overload above, but the data comes from the PlayerInfo singleton that
		// load creates. On failure the stack trace is printed and the RuntimeException thrown does
		// not carry the cause.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(PlayerInfo.getInstance().createInstanceForSave());
			byte[] infoBytes = bos.toByteArray();
			infoBytes = Base64.encode(infoBytes, Base64.DEFAULT);
			FileOutputStream fos = context.openFileOutput(RECORD_SAVING_FILE, Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			try {
				dos.writeInt(VERSION);
				dos.write(infoBytes);
				dos.close();
			} finally {
				fos.close();
			}
			oos.close();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("this is erro");
		}
	}

	/**读取汽车信息*/
	public static void ReadCar(Context context) {
		InputStream inputStream = null;
		// Each car element opens a new Car, its child elements set fields, and the closing car tag
		// appends it to ALL_CAR.
		try {
			inputStream = context.getAssets().open(RECORD_CAR_FILE);
			Car tempCar = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int eventType;
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so each call starts from a new list and
					// cars from an earlier call are not kept.
					ALL_CAR = new ArrayList<Car>();
					break;
				case XmlPullParser.START_TAG:
					// Not chained to the else-if below, so a car tag creates the object and then
					// runs through the field checks, none of which match it.
					if ("car".equals(parser.getName())) {
						tempCar = new Car();
					}

					// Field tags must sit inside a car element, because they write to tempCar.
					if ("id".equals(parser.getName())) {
						tempCar.setId(Integer.parseInt(parser.nextText()));
					} else if ("img".equals(parser.getName())) {
						// Looks the text up as a drawable resource name; getIdentifier returns 0
						// when no drawable has that name.
						int id = context.getResources().getIdentifier(parser.nextText(), "drawable", context.getPackageName());
						tempCar.setImg(id);
					} else if ("max_speed".equals(parser.getName())) {
						tempCar.setMax_speed(Float.parseFloat(parser.nextText()));
					} else if ("acceleration".equals(parser.getName())) {
						tempCar.setAcceleration(Float.parseFloat(parser.nextText()));
					} else if ("control".equals(parser.getName())) {
						tempCar.setControl(Float.parseFloat(parser.nextText()));
					} else if ("price".equals(parser.getName())) {
						tempCar.setPrice(Integer.parseInt(parser.nextText()));
					} else if ("name".equals(parser.getName())) {
						// The name is also resolved as a drawable, so the car's name is stored as
						// an image resource id.
						int id = context.getResources().getIdentifier(parser.nextText(), "drawable", context.getPackageName());
						tempCar.setName(id);
					} else if ("unlock_cups".equals(parser.getName())) {
						tempCar.setUnlockCups(Integer.parseInt(parser.nextText()));
					} else if ("price_rmb".equals(parser.getName())) {
						tempCar.setPriceRmb(Integer.parseInt(parser.nextText()));
					} else if ("enhance_price".equals(parser.getName())) {
						tempCar.setEnhancePrice(Integer.parseInt(parser.nextText()));
					} else if ("enhance_rmb".equals(parser.getName())) {
						tempCar.setEnhanceRmb(Integer.parseInt(parser.nextText()));
					} else if ("power".equals(parser.getName())) {
						tempCar.setPower(Integer.parseInt(parser.nextText()));
					} else if ("power_enchanced".equals(parser.getName())) {
						tempCar.setPowerEnchanced(Integer.parseInt(parser.nextText()));
					} else if ("fragment".equals(parser.getName())) {
						// Fragment numbers in the XML count from 1 and setFragment takes them
						// 0-based: a value of 3 marks index 2.
						tempCar.setFragment(Integer.parseInt(parser.nextText()) - 1, true);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("car".equals(parser.getName())) {
						ALL_CAR.add(tempCar);
						tempCar = null;
					}
					break;
				default:
					break;
				}
				// nextText leaves the parser on the field's END_TAG, so next() moves past it and
				// only car end tags reach the END_TAG case.
				eventType = parser.next();
			}
			inputStream.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**读取地图信息*/
	public static void ReadMap(Context context) {
		InputStream inputStream = null;
		// Builds a three-level tree: map elements hold model elements, and each model holds a
		// tasks block of task elements.
		try {
			inputStream = context.getAssets().open(RECORD_MAP_FILE);

			Map tempMap = null;
			MapModel tempMapModel = null;
			Task tempTask = null;
			// mapId and mapModelId keep the ids of the enclosing map and model, so each task can
			// be tagged with both.
			int mapId = 0, mapModelId = 0;
			Task[] tempTaskArray = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			int tasknum = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ALL_MAP = new ArrayList<Map>();
					break;
				case XmlPullParser.START_TAG:
					if ("map".equals(parser.getName())) {
						tempMap = new Map();
						// The id comes from the tag's first attribute, whatever that attribute is
						// named.
						mapId = Integer.parseInt(parser.getAttributeValue(0));
						tempMap.setId(mapId);
					} else if ("name".equals(parser.getName())) {
						int id = context.getResources().getIdentifier(parser.nextText(), "drawable", context.getPackageName());
						tempMap.setNameImg(id);
					} else if ("rewordgold".equals(parser.getName())) {
						tempMap.setRewordGold(Integer.parseInt(parser.nextText()));
					} else if ("rewordfrag".equals(parser.getName())) {
						tempMap.setRewordFrag(Integer.parseInt(parser.nextText()));
					} else if ("rewordMissile".equals(parser.getName())) {
						tempMap.setRewordMissile(Integer.parseInt(parser.nextText()));
					} else if ("rewordMine".equals(parser.getName())) {
						tempMap.setRewordMine(Integer.parseInt(parser.nextText()));
					} else if ("rewordDefense".equals(parser.getName())) {
						tempMap.setRewordDefense(Integer.parseInt(parser.nextText()));
					} else if ("rewordSpeedup".equals(parser.getName())) {
						tempMap.setRewordSpeedup(Integer.parseInt(parser.nextText()));
					} else if ("rewordBigBomb".equals(parser.getName())) {
						tempMap.setRewordBigBomb(Integer.parseInt(parser.nextText()));
					} else if ("rewordOil".equals(parser.getName())) {
						tempMap.setRewordOil(Integer.parseInt(parser.nextText()));
					} else if ("door".equals(parser.getName())) {
						tempMap.setDoor(Integer.parseInt(parser.nextText()));
					} else if ("model".equals(parser.getName())) {
						tempMapModel = new MapModel();
						mapModelId = Integer.parseInt(parser.getAttributeValue(0));
						tempMapModel.setId(mapModelId);
					} else if ("type".equals(parser.getName())) {
						tempMapModel.setType(Integer.parseInt(parser.nextText()));
					} else if ("img".equals(parser.getName())) {
						int id = context.getResources().getIdentifier(parser.nextText(), "drawable", context.getPackageName());
						tempMapModel.setModelImg(id);
					} else if ("pos".equals(parser.getName())) {
						tempMapModel.setPos(Integer.parseInt(parser.nextText()));
					} else if ("one".equals(parser.getName())) {
						tempMapModel.setOne(Integer.parseInt(parser.nextText()));
					} else if ("two".equals(parser.getName())) {
						tempMapModel.setTwo(Integer.parseInt(parser.nextText()));
					} else if ("three".equals(parser.getName())) {
						tempMapModel.setThree(Integer.parseInt(parser.nextText()));
					} else if ("cup".equals(parser.getName())) {
						tempMapModel.setCup(Integer.parseInt(parser.nextText()));
					} else if ("tasks".equals(parser.getName())) {
						// Three slots per tasks block; a fourth task element throws
						// ArrayIndexOutOfBoundsException, which ends the load as a
						// RuntimeException.
						tempTaskArray = new Task[3];
						tasknum = 0;
					} else if ("task".equals(parser.getName())) {
						tempTask = new Task();
						// Links the task to the map and model ids read from the enclosing tags.
						tempTask.setMapid(mapId);
						tempTask.setModelindex(mapModelId);
						tempTask.setId(Integer.parseInt(parser.getAttributeValue(0)));
					} else if ("tasktype".equals(parser.getName())) {
						tempTask.setType(Integer.parseInt(parser.nextText()));
					} else if ("subtype".equals(parser.getName())) {
						tempTask.setSubType(Integer.parseInt(parser.nextText()));
					} else if ("des".equals(parser.getName())) {
						tempTask.setDes(parser.nextText());
					} else if ("param".equals(parser.getName())) {
						tempTask.setParam(Integer.parseInt(parser.nextText()));
					} else if ("prize".equals(parser.getName())) {
						// The prize tag sets the task's cup value.
						tempTask.setCup(Integer.parseInt(parser.nextText()));
					} else if ("taskname".equals(parser.getName())) {
						tempTask.setName(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("task".equals(parser.getName())) {
						// Slots fill in document order; with fewer than three tasks the remaining
						// entries stay null.
						tempTaskArray[tasknum] = tempTask;
						tasknum++;
						tempTask = null;
					}
					if ("tasks".equals(parser.getName())) {
						tempMapModel.setAllTasks(tempTaskArray);
						tempTaskArray = null;
					}
					if ("model".equals(parser.getName())) {
						// The model list is created on the first model of each map, so a map with
						// no models keeps getMapModels() null.
						if (tempMap.getMapModels() == null) {
							tempMap.setMapModels(new ArrayList<MapModel>());
						}
						tempMap.getMapModels().add(tempMapModel);
					}
					if ("map".equals(parser.getName())) {
						ALL_MAP.add(tempMap);
						tempMap = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			inputStream.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**读取商店信息*/
	public static void readShop(Context context) {
		InputStream inputStream = null;

		try {
			inputStream = context.getAssets().open(RECORD_SHOP_FILE);

			ShopItem tempItem = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ALL_SHOP_ITEMS = new ArrayList<ShopItem>();
					break;
				case XmlPullParser.START_TAG:
					// Like ReadCar, the item tag then runs through the field checks below without
					// matching any.
					if ("item".equals(parser.getName())) {
						tempItem = new ShopItem();
					}

					if ("name".equals(parser.getName())) {
						tempItem.setName(parser.nextText());
					} else if ("missle".equals(parser.getName())) {
						tempItem.setMissle(Integer.parseInt(parser.nextText()));
					} else if ("mine".equals(parser.getName())) {
						tempItem.setMine(Integer.parseInt(parser.nextText()));
					} else if ("speedup".equals(parser.getName())) {
						tempItem.setSpeedup(Integer.parseInt(parser.nextText()));
					} else if ("defense".equals(parser.getName())) {
						tempItem.setDefense(Integer.parseInt(parser.nextText()));
					} else if ("big".equals(parser.getName())) {
						tempItem.setBig(Integer.parseInt(parser.nextText()));
					} else if ("cost_gold".equals(parser.getName())) {
						tempItem.setCostGold(Integer.parseInt(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("item".equals(parser.getName())) {
						ALL_SHOP_ITEMS.add(tempItem);
						tempItem = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}

			inputStream.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Compares the current tag with the name of every skill index in the skill tree. On a match it
	 * reads the tag's text as that skill's level and returns true; otherwise it returns false
	 * without moving the parser.
	 */
	private static boolean parseSkillLv(XmlPullParser parser, Info info) throws NumberFormatException,
			XmlPullParserException, IOException {
		boolean isBuy = false;
		String name = parser.getName();
		int[] allSkillType = info.skillTree.getAllSkillIndex();
		for (int i = 0; i < allSkillType.length; i++) {
			int skillType = allSkillType[i];
			if (parser.getName().equals(Skill.getSkillName(skillType))) {
				info.skillTree.setSkillLv(skillType, Integer.parseInt(parser.nextText()));
				ZLog.d("gold", "技能 - " + name + ": " + info.skillTree.getSkillLV(skillType));
				isBuy = true;
				// Stops at the first match, so if two skill indexes share a name only the first
				// gets the level.
				break;
			}
		}
		return isBuy;
	}

	/**从assets/record/player.xml读取 新手游戏数据*/
	public static Info loadFromAssetsFile(Context context) {
		// Starts from a new Info, so fields the asset leaves out keep the values Info's
		// constructor gives them.
		Info result = new Info();
		try {
			InputStream raw = context.getAssets().open(RECORD_PLAYINFO_FILE);
			readPlayerInfo(raw, result);
			raw.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result;
	}

	/**读取PlayerInfo数据*/
	private static void readPlayerInfo(InputStream inputStream, Info result) throws Exception {
		// Reads flat player fields plus nested map and model blocks into result. Tags are tested
		// in order, and one that matches none of the named tags is passed to parseSkillLv.
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "utf-8");
		int eventType = parser.getEventType();
		MapSave tempMap = null;
		ModelSave tempMapModel = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The three lists are created at the document start, so car, streng and map tags
				// always have a list to add to.
				result.car = new ArrayList<Integer>();
				result.map = new ArrayList<MapSave>();
				result.streng = new ArrayList<Integer>();
				break;
			case XmlPullParser.START_TAG:
				String parserName = parser.getName();
				Debug.assertNotNull(parserName);

				if ("money".equals(parserName)) {
					result.setMoney(Integer.parseInt(parser.nextText()));
				} else if ("cup".equals(parserName)) {
					result.setCup(Integer.parseInt(parser.nextText()));
				} else if ("buynewplayergift".equals(parserName)) {
					result.setBuyNewPlayerGift(Integer.parseInt(parser.nextText()));
				} else if ("speed".equals(parserName)) {
					result.setItemSpeedUp(Integer.parseInt(parser.nextText()));
				} else if ("missile".equals(parser.getName())) {
					result.setItemMissile(Integer.parseInt(parser.nextText()));
				} else if ("mine".equals(parser.getName())) {
					result.setItemMine(Integer.parseInt(parser.nextText()));
				} else if ("defense".equals(parser.getName())) {
					result.setItemDefense(Integer.parseInt(parser.nextText()));
				} else if ("bomb".equals(parser.getName())) {
					result.setItemBig(Integer.parseInt(parser.nextText()));
				} else if ("double".equals(parser.getName())) {
					result.setDouble(Integer.parseInt(parser.nextText()));
				} else if ("attrace".equals(parser.getName())) {
					result.setAttrace(Integer.parseInt(parser.nextText()));
				} else if ("nitrogen".equals(parser.getName())) {
					result.setNitrogen(Integer.parseInt(parser.nextText()));
				} else if ("overtime".equals(parser.getName())) {
					result.setOverTime(Integer.parseInt(parser.nextText()));
				}
				/**读取汽车信息*/
				else if ("car".equals(parser.getName())) {
					// Each car tag adds one id, so owned cars are listed as repeated car elements.
					result.car.add(Integer.parseInt(parser.nextText()));
				}
				/**读取汽车强化*/
				else if ("streng".equals(parser.getName())) {
					result.streng.add(Integer.parseInt(parser.nextText()));
				}
				/**读取地图信息*/
				else if ("map".equals(parser.getName())) {
					tempMap = new MapSave();
					// The map id is read from the tag's first attribute.
					tempMap.setMapid(Integer.parseInt(parser.getAttributeValue(0)));
					tempMap.setModelList(new ArrayList<ModelSave>());
				} else if ("model".equals(parser.getName())) {
					tempMapModel = new ModelSave();
					tempMapModel.setModelindex(Integer.parseInt(parser.getAttributeValue(0)));
					// Each model gets a three-slot array, the same size as the task array ReadMap
					// builds per model.
					tempMapModel.setSuccessTaskId(new int[3]);
				}
				/**语音震动开启关闭信息*/
				else if ("voice".equals(parser.getName())) {
					result.isVoiceEnable = Boolean.parseBoolean(parser.nextText());
				} else if ("vibrate".equals(parser.getName())) {
					result.isVibEnable = Boolean.parseBoolean(parser.nextText());
				}else if ("OperationMode".equals(parser.getName())) {
					result.OperationMode = Integer.parseInt(parser.nextText());
				}
				/**最后一次选中汽车地图*/
				else if ("carindex".equals(parser.getName())) {
					result.CAR_ID = Integer.parseInt(parser.nextText());
				} else if ("mapindex".equals(parser.getName())) {
					result.MAP_ID = Integer.parseInt(parser.nextText());
				} else if ("modelindex".equals(parser.getName())) {
					result.MAP_ID_INDEX = Integer.parseInt(parser.nextText());
				}
				/**是否含有显示教学*/
				else if ("guide".equals(parser.getName())) {
					result.Guide = Boolean.parseBoolean(parser.nextText());
				} else if ("goldguide".equals(parser.getName())) {
					result.mGoldGuide = Boolean.parseBoolean(parser.nextText());
				} else if ("newplayergift".equals(parser.getName())) {
					result.mNewPlayerGift = Boolean.parseBoolean(parser.nextText());
				}
				/**最后一次进入游戏时间*/
				else if ("lastlogindate".equals(parser.getName())) {
					result.mLastLoginDate = Long.parseLong(parser.nextText());
				} else if (parseSkillLv(parser, result)) {
				} else if ("availableSlot".equals(parser.getName())) {
					result.setAvailableSlot(Integer.parseInt(parser.nextText()));
				} else if ("thirdInstruction".equals(parser.getName())) {
					result.thirdInstruction = Boolean.parseBoolean(parser.nextText());
				} else if ("oil".equals(parser.getName())) {
					result.setOil(Integer.parseInt(parser.nextText().toString()));
				} else if ("oildate".equals(parser.getName())) {
					result.setOilDate(Long.parseLong(parser.nextText().toString()));
				} else if ("revengedate".equals(parser.getName())) {
					result.revengedate = Long.parseLong(parser.nextText().toString());
				} else if ("spacialattr".equals(parser.getName())) {
					result.spacialattr = Integer.parseInt(parser.nextText().toString());
				} else if ("neededrevenge".equals(parser.getName())) {
					result.neededrevenge = Integer.parseInt(parser.nextText().toString());
				}
				break;
			case XmlPullParser.END_TAG:

				if ("model".equals(parser.getName())) {
					// A model end tag needs an enclosing map, since the model is added to
					// tempMap's list.
					tempMap.getModelList().add(tempMapModel);
					tempMapModel = null;
				}
				if ("map".equals(parser.getName())) {
					result.map.add(tempMap);
					tempMap = null;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
	}

	/**从保存文件读取 游戏数据*/
	public static Info loadFromSavedFile(Context context) {
		// Returns null when the save file cannot be opened or read, for example when it does not
		// exist yet; openFileInput then throws and the exception is only printed.
		Info result = null;
		ZLog.d("wyl", "loadInfo0 " + result);
		try {
			FileInputStream fis = context.openFileInput(RECORD_SAVING_FILE);
			// The buffer size is the file's length on disk; length() is 0 for a missing or empty
			// file, and 8000 bytes is used then.
			long infoLength = context.getFileStreamPath(RECORD_SAVING_FILE).length();
			if (infoLength <= 0) {
				infoLength = 8000;
			}
			try {
				result = loadInfoFromStream(context, fis, infoLength);
			} finally {
				fis.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads once into a buffer of length bytes, decodes the Base64 in the bytes actually read,
	 * deserializes an Info and calls transfer on it before returning it.
	 */
	private static Info loadInfoFromStream(Context context, InputStream is, long length) {
		Info infoResult = null;
		ZLog.d("wyl", "loadInfoFromStream0 " + length);
		try {
			DataInputStream dis = new DataInputStream(is);
			byte[] infoBytes = new byte[(int) length];
			// One read may return fewer bytes than the buffer holds, so only infoLength bytes are
			// decoded; at end of stream it returns -1, decoding is skipped and null is returned.
			int infoLength = dis.read(infoBytes);
			if (infoLength > 0) {
				infoBytes = Base64.decode(infoBytes, 0, infoLength, Base64.DEFAULT);
				ByteArrayInputStream bis = new ByteArrayInputStream(infoBytes);
				ObjectInputStream ois = new ObjectInputStream(bis);
				infoResult = (Info) ois.readObject();
				ois.close();
				bis.close();
				infoResult.transfer();
			}
			dis.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return infoResult;
	}
}
