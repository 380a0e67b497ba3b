/*
 * Fills the inherited ItemPayInfo purchase table with PayItem entries for this payment channel,
 * each registered through add under an integer item key. The item keys and prices mirror the other
 * table in this package, but most payment codes differ. Consumables, cars, upgrades, slots and
 * tickets are listed one by one. The six gold packs are generated from the nested MultiGold
 * arrays, whose static block builds their names and descriptions.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.thirdparty.pay.ItemPayInfo;

/**
 * MM支付
 */
class ItemPayInfo_MM extends ItemPayInfo {

	/**
	 * 价格数据
	 */
	@Override
	protected void initPayInfo() {

		// A new PayItem is created before each add, so reusing the item variable never alters an
		// entry that is already registered. Unassigned fields stay at PayItem's defaults. priceRmb
		// is in hundredths of a yuan: 500 corresponds to the 5元 in desc.
		PayItem item = new PayItem();
		item.name = "道具: 油箱";
		item.priceGold = 100000;
		item.priceRmb = 500;
		item.buyNum = 10;
		item.payId = "130827009559";
		item.desc = "普通油箱，用以进行在线PK，5元10个！";
		// add stores the entry under its item key: 1–10 and 14–16 for consumables, 103/106 for
		// cars, 201/208 for upgrades, and 301 onward for slots and gold packs.
		add(15, item);

		item = new PayItem();
		item.name = "磁力追踪弹";
		item.priceGold = 60000;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "30000722007104";
		item.desc = "磁力追踪弹，追踪索敌，1元5枚！";
		add(1, item);

		item = new PayItem();
		item.name = "悬浮地雷";
		item.priceGold = 60000;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "30000722007102";
		item.desc = "悬浮地雷，阻敌利器，1元5枚！";
		add(2, item);

		item = new PayItem();
		item.name = "雷霆极速";
		item.priceGold = 50000;
		item.priceRmb = 100;
		item.buyNum = 6;
		item.payId = "30000722007101";
		item.desc = "极速飞驰，雷霆极速，1元6枚！";
		add(4, item);
		
		item = new PayItem();
		item.name = "开心护盾";
		item.priceGold = 50000;
		item.priceRmb = 100;
		item.buyNum = 5;
		item.payId = "30000722007103";
		item.desc = "开心护盾，逢凶化吉，1元5枚";
		add(3, item);

		item = new PayItem();
		item.name = "幻影雷霆";
		item.priceGold = 100000;
		item.priceRmb = 200;
		item.buyNum = 1;
		item.payId = "30000722007105";
		item.desc = "幻影雷霆，绝世杀器，2元1枚";
		add(5, item);
		
		item = new PayItem();
		item.name = "车：迈凯轮";
		item.priceRmb = 600;
		item.priceGold = 0;
		item.payId = "30000722007109";
		item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
		add(103, item);

		item = new PayItem();
		item.name = "车：布加迪";
		item.priceRmb = 3000;
		item.priceGold = 0;
		item.payId = "U39";
		item.desc = "购买柯尼塞格需30元，支付30元即可直接购买，是否购买？";
		// Only this entry sets payType. The remaining entries keep the PayItem default.
		item.payType = 5001;
		add(106, item);

		item = new PayItem();
		item.name = "强化: 大黄蜂";
		item.priceRmb = 400;
		item.payId = "30000722007106";
		item.desc = "全方位强化大黄蜂，极限超越， 永久有效，仅需4元！";
		add(201, item);

		item = new PayItem();
		item.name = "强化: 公牛";
		item.priceRmb = 2000;
		item.payId = "30000722007110";
		item.desc = "全方位强化公牛，极限超越， 永久有效，仅需20元！";
		add(208, item);

		item = new PayItem();
		item.name = "黄金赛道具：加速";
		item.priceRmb = 200;
		item.payId = "30000722007125";
		item.desc = "越快钱越多！提升你的爱车速度！仅需2元！";
		item.buyNum = 1;
		add(9, item);

		item = new PayItem();
		item.name = "黄金赛道具：加时";
		item.payId = "30000722007124";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "续光阴！让你拥有两倍的比赛时间！仅需2元！";
		add(8, item);

		item = new PayItem();
		item.name = "黄金赛道具：双倍";
		item.payId = "30000722007123";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！";
		add(10, item);

		item = new PayItem();
		item.name = "黄金赛道具：吸金";
		item.payId = "30000722007122";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "所见即所得！自动拾取你所看见的全部金币！仅需2元！";
		add(7, item);

		item = new PayItem();
		item.name = "黄金赛门票";
		item.payId = "30000722007121";
		item.buyNum = 1;
		item.priceRmb = 200;
		item.desc = "时间未到，花费2元即可直接进入！";
		add(6, item);

		item = new PayItem();
		item.name = "道具槽4";
		item.payId = "30000722007126";
		item.buyNum = 1;
		item.priceRmb = 100;
		item.desc = "可多带一种道具";
		add(301, item);

		item = new PayItem();
		item.name = "道具槽5";
		item.payId = "30000722007127";
		item.buyNum = 1;
		item.priceRmb = 100;
		item.desc = "可多带一种道具";
		add(302, item);
		
		item = new PayItem();
		item.name = "奖杯";
		item.payId = "30000722007114";
		item.buyNum = 10;
		item.priceRmb = 600;
		item.desc = "6元10个奖杯";
		add(14, item);
		
		item = new PayItem();
		item.name = "新手礼包";
		item.payId = "30000722007115";
		item.buyNum = 1;
		item.priceRmb = 500;
		item.desc = "5元一个新手礼包";
		add(16, item);

		// The gold packs take keys 303+i, which is 303 through 308 for COUNT = 6. They carry
		// giveGold instead of a buyNum count.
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
		 * All arrays in MultiGold must be COUNT long. The static loop indexes each one up to
		 * COUNT-1, and a short array makes class initialization fail.
		 */
		public static final int COUNT = 6;
		public static final String[] NAME = new String[COUNT];
		public static final int[] PRICE_RMB = { 100, 200, 500, 1000, 1500, 3000 };
		public static final int[] GIVE_GOLD = { 600000, 1280000, 3280000,
				7160000, 9880000, 23800000 };
		public static final String[] PAY_ID = { "30000722007115", "30000722007116",
				"30000722007117", "30000722007118", "30000722007119", "30000722007120" };
		public static final String[] DESC;
		static {
			// The field initializers for NAME, PRICE_RMB and GIVE_GOLD appear earlier in the class
			// and run first, so this loop can read and write them.
			DESC = new String[COUNT];
			for (int i = 0; i < COUNT; i++) {
				// This integer division truncates, so only whole yuan appear in the text. For
				// example, 3000 becomes 30.
				int price = (int) (PRICE_RMB[i] / 100);
				// For example, GIVE_GOLD 1280000 / 10000 = 128 gives the name "金币: 128万" and, with
				// a price of 200, the description "2元/128万金币".
				NAME[i] = "金币: " + (int) (GIVE_GOLD[i] / 10000) + "万";
				DESC[i] = String.format("%1$d元/%2$d万金币", price,
						(int) (GIVE_GOLD[i] / 10000));
			}
		}
	}
}
