/*
 * A debug screen that shows and edits the AI settings of the PK opponent and the current race
 * choice. onCreate takes the shared MulitPlayerData from PKSettingData, inflates the form and
 * fills each EditText listed in buttons through getMasteryValue. finish() reads every field back
 * and writes it into the same AI attribute object or into the static PKSettingData.raceDescriptor.
 * Time-point lists travel as comma-separated text and are converted by the two parse overloads.
 */
package com.belletra.jsbc.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.imohoo.KXCar.R;
import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.play.ai.PKSettingData;
import com.belletra.jsbc.play.data.MulitPlayerData;
import com.belletra.jsbc.play.item.data.Item;

public class PkSettingActivity2 extends Activity {
	
	/**
	 * Set from PKSettingData.getPKInfo() in onCreate before init runs; init reads through it and
	 * finish writes through it, so both act on the shared object, not a copy held by this screen.
	 */
	private MulitPlayerData mNpcData;
	
	/**
	 * Field ids of the form. The array index is the id that getMasteryValue takes, and both
	 * getMasteryValue and finish need a case for every entry, otherwise their default branch
	 * throws.
	 */
	public static final int[] buttons = {
		 R.id.faultTimePoints, 
		 R.id.accNum, 
		 R.id.missileFireTimePoints,
		 R.id.missileUsageTimes,
		 R.id.missileHitTimes,
		 R.id.mineUsageTimes, 
		 R.id.mineHitTimes, 
		 R.id.mineFireTimePoints, 
		 R.id.speedUpUsageTimes, 
		 R.id.speedUpFireTimePoints, 
		 R.id.defenseUsageTimes,
		 R.id.defenseSuccessTimes, 
		 R.id.BigBombUsageTimes, 
		 R.id.bigBombTimePoints, 
		 R.id.raceCup, 
		 R.id.raceIndex
		 };
	
	/**
	 * Takes an index into buttons, not a resource id, and renders that setting as text: counts as
	 * decimal strings, time-point arrays through parse(long[]), so {3, 7, 12} becomes "3,7,12". An
	 * index outside 0..15 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getMasteryValue(MulitPlayerData npcData, int id) {
		String masteryValue;
		switch(buttons[id]) {
			case R.id.faultTimePoints: 
				masteryValue = parse(npcData.getAiAttribute().getFaultTimePoints());
				break;
				
			case R.id.accNum: 
				masteryValue = npcData.getAiAttribute().getAccTriggerNum()+"";
				break;
				
			case R.id.missileUsageTimes: // 导弹使用次数
				masteryValue = npcData.getAiAttribute().getLeftItemUsageNums(Item.MISSILE)+"";
				break;
				
			case R.id.mineUsageTimes: // 地雷使用次数
				masteryValue = npcData.getAiAttribute().getLeftItemUsageNums(Item.MINE)+"";
				break;
				
			case R.id.mineHitTimes:// 地雷命中次数
				masteryValue = npcData.getAiAttribute().getLeftItemHitNums(Item.MINE)+"";
				break;
				
			case R.id.missileHitTimes:// 导弹命中次数
				masteryValue = npcData.getAiAttribute().getLeftItemHitNums(Item.MISSILE)+"";
				break;
				
			case R.id.missileFireTimePoints: 
				masteryValue = parse(npcData.getAiAttribute().getFireTimePoints(Item.MISSILE));
				break;
				
			case R.id.mineFireTimePoints:
				masteryValue = parse(npcData.getAiAttribute().getFireTimePoints(Item.MINE));
				break;
				
			case R.id.BigBombUsageTimes:  
				masteryValue = npcData.getAiAttribute().getLeftItemUsageNums(Item.BIG_BOMB)+"";
				break;
	            
			case R.id.speedUpFireTimePoints: 
				masteryValue = parse(npcData.getAiAttribute().getFireTimePoints(Item.SPEED_UP));
				break;
				
			case R.id.speedUpUsageTimes:  
				masteryValue = npcData.getAiAttribute().getLeftItemUsageNums(Item.SPEED_UP)+"";
				break;
	            
			case R.id.defenseUsageTimes: 
				masteryValue = npcData.getAiAttribute().getLeftItemUsageNums(Item.DEFENSE)+"";
				break;
				
			case R.id.defenseSuccessTimes:  
				masteryValue = npcData.getAiAttribute().getLeftItemHitNums(Item.DEFENSE)+"";
				break;
				
			case R.id.bigBombTimePoints: 
				masteryValue = parse(npcData.getAiAttribute().getFireTimePoints(Item.BIG_BOMB));
				break;
				
			case R.id.raceCup:
				// Race cup and race index come from the static race descriptor, not from npcData.
				masteryValue = PKSettingData.raceDescriptor.cupIndex + "";
				break;
			
			case R.id.raceIndex:
				masteryValue = PKSettingData.raceDescriptor.raceIndex + "";
				break;
				
			default :
				throw new RuntimeException("错误的button id: " + buttons[id]);
		}
		return masteryValue;
	}
	
	private void init() {
		// Must run after setContentView, because findViewById looks the fields up in the inflated
		// layout.
		for(int i = 0; i < buttons.length; i++) {
			EditText et = (EditText)findViewById(buttons[i]);
			et.setText(getMasteryValue(mNpcData,i));
		}
	}
	
	/**
	 * Joins the values with commas and no spaces. An empty array yields "-1", and a null array
	 * goes to Debug.assertNotNull first.
	 */
	private static String parse(long[] values) {
		Debug.assertNotNull(values);
		if(values.length >= 1) {
			String result = "";
			for(int i = 0; i < values.length - 1; i++) {
				result += values[i] + ",";
			}
			result += values[values.length-1];
			return result;
		} else {
			return "-1";
		}
	}
	
	/**
	 * Inverse of parse(long[]): trims the text, splits on commas with any surrounding whitespace,
	 * and parses each piece, so " 3 , 7,12 " gives {3, 7, 12}. Empty text gives {-1}.
	 * Whitespace-only text is not treated as empty, and a non-numeric piece (including the empty
	 * piece in "1,,2") throws NumberFormatException.
	 */
	private static long[] parse(String s) {
		if(s.equals("")) {
			return new long[]{-1};
		} else {
			String[] stringArray = s.trim().split("\\s*,\\s*");// split by ",";
			long[] valueArray = new long[stringArray.length];
			for(int i = 0; i < stringArray.length;i++) {
				valueArray[i] = Long.parseLong(stringArray[i]);
			}
			return valueArray;
		}
	}
	
	/**
	 * Writes each field back as the activity closes. Each field is parsed inside its own try
	 * block, so one bad entry leaves only that setting unchanged while the other fields are still
	 * saved.
	 */
	@Override
	public void finish() {
		super.finish();
		
		for(int i = 0; i < buttons.length; i++) {
			EditText et = (EditText)findViewById(buttons[i]);
			String text = et.getText().toString();
			try {
			switch(buttons[i]) {
				case R.id.faultTimePoints: 
					mNpcData.getAiAttribute().setFaultTimePoints(parse(text));
					break;
					
				case R.id.accNum:
					int accNum = Integer.parseInt(text);
					mNpcData.getAiAttribute().setAccTriggerNum(accNum);
					break;
					
				case R.id.missileUsageTimes:
					int missileTimes = Integer.parseInt(text);
					mNpcData.getAiAttribute().setItemUsageNums(Item.MISSILE,missileTimes); //导弹
					break;
					
				case R.id.mineUsageTimes:
					int mineTimes = Integer.parseInt(text);
					mNpcData.getAiAttribute().setItemUsageNums(Item.MINE,mineTimes);// 地雷
					break;
					
				case R.id.mineHitTimes:// 地雷命中次数
					int mineHits = Integer.parseInt(text);
					mNpcData.getAiAttribute().setItemHitNums(Item.MINE, mineHits);
					break;
					
				case R.id.missileHitTimes:// 导弹命中次数
					int missileHits = Integer.parseInt(text);
					mNpcData.getAiAttribute().setItemHitNums(Item.MISSILE, missileHits);
					break;
					
				case R.id.missileFireTimePoints: // 使用导弹timepoint
					mNpcData.getAiAttribute().setFireTP(Item.MISSILE, parse(text));
					break;
					
				case R.id.mineFireTimePoints: // 使用地雷timepoint
					mNpcData.getAiAttribute().setFireTP(Item.MINE, parse(text));
					break;
					
				case R.id.BigBombUsageTimes:  // 氦气弹使用次数
					int bbTimes = Integer.parseInt(text);
					mNpcData.getAiAttribute().setItemUsageNums(Item.BIG_BOMB,bbTimes);
					// The form has no separate hit field for this item, so the hit count is set
					// equal to the usage count.
					mNpcData.getAiAttribute().setItemHitNums(Item.BIG_BOMB, bbTimes);
					break;
					
				case R.id.speedUpFireTimePoints: // 加速timepoint
					mNpcData.getAiAttribute().setFireTP(Item.SPEED_UP, parse(text));
					break;
					
				case R.id.speedUpUsageTimes: // 加速使用次数
					int xlTimes = Integer.parseInt(text);
					mNpcData.getAiAttribute().setItemUsageNums(Item.SPEED_UP, xlTimes);
					// Same pairing as the big bomb: the hit count follows the usage count.
					mNpcData.getAiAttribute().setItemHitNums(Item.SPEED_UP,xlTimes);
					break;
					
				case R.id.defenseUsageTimes: // 防御使用次数
					int dUsageTimes = Integer.parseInt(text);
					mNpcData.getAiAttribute().setItemUsageNums(Item.DEFENSE,dUsageTimes);
					break;
					
				case R.id.defenseSuccessTimes:
					int dHitTimes = Integer.parseInt(text);
					mNpcData.getAiAttribute().setItemHitNums(Item.DEFENSE,dHitTimes);
					break;
					
				case R.id.bigBombTimePoints: // 氦气弹timepoint
					mNpcData.getAiAttribute().setFireTP(Item.BIG_BOMB, parse(text));
					break;
					
				case R.id.raceCup:
					int cupIndex = Integer.parseInt(text);
					PKSettingData.raceDescriptor.cupIndex = cupIndex;
					break;
					
				case R.id.raceIndex:
					int raceIndex = Integer.parseInt(text);
					PKSettingData.raceDescriptor.raceIndex = raceIndex;
					break;
					
				default :
					throw new RuntimeException("错误的button id: " + buttons[i]);
			}
			} catch (NumberFormatException e) {
				// keep the previous value for this field
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNpcData = PKSettingData.getPKInfo();
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.pk_setting2);
		
		this.init();
		
	}
	
	
}
