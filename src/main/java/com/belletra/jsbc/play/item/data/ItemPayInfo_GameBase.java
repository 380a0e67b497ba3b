/*
 * Fills the inherited payment catalogue with the game's purchasable goods. initPayInfo builds one
 * PayItem per product with display name, price in hundredths of a yuan (priceRmb 600 is shown as
 * 6元), optional gold price, quantity and payment code, then passes each to the inherited add with
 * a numeric item key. The six gold packs are built in a loop from the parallel arrays of the
 * nested MultiGold class, whose static block derives their names and descriptions from each pack's
 * price and gold amount. Because initPayInfo is an override, the superclass decides when it runs.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.thirdparty.pay.ItemPayInfo;

class ItemPayInfo_GameBase extends ItemPayInfo {

    @Override
    protected void initPayInfo() {
        {// 油桶
            // Each block builds a fresh PayItem, so no product shares an instance or inherits
            // fields set for another. The braces keep each local item in its own scope.
            PayItem item = new PayItem();
            item.name = "道具: 油箱";
            item.priceGold = 100000;
            // priceRmb is in hundredths of a yuan, so 600 matches the 6元 in the description, and
            // buyNum is the 10 units delivered per purchase.
            item.priceRmb = 600;
            item.buyNum = 10;
            item.payId = "001";
            item.desc = "加油桶，用以进行在线PK，6元10个！";
            // The item keys used in this method are all distinct. They are 1 to 10 and 14 to 16
            // for consumables, 102 to 108 for cars, 201 to 208 for upgrades, 301 and 302 for
            // slots, and Item.GOLD_1 to GOLD_6 (303, 11, 305, 12, 307, 13) for gold packs.
            add(15, item);
        }

        {// 磁力追踪弹
            PayItem item = new PayItem();
            item.name = "磁力追踪弹";
            item.priceGold = 60000;
            item.priceRmb = 100;
            item.buyNum = 5;
            item.payId = "002";
            item.desc = "磁力追踪弹，追踪索敌，1元5枚！";
            add(1, item);
        }

        {// 悬浮地雷
            PayItem item = new PayItem();
            item.name = "悬浮地雷";
            item.priceGold = 60000;
            item.priceRmb = 100;
            item.buyNum = 5;
            item.payId = "003";
            item.desc = "悬浮地雷，阻敌利器，1元5枚！";
            add(2, item);
        }

        {// 雷霆极速
            PayItem item = new PayItem();
            item.name = "雷霆极速";
            item.priceGold = 50000;
            item.priceRmb = 100;
            item.buyNum = 6;
            item.payId = "004";
            item.desc = "极速飞驰，雷霆极速，1元6枚！";
            add(4, item);
        }

        {// 开心护盾
            PayItem item = new PayItem();
            item.name = "开心护盾";
            item.priceGold = 50000;
            item.priceRmb = 100;
            item.buyNum = 5;
            item.payId = "005";
            item.desc = "开心护盾，逢凶化吉，1元5枚";
            add(3, item);
        }

        {// 幻影雷霆
            PayItem item = new PayItem();
            item.name = "幻影雷霆";
            // This consumable's gold price is far above the other consumables. It is the only one
            // whose description promises extra units of the other props.
            item.priceGold = 3880000;
            item.priceRmb = 600;
            item.buyNum = 2;
            item.payId = "006";
            item.desc = "幻影雷霆，绝世杀器，6元2枚, 其他道具各加10枚！";
            add(5, item);
        }

        {// 车：宝马
            // Car entries set no buyNum, so each purchase is one car. Their gold price doubles
            // from each tier to the next: 2560000, 5120000, 10240000, 20480000, then 40960000 for
            // the three top cars.
            PayItem item = new PayItem();
            item.name = "车：宝马";
            item.priceRmb = 600;
            item.priceGold = 2560000;
            item.payId = "007";
            item.desc = "购买宝马需6元，支付6元即可直接购买，是否购买？";
            add(102, item);
        }

        {// 车：迈凯轮
            PayItem item = new PayItem();
            item.name = "车：迈凯轮";
            item.priceRmb = 600;
            item.priceGold = 5120000;
            item.payId = "008";
            item.desc = "购买迈凯轮需6元，支付6元即可直接购买，是否购买？";
            add(103, item);
        }

        {// 车：兰博基尼
            PayItem item = new PayItem();
            item.name = "车：兰博基尼";
            item.priceRmb = 600;
            item.priceGold = 10240000;
            item.payId = "009";
            item.desc = "购买兰博基尼需6元，支付6元即可直接购买，是否购买？";
            add(104, item);
        }

        {// 车：科尼塞克
            PayItem item = new PayItem();
            item.name = "车：科尼塞克";
            item.priceRmb = 600;
            item.priceGold = 20480000;
            item.payId = "010";
            item.desc = "购买科尼塞克需6元，支付6元即可直接购买，是否购买？";
            add(105, item);
        }

        {// 车：布加迪
            PayItem item = new PayItem();
            item.name = "车：布加迪";
            item.priceRmb = 3000;
            item.priceGold = 40960000;
            item.payId = "011";
            item.desc = "购买布加迪需30元，支付30元即可直接购买，是否购买？";
            // Only the three 3000-priced cars (keys 106 to 108) set payType. Every other entry
            // leaves it at whatever PayItem starts with.
            item.payType = 5001;
            add(106, item);
        }

        {// 车：法拉利
            PayItem item = new PayItem();
            item.name = "车：法拉利";
            item.priceRmb = 3000;
            item.priceGold = 40960000;
            item.payId = "012";
            item.desc = "购买法拉利需30元，支付30元即可直接购买，是否购买？";
            item.payType = 5001;
            add(107, item);
        }

        {// 车：公牛
            PayItem item = new PayItem();
            item.name = "车：公牛";
            item.priceRmb = 3000;
            item.priceGold = 40960000;
            item.payId = "013";
            item.desc = "购买公牛需30元，支付30元即可直接购买，是否购买？";
            item.payType = 5001;
            add(108, item);
        }

        {// 强化：大黄蜂
            // Upgrade keys run 201 to 208. Their gold price rises with the car, but the cash price
            // stays 400 for all except the last.
            PayItem item = new PayItem();
            item.name = "强化: 大黄蜂";
            item.priceRmb = 400;
            item.priceGold = 1280000;
            item.payId = "014";
            item.desc = "全方位强化大黄蜂，极限超越，永久有效，仅需4元！";
            add(201, item);
        }

        {// 强化：宝马
            PayItem item = new PayItem();
            item.name = "强化: 宝马";
            item.priceRmb = 400;
            item.priceGold = 1280000;
            item.payId = "015";
            item.desc = "全方位强化宝马，极限超越，永久有效，仅需4元！";
            add(202, item);
        }

        {// 强化：迈凯轮
            PayItem item = new PayItem();
            item.name = "强化: 迈凯轮";
            item.priceRmb = 400;
            item.priceGold = 2560000;
            // From here the payId values count up from "001" again. Entries that share a payId
            // differ in their add key and their price.
            item.payId = "001";
            item.desc = "全方位强化迈凯轮，极限超越，永久有效，仅需4元！";
            add(203, item);
        }

        {// 强化：兰博基尼
            PayItem item = new PayItem();
            item.name = "强化: 兰博基尼";
            item.priceRmb = 400;
            item.priceGold = 5120000;
            item.payId = "002";
            item.desc = "全方位强化兰博基尼，极限超越，永久有效，仅需4元！";
            add(204, item);
        }

        {// 强化：科尼塞克
            PayItem item = new PayItem();
            item.name = "强化: 科尼塞克";
            item.priceRmb = 400;
            item.priceGold = 7680000;
            item.payId = "003";
            item.desc = "全方位强化科尼塞克，极限超越，永久有效，仅需4元！";
            add(205, item);
        }

        {// 强化：布加迪
            PayItem item = new PayItem();
            item.name = "强化: 布加迪";
            item.priceRmb = 400;
            item.priceGold = 10240000;
            item.payId = "004";
            item.desc = "全方位强化布加迪，极限超越，永久有效，仅需4元！";
            add(206, item);
        }

        {// 强化：法拉利
            PayItem item = new PayItem();
            item.name = "强化: 法拉利";
            item.priceRmb = 400;
            item.priceGold = 12800000;
            item.payId = "005";
            item.desc = "全方位强化法拉利，极限超越，永久有效，仅需4元！";
            add(207, item);
        }

        {// 强化：公牛
            PayItem item = new PayItem();
            item.name = "强化: 公牛";
            // The last upgrade costs 2000 (20元) instead of 400, matching its description.
            item.priceRmb = 2000;
            item.priceGold = 16400000;
            item.payId = "006";
            item.desc = "全方位强化公牛，极限超越，永久有效，仅需20元！";
            add(208, item);
        }

        {// 加速
            // These gold-race props, like the ticket, slots, trophy and starter pack below, set
            // only priceRmb. Their priceGold stays at the PayItem starting value.
            PayItem item = new PayItem();
            item.name = "黄金赛道具：加速";
            item.priceRmb = 200;
            item.payId = "007";
            item.desc = "越快钱越多！提升你的爱车速度！仅需2元！";
            item.buyNum = 1;
            add(9, item);
        }

        {// 加时
            PayItem item = new PayItem();
            item.name = "黄金赛道具：加时";
            item.payId = "008";
            item.buyNum = 1;
            item.priceRmb = 200;
            item.desc = "续光阴！让你拥有两倍的比赛时间！仅需2元！";
            add(8, item);
        }

        {// 双倍
            PayItem item = new PayItem();
            item.name = "黄金赛道具：双倍";
            item.payId = "009";
            item.buyNum = 1;
            item.priceRmb = 200;
            item.desc = "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！";
            add(10, item);
        }

        {// 吸金
            PayItem item = new PayItem();
            item.name = "黄金赛道具：吸金";
            item.payId = "010";
            item.buyNum = 1;
            item.priceRmb = 200;
            item.desc = "所见即所得！自动拾取你所看见的全部金币！仅需2元！";
            add(7, item);
        }

        {// 黄金赛门票
            PayItem item = new PayItem();
            item.name = "黄金赛门票";
            item.payId = "011";
            item.buyNum = 1;
            item.priceRmb = 200;
            item.desc = "时间未到，花费2元即可直接进入！";
            add(6, item);
        }

        {//道具槽4
            // The slot keys 301 and 302 sit apart from the consumable keys below 20. Each is a
            // single purchase (buyNum 1).
            PayItem item = new PayItem();
            item.name = "道具槽4";
            item.payId = "012";
            item.buyNum = 1;
            item.priceRmb = 100;
            item.desc = "道具槽，可多带一种道具，1元一个！";
            add(301, item);
        }

        {//道具槽5
            PayItem item = new PayItem();
            item.name = "道具槽5";
            item.payId = "013";
            item.buyNum = 1;
            item.priceRmb = 100;
            item.desc = "道具槽，可多带一种道具，1元一个！";
            add(302, item);
        }

        {//奖杯
            PayItem item = new PayItem();
            item.name = "奖杯";
            item.payId = "014";
            item.buyNum = 10;
            item.priceRmb = 600;
            item.desc = "奖杯，用以解锁关卡，6元10个！";
            add(14, item);
        }

        {//新手礼包
            // The key is 16 and priceRmb is 200. The description text is stored as written and is
            // not derived from the price.
            PayItem item = new PayItem();
            item.name = "新手礼包";
            item.payId = "015";
            item.buyNum = 1;
            item.priceRmb = 200;
            item.desc = "新手礼包，超值划算，只能购买一次，0.1元一个！";
            add(16, item);
        }

        // gold packs occupy ids Item.GOLD_1..GOLD_6
        int[] goldIds = { Item.GOLD_1, Item.GOLD_2, Item.GOLD_3, Item.GOLD_4, Item.GOLD_5, Item.GOLD_6 };
        // goldIds has exactly COUNT entries. If COUNT grew without adding ids, goldIds[i] would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < MultiGold.COUNT; i++) {
            // Gold packs set giveGold and never set buyNum or priceGold. Keys are Item.GOLD_1..GOLD_6,
            // the ids the store (11 to 13) and the gift handling (PlayerInfo) read.
            PayItem item = new PayItem();
            // COUNT is a compile-time constant, so the loop bound does not load MultiGold. The
            // first read of NAME does, which runs the static block and fills NAME and DESC before
            // their values are used.
            item.name = MultiGold.NAME[i];
            item.priceRmb = MultiGold.PRICE_RMB[i];
            item.giveGold = MultiGold.GIVE_GOLD[i];
            item.payId = MultiGold.PAY_ID[i];
            item.desc = MultiGold.DESC[i];
            add(goldIds[i], item);
        }
    }

    /**
     * Holds the gold-pack table as parallel arrays indexed 0 to COUNT-1. Every array must keep the
     * same length and order.
     */
    private static final class MultiGold {
        public static final int COUNT = 6;
        public static final String[] NAME = new String[COUNT];
        /**
         * Prices are in hundredths of a yuan, as in priceRmb: 100 is 1元 and 2000 is 20元.
         */
        public static final int[] PRICE_RMB = new int[]{100, 200, 600, 1000, 1500, 2000};
        /**
         * Every amount is a multiple of 10000, so the 万 division in the static block is exact:
         * 7180000 / 10000 gives 718.
         */
        public static final int[] GIVE_GOLD = new int[]{600000, 1280000, 6000000, 7180000, 9880000, 15880000};
        /**
         * Pack codes are "001" to "006" in price order.
         */
        public static final String[] PAY_ID = new String[]{"001", "002", "003", "004", "005", "006"};
        public static final String[] DESC = new String[COUNT];

        static {
            // PRICE_RMB and GIVE_GOLD are declared above this block, so their initializers run
            // first and the loop reads filled arrays.
            for (int i = 0; i < COUNT; i++) {
                // Integer division turns hundredths into whole yuan. Every price here is a
                // multiple of 100, so nothing is lost (1500 becomes 15).
                final int rmb = PRICE_RMB[i] / 100;
                // For index 0 this builds "金币: 60万" from 600000 / 10000.
                NAME[i] = "金币: " + GIVE_GOLD[i] / 10000 + "万";
                // %1$d takes the yuan and %2$d the 万 count. Index 5 gives 20 and 1588, so the text
                // reads 20元1588万.
                DESC[i] = String.format("金币，用以购买赛车道具，%1$d元%2$d万！", rmb, GIVE_GOLD[i] / 10000);
            }
        }
    }
}
