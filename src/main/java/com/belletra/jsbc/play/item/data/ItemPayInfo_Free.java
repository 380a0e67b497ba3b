/*
 * Builds the free edition's purchase catalogue by filling in one PayItem per sellable thing and
 * registering it under an integer type key through the inherited add method. Single-use props sit
 * on keys 1 to 16, cars on 102 to 108, car upgrades on 201 to 208 and extra prop slots on 301 and
 * 302. The gold packs are registered last, in a loop. Their names and descriptions are computed
 * once, in the static initializer of the nested MultiGold class, from parallel price and gold
 * arrays.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.thirdparty.pay.ItemPayInfo;

/** 免费版计费 */
class ItemPayInfo_Free extends ItemPayInfo {
    @Override
    protected void initPayInfo() {
        // A new PayItem is created before each add, so every key gets its own object even though
        // the local variable is reused.
        PayItem item = new PayItem();
        item.name = "道具: 油箱";
        item.priceGold = 100000;
        // priceRmb is in hundredths of a yuan: 600 matches the "6元" in the description, and
        // MultiGold divides by 100 to get whole yuan.
        item.priceRmb = 600;
        // buyNum is the quantity one purchase grants; here 10 matches "6元10个" in the description.
        item.buyNum = 10;
        item.payId = "Oil";
        item.desc = "加油桶，用以进行在线PK，6元10个！";
        add(15, item);

        item = new PayItem();
        item.name = "粗心飞弹";
        item.priceGold = 60000;
        item.priceRmb = 200;
        item.buyNum = 5;
        item.payId = "Missile";
        item.desc = "磁力追踪弹，追踪索敌，2元5枚！";
        add(1, item);

        item = new PayItem();
        item.name = "悬浮地雷";
        item.priceGold = 60000;
        item.priceRmb = 200;
        item.buyNum = 5;
        item.payId = "Mine";
        item.desc = "悬浮地雷，阻敌利器，2元5枚！";
        add(2, item);
  
        item = new PayItem();
        item.name = "幻影加速";
        item.priceGold = 50000;
        item.priceRmb = 200;
        item.buyNum = 6;
        item.payId = "SpeedUp";
        item.desc = "极速飞驰，雷霆极速，2元6枚！";
        add(4, item);
        
        item = new PayItem();
        item.name = "甜心保护罩";
        item.priceGold = 50000;
        item.priceRmb = 200;
        item.buyNum = 5;
        item.payId = "Defense";
        item.desc = "开心护盾，逢凶化吉，2元5枚";
        add(3, item);
        
        item = new PayItem();
        item.name = "开心闪电";
        item.priceGold = 3880000;
        item.priceRmb = 600;
        item.buyNum = 2;
        item.payId = "Big";
        item.desc = "幻影雷霆，绝世杀器，6元2枚, 其他道具各加10枚！";
        add(5, item);
        
        item = new PayItem();
        // Car entries set no buyNum, so they keep whatever default PayItem gives. The gold price
        // doubles per tier, from 2560000 up to 40960000 for the 30-yuan cars.
        item.name = "车：粗心超人";
        item.priceRmb = 600;
        item.priceGold = 2560000;
        item.payId = "Car_2";
        item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
        add(102, item);
        
        item = new PayItem();
        item.name = "车：甜心超人";
        item.priceRmb = 600;
        item.priceGold = 5120000;
        item.payId = "Car_3";
        item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
        add(103, item);
        
        item = new PayItem();
        item.name = "车：花心超人";
        item.priceRmb = 600;
        item.priceGold = 10240000;
        item.payId = "Car_4";
        item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
        add(104, item);
        
        item = new PayItem();
        item.name = "车：小心超人";
        item.priceRmb = 600;
        item.priceGold = 20480000;
        item.payId = "Car_5";
        item.desc = "购买科尼塞克需6元，支付6元即可直接购买，是否购买？";
        add(105, item);
        
        item = new PayItem();
        item.name = "车大大怪";
        item.priceRmb = 3000;
        item.priceGold = 40960000;
        item.payId = "Car_6";
        item.desc = "购买柯尼塞格需30元，支付30元即可直接购买，是否购买？";
        // payType is set only on the three 30-yuan cars; every other entry keeps the PayItem
        // default.
        item.payType = 5001;
        add(106, item);
        
        item = new PayItem();
        item.name = "车：伽罗";
        item.priceRmb = 3000;
        item.priceGold = 40960000;
        item.payId = "Car_7";
        item.desc = "购买法拉利需30元，支付30元即可直接购买，是否购买？";
        item.payType = 5001;
        add(107, item);
        
        item = new PayItem();
        item.name = "车：开心超人";
        item.priceRmb = 3000;
        item.priceGold = 40960000;
        item.payId = "Car_8";
        item.desc = "购买公牛需30元，支付30元即可直接购买，是否购买？";
        item.payType = 5001;
        add(108, item);
        
        item = new PayItem();
        item.name = "强化: 小小怪";
        item.priceRmb = 400;
        item.priceGold = 1280000;
        item.payId = "EnchanceCar_1";
        item.desc = "全方位强化大黄蜂，极限超越，永久有效，仅需4元！";
        add(201, item);
        
        item = new PayItem();
        item.name = "强化: 粗心超人";
        item.priceRmb = 400;
        item.priceGold = 1280000;
        item.payId = "EnchanceCar_2";
        item.desc = "全方位强化宝马，极限超越，永久有效，仅需4元！";
        add(202, item);

        item = new PayItem();
        item.name = "强化: 甜心超人";
        item.priceRmb = 400;
        item.priceGold = 2560000;
        item.payId = "EnchanceCar_3";
        item.desc = "全方位强化迈凯轮，极限超越，永久有效，仅需4元！";
        add(203, item);
        
        item = new PayItem();
        item.name = "强化: 花心超人";
        item.priceRmb = 400;
        item.priceGold = 5120000;
        item.payId = "EnchanceCar_4";
        item.desc = "全方位强化兰博基尼，极限超越，永久有效，仅需4元！";
        add(204, item);

        item = new PayItem();
        item.name = "强化: 小心超人";
        item.priceRmb = 400;
        item.priceGold = 7680000;
        item.payId = "EnchanceCar_5";
        item.desc = "全方位强化科尼塞克，极限超越，永久有效，仅需4元！";
        add(205, item);
        
        item = new PayItem();
        item.name = "强化: 大大怪";
        item.priceRmb = 400;
        item.priceGold = 10240000;
        item.payId = "EnchanceCar_6";
        item.desc = "全方位强化布加迪，极限超越，永久有效，仅需4元！";
        add(206, item);
        
        item = new PayItem();
        item.name = "强化: 伽罗";
        item.priceRmb = 400;
        item.priceGold = 12800000;
        item.payId = "EnchanceCar_7";
        item.desc = "全方位强化法拉利，极限超越，永久有效，仅需4元！";
        add(207, item);

        item = new PayItem();
        item.name = "强化: 开心超人";
        // Only this last upgrade costs 2000, that is 20 yuan; the other upgrades are 400.
        item.priceRmb = 2000;
        item.priceGold = 16400000;
        item.payId = "EnchanceCar_8";
        item.desc = "全方位强化公牛，极限超越，永久有效，仅需20元！";
        add(208, item);
        
        item = new PayItem();
        // The gold-race props set no priceGold, so they carry only an RMB price.
        item.name = "黄金赛道具：加速";
        item.priceRmb = 200;
        item.payId = "AddSpeed";
        item.desc = "越快钱越多！提升你的爱车速度！仅需2元！";
        item.buyNum = 1;
        add(9, item);

        item = new PayItem();
        item.name = "黄金赛道具：加时";
        item.payId = "AddTime";
        item.buyNum = 1;
        item.priceRmb = 200;
        item.desc = "续光阴！让你拥有两倍的比赛时间！仅需2元！";
        add(8, item);

        item = new PayItem();
        item.name = "黄金赛道具：双倍";
        item.payId = "DoublePrize";
        item.buyNum = 1;
        item.priceRmb = 200;
        item.desc = "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！";
        add(10, item);

        item = new PayItem();
        item.name = "黄金赛道具：吸金";
        item.payId = "AutoEatGold";
        item.buyNum = 1;
        item.priceRmb = 200;
        item.desc = "所见即所得！自动拾取你所看见的全部金币！仅需2元！";
        add(7, item);

        item = new PayItem();
        item.name = "黄金赛门票";
        item.payId = "GoldRaceTicket";
        item.buyNum = 1;
        item.priceRmb = 200;
        item.desc = "时间未到，花费2元即可直接进入！";
        add(6, item);

        item = new PayItem();
        // Each extra slot has its own key and payId, so the two slots are bought separately.
        item.name = "道具槽4";
        item.payId = "AddSlot_4";
        item.buyNum = 1;
        item.priceRmb = 100;
        item.desc = "道具槽，可多带一种道具，1元一个！";
        add(301, item);
        
        item = new PayItem();
        item.name = "道具槽5";
        item.payId = "AddSlot_5";
        item.buyNum = 1;
        item.priceRmb = 100;
        item.desc = "道具槽，可多带一种道具，1元一个！";
        add(302, item);

        item = new PayItem();
        item.name = "奖杯";
        item.payId = "Cup";
        item.buyNum = 10;
        item.priceRmb = 600;
        item.desc = "奖杯，用以解锁关卡，6元10个！";
        add(14, item);

        item = new PayItem();
        item.name = "新手礼包";
        item.payId = "NewPlayerGift";
        item.buyNum = 1;
        item.priceRmb = 100;
        item.desc = "新手礼包，超值划算，只能购买一次，1元一个！";
        add(16, item);


        // 金币档位的类型从 11 开始连续编号
        for (int i = 0; i < MultiGold.COUNT; ++i) {
            PayItem goldItem = new PayItem();
            goldItem.name = MultiGold.NAME[i];
            goldItem.priceRmb = MultiGold.PRICE_RMB[i];
            goldItem.giveGold = MultiGold.GIVE_GOLD[i];
            goldItem.payId = MultiGold.PAY_ID[i];
            goldItem.desc = MultiGold.DESC[i];
            // With COUNT at 3, this produces keys 11, 12 and 13, just below key 14, which the
            // trophy entry already uses. Raising COUNT past 3 would therefore reach 14. These
            // entries set giveGold instead of priceGold or buyNum.
            add(11 + i, goldItem);
        }
    }


    // ================================================== Private Class

    private static final class MultiGold {
        /**
         * COUNT sizes NAME and DESC and bounds both loops, so it must equal the length of every
         * literal array below.
         */
        public static final int COUNT = 3;
        public static final String[] NAME = new String[COUNT];
        /**
         * Prices are in hundredths of a yuan: 200, 1000 and 2000 are 2, 10 and 20 yuan, matching
         * the PAY_ID suffixes.
         */
        public static final int[] PRICE_RMB = {200, 1000, 2000};
        public static final int[] GIVE_GOLD = {1280000, 7180000, 15880000};
        public static final String[] PAY_ID = {"Gold_2", "Gold_10", "Gold_20"};
        public static final String[] DESC = new String[COUNT];

        static {
            // Runs once, when the class is initialized, filling NAME and DESC before initPayInfo's
            // loop reads them.
            for (int i = 0; i < COUNT; ++i) {
                // Integer division yields whole yuan, for example 1000 / 100 = 10; a price that is
                // not a multiple of 100 would be truncated.
                int price = PRICE_RMB[i] / 100;
                // Dividing by 10000 expresses the gold in units of 万: 1280000 gives 128, so the
                // first name becomes "金币: 128万", and 7180000 gives 718.
                NAME[i] = "金币: " + (GIVE_GOLD[i] / 10000) + "万";
                // Positional arguments 1 and 2 are the yuan price and the 万 count; for i = 0 the
                // text reads "金币，用以购买赛车道具，2元128万！".
                DESC[i] = String.format("金币，用以购买赛车道具，%1$d元%2$d万！", price, (GIVE_GOLD[i] / 10000));
            }
        }
    }
}
