/*
 * Runs the game's store screen, where real-money payments made through Fee add gold, cups, oil or
 * a one-time new-player gift, and in-game gold buys shop items. Each paid purchase passes a pay id
 * to Fee.getSingleton().pay along with a PayResult. On success, that PayResult adds an amount read
 * from Item's pay item to the shared PlayerInfo singleton, persists it with Init.save and reports
 * the order id to GivenForPay. Gold-priced items go from buyItem through showBuyDialog, whose
 * confirm button credits items and subtracts gold. The static sTargetPage lets a caller pick which
 * of the two pages onCreate shows, and onCreate resets it to 0 after reading it.
 */
package com.belletra.jsbc.view2d.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.init2d.ShopItem;
import com.belletra.jsbc.view2d.skill.TasksAndTools;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.report.Report;

/**
 * Acts as its own click listener; setHandler registers it on the cup, gold-pack, oil and back
 * views, and onClick tells them apart by view id.
 */
public class StoreBuyGold extends BaseActivity implements OnClickListener
{
    /**
     * Keeps the latest confirm dialog so showBuyDialog can skip building a second one while this
     * one is still showing.
     */
    private MyDialog3ButtonText mBuyDialog;
    /**
     * Static so it can be set before the activity starts; onCreate reads it once and then resets
     * it to 0, so a later plain open shows page 0.
     */
    private static int sTargetPage = 0;

    /**
     * Credits cups after a pay id 14 payment; the amount comes from that pay item's buyNum, read
     * when buyCup builds this object, not when payment succeeds.
     */
    private class BuyCupResult extends PayResult
    {
        private int giveCup = 0;

        public BuyCupResult()
        {
            giveCup = Item.getInstance().getPayItem(14).buyNum;
        }

        @Override
        public void paySuccess( String orderId )
        {
            PlayerInfo.Info info = PlayerInfo.getInstance();
            info.setCup(info.getCup() + giveCup);
            // Saves before the UI refresh; the counter redraw and toast are posted to the decor
            // view so they run on the thread that owns the views.
            Init.save(getApplicationContext());
            getWindow().getDecorView().post(new Runnable()
            {
                @Override
                public void run()
                {
                    updateCup();
                    Toast.makeText(StoreBuyGold.this, "计费成功", Toast.LENGTH_SHORT).show();
                }
            });
            GivenForPay.getSingleton().handlePaySuccess(orderId);
        }
    }

    /**
     * Credits gold for whichever gold pack was paid; giveGold is read from the pay item for the
     * given pay id when the object is built.
     */
    private class MultiPayResult extends PayResult
    {
        private int giveGold = 0;

        public MultiPayResult(int payId)
        {
            giveGold = Item.getInstance().getPayItem(payId).giveGold;
        }

        @Override
        public void paySuccess( String orderId )
        {
            PlayerInfo.Info info = PlayerInfo.getInstance();
            info.setMoney(info.getMoney() + giveGold);
            Init.save(getApplicationContext());
            getWindow().getDecorView().post(new Runnable()
            {
                @Override
                public void run()
                {
                    updateMoney();
                    Toast.makeText(StoreBuyGold.this, "计费成功", Toast.LENGTH_SHORT).show();
                }
            });
            GivenForPay.getSingleton().handlePaySuccess(orderId);
        }
    }

    /**
     * Static and holding its own Context so it can run without this activity instance; the Context
     * is used only for Init.save, and no UI is touched here.
     */
    public static class NewPlayerGiftPayResult extends PayResult
    {
        private Context mContext;

        public NewPlayerGiftPayResult( Context context )
        {
            mContext = context;
        }

        @Override
        public void paySuccess( String orderId )
        {
            // Raises the gift purchase counter by pay item 16's buyNum; onCreate hides both gift
            // offers once this counter is above 0.
            int buyNum = Item.getInstance().getPayItem(16).buyNum;
            PlayerInfo.getInstance().setBuyNewPlayerGift(buyNum + PlayerInfo.getInstance().getBuyNewPlayerGift());
            PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + NewPlayerGift.money);
            PlayerInfo.getInstance().setItemMissile(PlayerInfo.getInstance().getItemMissile() + NewPlayerGift.missle);
            PlayerInfo.getInstance().setItemMine(PlayerInfo.getInstance().getItemMine() + NewPlayerGift.mine);
            PlayerInfo.getInstance().setItemDefense(PlayerInfo.getInstance().getItemDefense() + NewPlayerGift.defence);
            PlayerInfo.getInstance().setItemSpeedUp(PlayerInfo.getInstance().getItemSpeedUp() + NewPlayerGift.speedup);
            Init.save(mContext);
            GivenForPay.getSingleton().handlePaySuccess(orderId);
        }

    }

    /**
     * Fixed bundle added on every successful gift payment, e.g. 2000000 gold plus 5 each of
     * missile, mine, speed-up and defense items.
     */
    private static class NewPlayerGift
    {
        static int money = 2000000;
        static int missle = 5;
        static int mine = 5;
        static int speedup = 5;
        static int defence = 5;
    }

    /**
     * Rows of {view id, pay id}; buyGold finds the row whose first entry is the tapped view and
     * pays with the second, so tapping store_buy_gold_2 pays with id 12.
     */
    private static final int[][] buttonIds;

    /**
     * The two page containers in order; showPage pairs index 0 with the gold label and any other
     * index with the items label.
     */
    private static final int[] pageIds;

    static
    {
        buttonIds = new int[][] { { R.id.store_buy_gold_1, 11 }, { R.id.store_buy_gold_2, 12 }, { R.id.store_buy_gold_3, 13 } };

        pageIds = new int[] { R.id.store_page_0, R.id.store_page_1 };
    }

    private void buyCup()
    {
        Fee.getSingleton().pay(14, new BuyCupResult());
    }

    private void buyGold( View view )
    {
        // Linear search; a view matching no row triggers no payment, which is why onClick can hand
        // any unrecognised view to this method.
        for( int i = 0; i < buttonIds.length; ++i )
        {
            if( view.getId() == buttonIds[ i ][ 0 ] )
            {
                final int payId = buttonIds[ i ][ 1 ];
                Fee.getSingleton().pay(payId, new MultiPayResult(payId));
                break;
            }
        }
    }

    private void hide()
    {
        findViewById(R.id.next).setVisibility(View.GONE);
        findViewById(R.id.obtain_gold).setVisibility(View.GONE);
    }

    private void reportClickStore()
    {
        Report.event.onEvent(this, "用户点击商店按钮", null);
    }

    private void setHandler()
    {
        // The new-player gift buttons are not registered here; onCreate wires them only while the
        // gift is still on offer.
        findViewById(R.id.store_buy_cup_bg).setOnClickListener(this);
        for( int i = 0; i < buttonIds.length; ++i )
        {
            findViewById(buttonIds[ i ][ 0 ]).setOnClickListener(this);
        }
        findViewById(R.id.store_buy_youtong_bg).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    /**
     * Meant to be called before the activity starts; onCreate ignores values outside 0 to 1 and
     * then leaves the layout's own page visibility.
     */
    public static void setTargetPage( int page )
    {
        sTargetPage = page;
    }

    /**
     * itemIdx is an index into Init.ALL_SHOP_ITEMS; a new dialog is built only when none exists or
     * the previous one is closed, so repeated taps don't stack dialogs.
     */
    private void showBuyDialog( final int itemIdx )
    {
        if( mBuyDialog == null || !mBuyDialog.isShowing() )
        {
            mBuyDialog = new MyDialog3ButtonText(this);
            mBuyDialog.setLayoutVisible(itemIdx);
            mBuyDialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // The confirm button adds each item count of the chosen shop item, subtracts
                    // its gold cost, saves, and refreshes the money display; as a view click it
                    // already runs on the UI thread, so nothing is posted.
                    ShopItem item = Init.ALL_SHOP_ITEMS.get(itemIdx);
                    PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
                    playerInfo.setItemMissile(playerInfo.getItemMissile() + item.getMissle());
                    playerInfo.setItemMine(playerInfo.getItemMine() + item.getMine());
                    playerInfo.setItemDefense(playerInfo.getItemDefense() + item.getDefense());
                    playerInfo.setItemSpeedUp(playerInfo.getItemSpeedUp() + item.getSpeedup());
                    playerInfo.setItemBig(playerInfo.getItemBig() + item.getBig());
                    playerInfo.setMoney(playerInfo.getMoney() - item.getCostGold());
                    Toast.makeText(StoreBuyGold.this, "购买成功！", Toast.LENGTH_SHORT).show();
                    Init.save(StoreBuyGold.this);
                    updateMoney();
                    // Flags 0 to 3 go to TasksAndTools for missile, mine, defense and speed-up;
                    // buying the big item sets no flag.
                    if( item.getMissle() > 0 ) {
                        TasksAndTools.setNewItemPurchased(0);
                    }
                    if( item.getMine() > 0 ) {
                        TasksAndTools.setNewItemPurchased(1);
                    }
                    if( item.getDefense() > 0 ) {
                        TasksAndTools.setNewItemPurchased(2);
                    }
                    if( item.getSpeedup() > 0 ) {
                        TasksAndTools.setNewItemPurchased(3);
                    }
                    mBuyDialog.dismiss();
                }
            });
            // Cost is shown in units of 10000 by integer division, so a cost of 150000 displays as
            // 15 and any remainder is dropped.
            mBuyDialog.setText("购买需要" + Init.ALL_SHOP_ITEMS.get(itemIdx).getCostGold() / 10000 + "万金币，是否购买？");
            mBuyDialog.show();
        }
    }

    private void showGoldNotEnoughDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("金币不足！是否购买金币?");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                // Switches to page 0, which carries the gold label, so the player can buy gold.
                showPage(0);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Reads the count from the singleton, so call it after the value has been changed;
     * Util.showNum draws it into the cup layout.
     */
    private void updateCup()
    {
        LinearLayout lin = (LinearLayout) findViewById(R.id.cup);
        Util.showNum(lin, getApplicationContext(), PlayerInfo.getInstance().getCup(), 1, null);
    }

    private void updateMoney()
    {
        LinearLayout lin = (LinearLayout) findViewById(R.id.money);
        Util.showNum(lin, getApplicationContext(), PlayerInfo.getInstance().getMoney(), 1, null);
    }

    /**
     * 购买道具
     */
    public void buyItem( View item )
    {
        // Finds shop items whose name equals the tapped view's tag; the balance check only picks
        // which dialog opens, and the gold is taken in showBuyDialog's confirm.
        for( int i = 0; i < Init.ALL_SHOP_ITEMS.size(); ++i )
        {
            ShopItem shopItem = Init.ALL_SHOP_ITEMS.get(i);
            if( shopItem.getName().equals(item.getTag()) )
            {
                if( PlayerInfo.getInstance().getMoney() >= shopItem.getCostGold() )
                {
                    showBuyDialog(i);
                }
                else
                {
                    showGoldNotEnoughDialog();
                }
            }
        }
    }

    @Override
    public void onClick( View v )
    {
        if( v.getId() == R.id.back )
        {
            // When the intent's "back" extra is FINISH_TO_SELECT_MAP, the map-select screen is
            // opened first; finish runs in both cases.
            if( getIntent().getSerializableExtra("back") == NavigatorUtil.NavigativeActivity.FINISH_TO_SELECT_MAP )
            {
                NavigatorUtil.goToSelectMapFromFinish(this);
            }
            finish();
        }
        else if( v.getId() == R.id.store_buy_cup_bg )
        {
            buyCup();
        }
        else if( v.getId() == R.id.store_buy_youtong_bg )
        {
            buyOil();
        }
        else
        {
            // Any other view registered in setHandler is a gold-pack button.
            buyGold(v);
        }
    }

    private void buyOil()
    {
        // At 99 oil or more only an alert is shown and no payment starts.
        if( PlayerInfo.getInstance().getOil() >= 99 )
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(StoreBuyGold.this);
            builder.setMessage("油箱太多啦，先用掉在说吧。");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick( DialogInterface dialog, int which )
                {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        Fee.getSingleton().pay(15, new PayResult()
        {
            @Override
            public void paySuccess( String orderId )
            {
                int count = Item.getInstance().getPayItem(15).buyNum;
                PlayerInfo.Info info = PlayerInfo.getInstance();
                // Oil stays capped at 99: with 95 oil and a buyNum of 10, min(99, 105) stores 99.
                info.setOil(Math.min(99, count + info.getOil()));
                Init.save(StoreBuyGold.this);
                Challenge.clearOliTime(StoreBuyGold.this);
                Toast.makeText(StoreBuyGold.this, "购买成功！", Toast.LENGTH_SHORT).show();
                GivenForPay.getSingleton().handlePaySuccess(orderId);
            }
        });
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // The layout must be set before setHandler, the counter updates and the findViewById calls
        // below, which all look up views in it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.store_buy_gold);
        setHandler();
        updateMoney();
        updateCup();
        hide();
        reportClickStore();
        // sTargetPage is applied only when in range and is reset afterwards whatever its value.
        if( sTargetPage >= 0 && sTargetPage < pageIds.length )
        {
            showPage(sTargetPage);
        }
        sTargetPage = 0;

        View imgNewGift = findViewById(R.id.layoutNewPlayerGift);
        // Both gift layouts follow the same rule: hidden once the purchase counter is above 0,
        // otherwise shown with their button wired to buyNewPlayerGift, so hidden buttons get no
        // listener.
        if( PlayerInfo.getInstance().getBuyNewPlayerGift() > 0 )
        {
            imgNewGift.setVisibility(View.INVISIBLE);
        }
        else
        {
            imgNewGift.setVisibility(View.VISIBLE);
            View btnNewGift = findViewById(R.id.store_buy_new_player_gift);
            btnNewGift.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    buyNewPlayerGift();
                }
            });
        }
        imgNewGift = findViewById(R.id.layoutNewPlayerGift_1);
        if( PlayerInfo.getInstance().getBuyNewPlayerGift() > 0 )
        {
            imgNewGift.setVisibility(View.INVISIBLE);
        }
        else
        {
            imgNewGift.setVisibility(View.VISIBLE);
            View btnNewGift = findViewById(R.id.store_buy_new_player_gift_1);
            btnNewGift.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    buyNewPlayerGift();
                }
            });
        }
    }

    private void buyNewPlayerGift()
    {
        // Reuses NewPlayerGiftPayResult for crediting, saving and reporting, then adds a toast and
        // posts a refresh that updates money and hides both gift layouts so the offer disappears
        // from this screen.
        Fee.getSingleton().pay(16, new PayResult()
        {
            @Override
            public void paySuccess( String orderId )
            {
                new NewPlayerGiftPayResult(StoreBuyGold.this).paySuccess(orderId);
                Toast.makeText(StoreBuyGold.this, "购买成功！", Toast.LENGTH_SHORT).show();
                getWindow().getDecorView().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateMoney();
                        findViewById(R.id.layoutNewPlayerGift).setVisibility(View.INVISIBLE);
                        findViewById(R.id.layoutNewPlayerGift_1).setVisibility(View.INVISIBLE);
                    }
                });

            }
        });
    }

    public void showPage( int index )
    {
        // Shows only the chosen page and hides the others; an out-of-range index changes no page
        // visibility.
        if( index >= 0 && index < pageIds.length )
        {
            for( int i = 0; i < pageIds.length; i++ )
            {
                View page = findViewById(pageIds[ i ]);
                if( i == index )
                {
                    page.setVisibility(View.VISIBLE);
                }
                else
                {
                    page.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The label depends only on whether index is 0: 0 gets the gold label, any other value the
        // items label.
        if( index == 0 )
        {
            findViewById(R.id.store_label).setBackgroundResource(R.drawable.store_label_gold);
        }
        else
        {
            findViewById(R.id.store_label).setBackgroundResource(R.drawable.store_label_items);
        }
    }

    public void store( View view )
    {
    }

    /**
     * Cycles forward: the first visible page is hidden and the next one shown, wrapping from the
     * last page back to page 0. The label becomes items when moving to a later page and gold after
     * wrapping. If no page is visible, nothing changes.
     */
    public void switchPage( View view )
    {
        for( int i = 0; i < pageIds.length; i++ )
        {
            View page = findViewById(pageIds[ i ]);

            if( page.getVisibility() == View.VISIBLE )
            {
                page.setVisibility(View.INVISIBLE);
                if( i < pageIds.length - 1 )
                {
                    findViewById(pageIds[ i + 1 ]).setVisibility(View.VISIBLE);

                    findViewById(R.id.store_label).setBackgroundResource(R.drawable.store_label_items);
                }
                else
                {
                    findViewById(pageIds[ 0 ]).setVisibility(View.VISIBLE);

                    findViewById(R.id.store_label).setBackgroundResource(R.drawable.store_label_gold);
                }
                break;
            }
        }
    }
}
