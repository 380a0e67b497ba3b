/*
 * Lets the user edit the NPC opponent's loadout, held in the MulitPlayerData returned by
 * PKSettingData.getPKInfo(): the car index and enhanced flag, the item counts and enabled flags,
 * and the skill levels. The static tables map each game type constant to its view ids. The public
 * View handlers look up the clicked id in these tables, change mNpcData directly and redraw only
 * the affected label. updateAll rewrites every widget from the data. onCreate must set the content
 * view before initCarInfo and updateAll, because both look views up by id. next opens
 * PkSettingActivity2.
 */
package com.belletra.jsbc.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.imohoo.KXCar.R;
import com.belletra.jsbc.play.ai.PKSettingData;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.MulitPlayerData;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.Skill;

public class PkSettingActivity extends Activity {

	private RadioGroup mCarGroup;
	private CheckBox mEnhancedCheckBox;
	
	private MulitPlayerData mNpcData;
	
	/**
	 * Each row holds the item type, the add button id, the subtract button id and the id of the
	 * label that shows the count. The row index is what drawItemNum takes.
	 */
	private static final int[][] mItemButtons = {
		{Item.MISSILE, R.id.addMissile, R.id.subMissile, R.id.missileNum},
		{Item.MINE, R.id.addMine, R.id.subMine, R.id.mineNum},
		{Item.DEFENSE, R.id.addDefense, R.id.subDefense, R.id.defenseNum},
		{Item.SPEED_UP, R.id.addSpeed, R.id.subSpeed, R.id.speedNum},
		{Item.BIG_BOMB, R.id.addBomb, R.id.subBomb, R.id.BombNum}
	};
	
	/**
	 * Each row holds an item type and the id of the checkbox that toggles its enable flag.
	 * BIG_BOMB has no row, so it has no checkbox.
	 */
	private static final int[][] mSelectItems = {
		{Item.MISSILE, R.id.selectMissile},
		{Item.MINE, R.id.selectMine},
		{Item.DEFENSE, R.id.selectDefense},
		{Item.SPEED_UP, R.id.selectSpeed},
	};
	
	/**
	 * Same column layout as mItemButtons, used for skill levels. Its twelve rows match the
	 * hard-coded bound of 12 in the loops below.
	 */
	private static final int[][] mSkillButtons = {
		{Skill.MISSILE_HIT, R.id.addM1, R.id.subM1, R.id.M1},
		{Skill.MISSILE_POWER, R.id.addM2, R.id.subM2, R.id.M2},
		{Skill.MISSILE_RANGE, R.id.addM3, R.id.subM3, R.id.M3},
		{Skill.MISSILE_CD, R.id.addM4, R.id.subM4, R.id.M4},
		{Skill.MINE_POWER, R.id.addMN1, R.id.subMN1, R.id.MN1},
		{Skill.MINE_HIT, R.id.addMN2, R.id.subMN2, R.id.MN2},
		{Skill.MINE_CD, R.id.addMN3, R.id.subMN3, R.id.MN3},
		{Skill.DEFENSE_TIME, R.id.addD1, R.id.subD1, R.id.D1},
		{Skill.DEFENSE_ABSOR, R.id.addD2, R.id.subD2, R.id.D2},
		{Skill.DEFENSE_CD, R.id.addD3, R.id.subD3, R.id.D3},
		{Skill.SPEED_TIME, R.id.addS1, R.id.subS1, R.id.S1},
		{Skill.SPEED_CD, R.id.addS2, R.id.subS2, R.id.S2},
	};
	
	/**
	 * Maps a car index to its radio button. A carIndex outside 0–3 in the data would index past
	 * this table in updateCarInfo.
	 */
	private static final int[][] mCarButtons = {
		{0, R.id.radio0},
		{1, R.id.radio1},
		{2, R.id.radio2},
		{3, R.id.radio3},
	};
	
	/**
	 * Keeps the first three characters of the current label as its prefix and appends the count,
	 * so a label "Abc1" with count 5 becomes "Abc5". The label must have at least three
	 * characters, or substring throws.
	 */
	private void drawItemNum(int itemIndex) {
		int itemType = mItemButtons[itemIndex][0];
		int num = mNpcData.getEquipItemInfo().getItemNum(itemType);
		Button button = (Button) findViewById(mItemButtons[itemIndex][3]);
		String str = button.getText().toString();
		str = str.substring(0, 3);
		button.setText(str + num);
	}
	
	private void drawSkillLv(int skillIndex) {
		int skillType = mSkillButtons[skillIndex][0];
		int skillLv = mNpcData.getSkillTree().getSkillLV(skillType);
		Button button = (Button) findViewById(mSkillButtons[skillIndex][3]);
		String str = button.getText().toString();
		str = str.substring(0, 3);
		button.setText(str + skillLv);
	}
	
	private void initCarInfo() {
		mCarGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		mEnhancedCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		
		mCarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked radio id back to a car index. An id that is not in mCarButtons
				// leaves the car index unchanged.
				int buttonId = mCarGroup.getCheckedRadioButtonId();
				for(int i = 0; i < 4; i++) {
					if(mCarButtons[i][1] == buttonId) {
						mNpcData.getEquipCarInfo().setCarIndex(mCarButtons[i][0]);
						break;
					}
				}
			}
		});
		
		mEnhancedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				mNpcData.getEquipCarInfo().setCarEnhancedState(mEnhancedCheckBox.isChecked());				
			}
		});
	}
	private void updateAll() {
		updateCarInfo();
		updateItemInfo();
		updateSkillInfo();
	}
	private void updateCarInfo() {
		if(mNpcData.getEquipCarInfo().isEnhanced()) {
			mEnhancedCheckBox.setChecked(true);
		} else {
			mEnhancedCheckBox.setChecked(false);
		}
		
		int carIndex = mNpcData.getEquipCarInfo().getCarIndex();
		mCarGroup.check(mCarButtons[carIndex][1]);
	}
	private void updateItemInfo() {
		// For each equipped item, sets the checkbox of the matching type to its enable flag. Types
		// with no row in mSelectItems, such as BIG_BOMB, get no checkbox.
		EquipItemInfo.EquipItem[] items = mNpcData.getEquipItemInfo().getEquipItems();
		for(int i = 0; i < items.length; i++) {
			for(int j = 0; j < 4; j++) {
				if(items[i].type == mSelectItems[j][0]) {
					CheckBox checkBox = (CheckBox) findViewById(mSelectItems[j][1]);
					if(items[i].enable) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
					break;
				}
			}
		}
		// drawItemNum(i) reads row i of mItemButtons, not items[i], so this relies on items having
		// no more than the five rows of that table.
		for(int i = 0; i < items.length; i++) {
			drawItemNum(i);
		}
	}
	private void updateSkillInfo() {
		for(int i = 0; i < 12; i++) {
			drawSkillLv(i);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	public void next(View view) {
		Intent intent = new Intent(getApplicationContext(), PkSettingActivity2.class);
		startActivity(intent);
	}
	public void onClearAll(View view) {
		// Resets to car 0, not enhanced, and replaces the skill tree and item info with new
		// objects. updateAll then redraws every widget from the reset data.
		mNpcData.getEquipCarInfo().setCarIndex(0);
		mNpcData.getEquipCarInfo().setCarEnhancedState(false);
		mNpcData.setSkillTree(new SkillTree());
		mNpcData.setEquipItemInfo(new EquipItemInfo());
		updateAll();
	}

	public void onClickItem(View view) {
		int viewId = view.getId();
		boolean isfound = false;
		outer:
		for(int i = 0; i < 5; i++) {
			for(int j = 1; j < 3; j++) {
				if(mItemButtons[i][j] == viewId) {
					int itemType = mItemButtons[i][0];
					if(j == 1) {
						mNpcData.getEquipItemInfo().addItemNum(itemType, 1);
					} else {
						int num = mNpcData.getEquipItemInfo().getItemNum(itemType);
						// Subtracting stops at 0, so a count never goes negative here.
						if(num > 0) {														
							mNpcData.getEquipItemInfo().addItemNum(itemType, -1);
						}
					}
					drawItemNum(i);
					isfound = true;
					break outer;
				}
			}
		}
		// Throws when the clicked view's id is not an add or subtract button in mItemButtons.
		if(isfound == false) {
			throw new RuntimeException("未找到对技能");
		}
	}
	
	public void onClickSkill(View view) {
		int viewId = view.getId();
		// There is no floor check here; any limit on skill levels is left to SkillTree.addSkillLv.
		// The scan continues after a match.
		for(int i = 0; i < 12; i++) {
			for(int j = 1; j < 3; j++) {
				if(mSkillButtons[i][j] == viewId) {
					int skillType = mSkillButtons[i][0];
					if(j == 1) {
						mNpcData.getSkillTree().addSkillLv(skillType, 1);
					} else {
						mNpcData.getSkillTree().addSkillLv(skillType, -1);
					}
					
					drawSkillLv(i);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.pk_setting);
		
		// This is the shared data object itself, so every edit on this screen changes it directly.
		mNpcData = PKSettingData.getPKInfo();
		
		// The listeners are installed before updateAll, so the check and setChecked calls in
		// updateAll can fire them and write the same values back to mNpcData.
		initCarInfo();
		
		updateAll();
	}
	
	public void onSelectItems(View view) {
		int viewId = view.getId();
		outer:
		for(int i = 0; i < 4; i++) {
			// Maps the clicked checkbox to its item type and copies the checked state into that
			// item's enable flag.
			if(mSelectItems[i][1] == viewId) {
				int itemType = mSelectItems[i][0];
				CheckBox checkBox = (CheckBox) findViewById(viewId);
				if(checkBox.isChecked()) {
					mNpcData.getEquipItemInfo().getEquipItem(itemType).enable = true;
				} else {
					mNpcData.getEquipItemInfo().getEquipItem(itemType).enable = false;
				}
				break outer;
			}
		}
	}
	

}
