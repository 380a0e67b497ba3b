/*
 * Fills the three-button pay dialog with a message and a purchase description chosen by an item
 * code. setLayoutVisible maps the code to a price shown in info_2, and to an icon and count passed
 * to updateGoldBackGround, which picks the matching title image and fills propertyNum_1. Code 16
 * instead goes to updatePlayGiftBackGround, which shows several property rows with fixed counts.
 * Views are looked up by id in the dialog_3button_text_1 layout on each call.
 */
package com.belletra.thirdparty.pay.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.thirdparty.pay.R;

public class MyDialog3ButtonText extends MyDialog3Button {

	public MyDialog3ButtonText(Context context) {
		super(context);
	}

	/**
	 * Runs from the MyDialog constructor, before MyDialog3Button looks up its buttons and before
	 * this class's constructor body, so any field of this class would still be unassigned here.
	 */
	@Override
	protected void onSetContent(LayoutInflater layoutInflater) {
		setContentView(R.layout.dialog_3button_text_1);
		// Works because the content view was set on the previous line; the center default can be
		// changed later through setTextGravity.
		setTextGravity(Gravity.CENTER);
	}

	public void setText(String text) {
		TextView textView = (TextView) findViewById(R.id.msg);
		textView.setText(text);
	}

	/**
	 * Resolves the string from the dialog context's resources; an unknown id makes getString throw
	 * Resources.NotFoundException.
	 */
	public void setTextResource(int textResourceId) {
		String text = getContext().getResources().getString(textResourceId);
		setText(text);
	}

	public void setTextGravity(int textGravity) {
		TextView textView = (TextView) findViewById(R.id.msg);
		textView.setGravity(textGravity);
	}
	/**
	 * 
	 * @param visibleLayout
	 * <br>1:导弹
	 * <br>2:地雷
	 * <br>3:防御
	 * <br>4:暴走
	 * <br>5:大道具
	 * <br>6:回金术
	 * <br>7:狩金术
	 * <br>8:时间延长
	 * <br>9:急速燃烧
	 * <br>10:庆生祭
	 * <br>11:128万金币
	 * <br>12:718万金币
	 * <br>13:1588万金币
	 * <br>14:新手礼包
	 * <br>15:优铜宝盒
	 * <br>16:1级vip 奖励
	 */
	public void setLayoutVisible(int visibleLayout) {
		TextView textView = (TextView)findViewById(R.id.info_2);
		// Default for codes that don't overwrite it: codes 5, 14 and 15 keep 6, while codes
		// outside 1 to 16 set 0.
		float price = 6;
		switch (visibleLayout) {
		case 1:  //导弹
			price = 2;
			// Passing false makes updateGoldBackGround choose the title from the icon id and show
			// the plain count, here "5".
			updateGoldBackGround(R.drawable.game_normal_missile,5,false);
			break;
		case 2:  //地雷
			price = 2;
			updateGoldBackGround(R.drawable.game_normal_mine,5,false);
			break;
		case 3:  //防御
			price = 2;
			updateGoldBackGround(R.drawable.game_normal_defense,5,false);
			break;
		case 4:  //暴走	
			price = 2;
			updateGoldBackGround(R.drawable.game_normal_speed,6,false);
			break;
		case 5:  //大道具
			updateGoldBackGround(R.drawable.game_normal_big_item,2,false);
			break;
		case 6:  //回金术
			price = 2;
			updateGoldBackGround(R.drawable.buy_pop_hjsd,1,false);
			break;
		case 7:  //狩金术
			price = 2;
			updateGoldBackGround(R.drawable.buy_pop_sjsd,1,false);
			break;
		case 8:  //时间延长
			price = 2;
			updateGoldBackGround(R.drawable.buy_pop_xgy,1,false);
			break;
		case 9:  // 急速燃烧
			price = 2;
			updateGoldBackGround(R.drawable.buy_pop_ykqyd,1,false);
			break;
		case 10:  // 庆生祭
			price = 2;
			updateGoldBackGround(R.drawable.buy_pop_qsq,1,false);
			break;
		// The gold packs pass true, so the title comes from the count and 万 is appended; for
		// example, code 12 shows "718万" with price 10.
		case 11:
			price = 2;
			updateGoldBackGround(R.drawable.store_buy_gold2_1,128,true);
			break;
		case 12:
			price = 2*5;
			updateGoldBackGround(R.drawable.store_buy_gold2_1,718,true);
			break;
		case 13:
			price = 4*5;
			updateGoldBackGround(R.drawable.store_buy_gold2_1,1588,true);
			break;
		case 14: // 新手礼包
			updateGoldBackGround(R.drawable.gold_cup,10, false);
			break;
		case 15: // 优铜宝盒
			updateGoldBackGround(R.drawable.challenge_youtong_pro,10, false);
			break;
		case 16: // vip 等级奖励
			price = 1;
			// Uses the gift rows instead of the single-item icon, since updatePlayGiftBackGround
			// type 1 hides propertyLayout_1.
			updatePlayGiftBackGround(1);
			break;
		default:
			price = 0;
			break;
		}
		// The float is appended in Java's float format, so a price of 2 appears as "2.0" and code
		// 13 as "20.0".
		textView.setText(String.valueOf(new StringBuilder().append(price)));
	}
	/**
	 * Sets a title image and fills property rows with fixed counts per type; branches only make
	 * rows visible, except type 1, which hides propertyLayout_1, so rows shown by an earlier call
	 * stay shown.
	 */
	public void updatePlayGiftBackGround(int type) {
		// Type 1, used by setLayoutVisible code 16, swaps the single-item row for rows 2 to 5,
		// each showing 5.
		if(type==1){
		ImageView titleView=(ImageView) findViewById(R.id.skypay_title_2);
		titleView.setBackgroundResource(R.drawable.title_new_gift);
		((RelativeLayout) findViewById(R.id.propertyLayout_1)).setVisibility(View.GONE);
		((RelativeLayout) findViewById(R.id.propertyLayout_2)).setVisibility(View.VISIBLE);
		TextView propertyNum_2=(TextView) findViewById(R.id.propertyNum_2);
		propertyNum_2.setText(String.valueOf(5));
		((RelativeLayout) findViewById(R.id.propertyLayout_3)).setVisibility(View.VISIBLE);
		TextView propertyNum_3=(TextView) findViewById(R.id.propertyNum_3);
		propertyNum_3.setText(String.valueOf(5));
		((RelativeLayout) findViewById(R.id.propertyLayout4)).setVisibility(View.VISIBLE);
		TextView propertyNum_4=(TextView) findViewById(R.id.propertyNum_4);
		propertyNum_4.setText(String.valueOf(5));
		((RelativeLayout) findViewById(R.id.propertyLayout5)).setVisibility(View.VISIBLE);
		TextView propertyNum_5=(TextView) findViewById(R.id.propertyNum_5);
		propertyNum_5.setText(String.valueOf(5));
		}
		else if(type==2){
			// Type 2 keeps row 1 with a count of 5 and adds row 3 with 5.
			ImageView titleView=(ImageView) findViewById(R.id.skypay_title_2);
			titleView.setBackgroundResource(R.drawable.title_lei_bao);
			TextView propertyNum_1=(TextView) findViewById(R.id.propertyNum_1);
			propertyNum_1.setText(String.valueOf(5));
			((RelativeLayout) findViewById(R.id.propertyLayout_3)).setVisibility(View.VISIBLE);
			TextView propertyNum_3=(TextView) findViewById(R.id.propertyNum_3);
			propertyNum_3.setText(String.valueOf(5));
		}
		else if(type==3){
			// Type 3 replaces row 1's icon with the gold image showing "200" and adds rows 2 to 4
			// with 10 each.
			ImageView titleView=(ImageView) findViewById(R.id.skypay_title_2);
			titleView.setBackgroundResource(R.drawable.title_jidou_bao);
			ImageView goldView=(ImageView) findViewById(R.id.property_1);
			goldView.setBackgroundResource(R.drawable.store_buy_gold2_1);
			TextView propertyNum_1=(TextView) findViewById(R.id.propertyNum_1);
			propertyNum_1.setText("200");
			((RelativeLayout) findViewById(R.id.propertyLayout_2)).setVisibility(View.VISIBLE);
			TextView propertyNum_2=(TextView) findViewById(R.id.propertyNum_2);
			propertyNum_2.setText(String.valueOf(10));
			((RelativeLayout) findViewById(R.id.propertyLayout_3)).setVisibility(View.VISIBLE);
			TextView propertyNum_3=(TextView) findViewById(R.id.propertyNum_3);
			propertyNum_3.setText(String.valueOf(10));
			((RelativeLayout) findViewById(R.id.propertyLayout4)).setVisibility(View.VISIBLE);
			TextView propertyNum_4=(TextView) findViewById(R.id.propertyNum_4);
			propertyNum_4.setText(String.valueOf(10));
		}
		else{
			// Any other type shows rows 1 to 5 with counts 5, 12, 10, 10 and 12.
			ImageView titleView=(ImageView) findViewById(R.id.skypay_title_2);
			titleView.setBackgroundResource(R.drawable.title_pili);
			TextView propertyNum_1=(TextView) findViewById(R.id.propertyNum_1);
			propertyNum_1.setText("5");
			((RelativeLayout) findViewById(R.id.propertyLayout_2)).setVisibility(View.VISIBLE);
			TextView propertyNum_2=(TextView) findViewById(R.id.propertyNum_2);
			propertyNum_2.setText(String.valueOf(12));
			((RelativeLayout) findViewById(R.id.propertyLayout_3)).setVisibility(View.VISIBLE);
			TextView propertyNum_3=(TextView) findViewById(R.id.propertyNum_3);
			propertyNum_3.setText(String.valueOf(10));
			((RelativeLayout) findViewById(R.id.propertyLayout4)).setVisibility(View.VISIBLE);
			TextView propertyNum_4=(TextView) findViewById(R.id.propertyNum_4);
			propertyNum_4.setText(String.valueOf(10));
			((RelativeLayout) findViewById(R.id.propertyLayout5)).setVisibility(View.VISIBLE);
			TextView propertyNum_5=(TextView) findViewById(R.id.propertyNum_5);
			propertyNum_5.setText(String.valueOf(12));
		}
	}
	/**
	 * Shows drawableId as the item icon and count in propertyNum_1; is selects whether the title
	 * comes from the count, for gold packs, or from the icon id.
	 */
	public void updateGoldBackGround(int drawableId,int count,boolean is){
		ImageView titleView=(ImageView) findViewById(R.id.skypay_title_2);
		StringBuffer buffer=new StringBuffer("");
		ImageView goldView=(ImageView) findViewById(R.id.property_1);
		goldView.setBackgroundResource(drawableId);
			buffer.append(count);
			TextView propertyNum_1=(TextView) findViewById(R.id.propertyNum_1);
			// Counts other than 128, 718 and 1588 leave the title background unchanged but still
			// get 万.
			if(is){
				if(count==128){
					titleView.setBackgroundResource(R.drawable.skypay_title_1);
				}
				else if(count==718){
					titleView.setBackgroundResource(R.drawable.skypay_title_2);
				}
				else if(count==1588){
					titleView.setBackgroundResource(R.drawable.skypay_title_3);
				}
				buffer.append("万");
			}
			else{
				// Stays 0 when drawableId matches none of the branches, and
				// setBackgroundResource(0) then removes the title background.
				int resouceId=0;
				if(drawableId==R.drawable.game_normal_big_item){
					// The big-item case also reveals backupTxt, which nothing in this class hides
					// again.
					resouceId = R.drawable.title_kxsd;
					((TextView) findViewById(R.id.backupTxt)).setVisibility(View.VISIBLE);
				}
				else if(drawableId==R.drawable.game_normal_missile){
					resouceId = R.drawable.title_missle;
				}
				else if(drawableId==R.drawable.game_normal_mine){
					resouceId = R.drawable.title_mine;
				}
				else if(drawableId==R.drawable.game_normal_defense){
					resouceId = R.drawable.title_defend;
				}
				else if(drawableId==R.drawable.game_normal_speed){
					resouceId = R.drawable.title_huanying;
				}
				else if(drawableId==R.drawable.buy_pop_hjsd){
					resouceId = R.drawable.title_gold_ticket;
				}
				else if(drawableId==R.drawable.buy_pop_sjsd){
					resouceId = R.drawable.title_eat_gold;
				}
				else if(drawableId==R.drawable.buy_pop_xgy){
					resouceId = R.drawable.title_more_time;
				}
				else if(drawableId==R.drawable.buy_pop_ykqyd){
					resouceId = R.drawable.title_speed;
				}
				else if(drawableId==R.drawable.buy_pop_qsq){
					resouceId = R.drawable.title_double;
				}
				else if(drawableId==R.drawable.gold_cup){
					resouceId = R.drawable.skypay_title_6;
				}
				else if(drawableId==R.drawable.challenge_youtong_pro){
					resouceId = R.drawable.old_box;
				}
				
				titleView.setBackgroundResource(resouceId);
			}
			// Shared by both paths; for example, count 5 with is false shows "5", and count 128
			// with is true shows "128万".
			propertyNum_1.setText(buffer.toString());
	}
}
