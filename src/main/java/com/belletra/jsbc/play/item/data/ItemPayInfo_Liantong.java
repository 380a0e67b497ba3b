/*
 * Builds the in-app purchase catalogue by filling the inherited ItemPayInfo table inside
 * initPayInfo. Each entry is a PayItem with a display name, prices, quantity, payment code and
 * description, registered through add under an integer item key. The six gold packs are not
 * written out one by one. Their values come from the nested MultiGold tables, whose static block
 * derives each pack's name and description from its price and gold amount.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.thirdparty.pay.ItemPayInfo;

/**
 * 联通支付
 */
class ItemPayInfo_Liantong extends ItemPayInfo {

	/**
	 * 价格数据
	 */
	@Override
	protected void initPayInfo() {

		// Each entry gets a new PayItem, so setting fields for the next entry cannot reach one
		// already passed to add. Fields an entry leaves unset keep PayItem's defaults. priceRmb is
		// counted in hundredths of a yuan: 500 here matches the "5元" in desc, just as MultiGold
		// divides by 100 to print yuan.
		PayItem item = new PayItem();
		item.name = "道具: 油箱";
		item.priceGold = 100000;
		item.priceRmb = 500;
		item.buyNum = 10;
		item.payId = "130827009559";
		item.desc = "普通油箱，用以进行在线PK，5元10个！";
		// The key passed to add is the item id this entry is registered under. Consumables use
		// 1–10 and 14–16, cars use 103 and 106, upgrades use 201 and 208, and slots and gold packs
		// use 301–308.
		add(15, item);

		item = new PayItem();
		item.name = "磁力追踪弹";
		item.priceGold = 60000;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "130827009559";
		item.desc = "磁力追踪弹，追踪索敌，1元5枚！";
		add(1, item);

		item = new PayItem();
		item.name = "悬浮地雷";
		item.priceGold = 60000;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "130827009560";
		item.desc = "悬浮地雷，阻敌利器，1元5枚！";
		add(2, item);

		item = new PayItem();
		item.name = "雷霆极速";
		item.priceGold = 50000;
		item.priceRmb = 100;
		item.buyNum = 6;
		item.payId = "130827009558";
		item.desc = "极速飞驰，雷霆极速，1元6枚！";
		add(4, item);
		
		item = new PayItem();
		item.name = "开心护盾";
		item.priceGold = 50000;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "131112015137";
		item.desc = "开心护盾，逢凶化吉，1元5枚";
		add(3, item);

		item = new PayItem();
		item.name = "幻影雷霆";
		item.priceGold = 100000;
		item.priceRmb = 200;
		item.buyNum = 1;
		item.payId = "131112015138";
		item.desc = "幻影雷霆，绝世杀器，2元1枚";
		add(5, item);
		
		item = new PayItem();
		item.name = "兰博基尼";
		item.priceRmb = 600;
		item.priceGold = 0;
		item.payId = "130628006429";
		item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
		add(103, item);

		item = new PayItem();
		item.name = "车：布加迪";
		item.priceRmb = 3000;
		item.priceGold = 0;
		item.payId = "U39";
		item.desc = "购买柯尼塞格需30元，支付30元即可直接购买，是否购买？";
		// This is the only entry in the table that assigns payType. Every other entry keeps
		// PayItem's default value.
		item.payType = 5001;
		add(106, item);

		item = new PayItem();
		item.name = "强化: 大黄蜂";
		item.priceRmb = 400;
		item.payId = "130628006436";
		item.desc = "全方位强化大黄蜂，极限超越， 永久有效，仅需4元！";
		add(201, item);

		item = new PayItem();
		item.name = "强化: 兰博基尼";
		item.priceRmb = 2000;
		item.payId = "130827009551";
		item.desc = "全方位强化兰博基尼，极限超越， 永久有效，仅需20元！";
		add(208, item);

		item = new PayItem();
		item.name = "黄金赛道具：加速";
		item.priceRmb = 200;
		item.payId = "130827009557";
		item.desc = "越快钱越多！提升你的爱车速度！仅需2元！";
		item.buyNum = 1;
		add(9, item);

		item = new PayItem();
		item.name = "黄金赛道具：加时";
		item.payId = "130827009556";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "续光阴！让你拥有两倍的比赛时间！仅需2元！";
		add(8, item);

		item = new PayItem();
		item.name = "黄金赛道具：双倍";
		item.payId = "130827009555";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！";
		add(10, item);

		item = new PayItem();
		item.name = "黄金赛道具：吸金";
		item.payId = "130827009554";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "所见即所得！自动拾取你所看见的全部金币！仅需2元！";
		add(7, item);

		item = new PayItem();
		item.name = "黄金赛门票";
		item.payId = "130827009553";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "时间未到，花费2元即可直接进入！";
		add(6, item);

		item = new PayItem();
		item.name = "道具槽4";
		item.payId = "131112015146";
		item.buyNum = 1;
		item.priceRmb = 100;
		item.desc = "可多带一种道具";
		add(301, item);

		item = new PayItem();
		item.name = "道具槽5";
		item.payId = "131112015147";
		item.buyNum = 1;
		item.priceRmb = 100;
		item.desc = "可多带一种道具";
		add(302, item);
		
		item = new PayItem();
		item.name = "奖杯";
		item.payId = "131112015148";
		item.buyNum = 10;
		item.priceRmb = 600;
		item.desc = "6元10个奖杯";
		add(14, item);
		
		item = new PayItem();
		item.name = "新手礼包";
		item.payId = "131112015149";
		item.buyNum = 1;
		item.priceRmb = 500;
		item.desc = "5元一个新手礼包";
		add(16, item);

		// The gold packs take keys 303 to 308, directly after slot key 302. They set giveGold
		// rather than buyNum or priceGold.
		for (int i = 0; i < MultiGold.COUNT; i++) {
			item = new PayItem();
			item.name = MultiGold.NAME[i];
			item.priceRmb = MultiGold.PRICE_RMB[i];
			item.giveGold = MultiGold.GIVE_GOLD[i];
			item.payId = MultiGold.PAY_ID[i];
			item.desc = MultiGold.DESC[i];
			add(303 + i, item);
		}
	}

	/**
	 * MultiGold: 多档赠送金币
	 */
	private static final class MultiGold {
		/**
		 * Every table below must hold exactly COUNT entries. The static block reads indices 0 to
		 * COUNT-1, so a shorter array throws while the class initializes.
		 */
		public static final int COUNT = 6;
		public static final String[] NAME = new String[COUNT];
		public static final int[] PRICE_RMB = { 100, 200, 500, 1000, 1500, 3000 };
		public static final int[] GIVE_GOLD = { 600000, 1280000, 3280000,
				7160000, 9880000, 23800000 };
		public static final String[] PAY_ID = { "131112015140", "131112015141",
				"131112015142", "131112015143", "131112015144", "131112015145" };
		public static final String[] DESC;
		static {
			// NAME, PRICE_RMB and GIVE_GOLD are declared above this block. Java runs static
			// initializers in textual order, so they are already filled here.
			DESC = new String[COUNT];
			for (int i = 0; i < COUNT; i++) {
				// Integer division drops any fraction, so a price below 100 would print as 0元. For
				// example, 1500 gives 15.
				int price = (int) (PRICE_RMB[i] / 100);
				// For example, 600000 / 10000 = 60 yields the name "金币: 60万" and the description
				// "1元/60万金币". 23800000 yields 2380万.
				NAME[i] = "金币: " + (int) (GIVE_GOLD[i] / 10000) + "万";
				DESC[i] = String.format("%1$d元/%2$d万金币", price,
						(int) (GIVE_GOLD[i] / 10000));
			}
		}
	}
}
