/*
 * Android screen where the player pays to enhance one car, showing its stat bars, name, image,
 * price and the player's gold and cup totals. onCreate reads the car index and the "type" extra,
 * builds the bars through setBar and fills the totals. next picks the payment route. Gold goes
 * through a confirm dialog into buyEnhanceWithGold, and a non-positive gold price goes through
 * pay. Both success callbacks end in enchance, which records the car in PlayerInfo.streng, saves,
 * and leaves through back. back reopens SelectCar only when the screen was entered from a race.
 */
package com.belletra.jsbc.view2d.streng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.pay.PayResultGold;

public class CarStreng extends BaseActivity {
    /**
     * Position of the car in Init.ALL_CAR, taken from the "index" extra; pricing, payment, the
     * enhance record and all displayed data read it.
     */
    private int index;

    /**
     * One shared blinking animation attached to the last two filled segments of every bar;
     * onCreate creates it before any setBar call so those segments get a non-null animation.
     */
    private AlphaAnimation animation;

    /**
     * Kept so showBuyEnhanceDialog can skip building a second dialog while this one is still
     * showing.
     */
    private MyDialog3ButtonText mBuyEnhanceDialog;

    /**
     * Set in onCreate from the "type" extra; with the normal-race flag it decides whether back
     * reopens SelectCar.
     */
    private boolean mFromChallengeRace = false;

    private boolean mFromNormalRace = false;


    /**
     * Price is the car's enhance price times 10000, so an enhance price of 3 charges 30000 gold.
     * On success the price is recomputed, deducted from the balance, shown and saved before
     * enchance runs, and only then is the order id handed to GivenForPay. The callback's
     * hasEnoughGold answers true unconditionally; the balance is compared in next before this is
     * reached.
     */
    private void buyEnhanceWithGold(final int carIndex) {
        int price = Init.ALL_CAR.get(carIndex).getEnhancePrice() * 10000;
        Fee.getSingleton().payWithGold(Util.carIdToItemIdEnhance(carIndex), 1, price, new PayResultGold() {
            @Override
            public void paySuccess(String orderId) {
                int priceW = Init.ALL_CAR.get(carIndex).getEnhancePrice() * 10000;
                PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() - priceW);
                updateMoney();
                Init.save(CarStreng.this);

                enchance();
                GivenForPay.getSingleton().handlePaySuccess(orderId);
            }

            @Override
            public boolean hasEnoughGold() {
                return true;
            }
        });
    }

    /**
     * Multiplies by screen density and rounds half away from zero before the int cast truncates.
     * For example, 7 dip at density 1.5 gives 10.5 + 0.5 = 11, and -7 dip gives -10.5 - 0.5 = -11.
     */
    public static int convertdipTopx(Context context, int dipValue) {
        // 每英寸有多少个目标像素，将一个像素作为一个目标像素
        final float scale = context.getResources().getDisplayMetrics().density;
        // 将dip或dp值转换为px值，保证尺寸大小不变
        return (int) (dipValue * scale + (dipValue >= 0 ? 0.5f : -0.5f));

    }

    /**
     * Adds the current index to the player's enhanced-car collection and saves at once. The sound,
     * toast and back are queued on the decor view, so they run on the UI thread after the save.
     */
    private void enchance() {
        PlayerInfo.getInstance().streng.add(index);
		Init.save(getApplicationContext());
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				SoundPlayer.getSingleton().playSound(R.raw.strengh_success, false);
				Toast.makeText(CarStreng.this, "改装成功！", Toast.LENGTH_SHORT).show();
				back(null);
			}
		});
    }

    /**
     * Maps car index 0 to 7 onto a fixed table of eight payment codes; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getTypeByIndex(int index) {
        int[] buyTypes = {201, 202, 203, 204,
                205, 206, 207, 208};

        return buyTypes[index];
    }

    /**
     * Route used by next when the gold price is zero or less. It passes the code from
     * getTypeByIndex to Fee.pay and deducts no gold; success enhances the car and then reports the
     * order id.
     */
    private void pay() {

        int type = getTypeByIndex(index);
        Fee.getSingleton().pay(type, new PayResult() {
            @Override
            public void paySuccess(String orderId) {
                enchance();
                GivenForPay.getSingleton().handlePaySuccess(orderId);
            }
        });

    }

    /**
     * Every call clears and rebuilds all six background bars with ten bottom segments each, so the
     * six calls in onCreate rebuild them six times with the same result. Only the given bar then
     * gets length top segments.
     */
    private void setBar(LinearLayout bar, int length) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative right margin scaled to screen width makes neighbouring segments overlap; the
        // last segment of each row is added without it.
        params.rightMargin = (int) (-12 * ViewMeasureUtils.getScaleX(CarStreng.this));

        LinearLayout bar1 = (LinearLayout) findViewById(R.id.streng_bar_bg1);
        LinearLayout bar2 = (LinearLayout) findViewById(R.id.streng_bar_bg2);
        LinearLayout bar3 = (LinearLayout) findViewById(R.id.streng_bar_bg3);
        LinearLayout bar4 = (LinearLayout) findViewById(R.id.streng_bar_bg4);
        LinearLayout bar5 = (LinearLayout) findViewById(R.id.streng_bar_bg5);
        LinearLayout bar6 = (LinearLayout) findViewById(R.id.streng_bar_bg6);
        bar1.removeAllViews();
        bar2.removeAllViews();
        bar3.removeAllViews();
        bar4.removeAllViews();
        bar5.removeAllViews();
        bar6.removeAllViews();


        for (int i = 0; i < 10; i++) {
            ImageView img = new ImageView2(this.getApplicationContext());
            img.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView img2 = new ImageView2(this.getApplicationContext());
            img2.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView img3 = new ImageView2(this.getApplicationContext());
            img3.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView img4 = new ImageView2(this.getApplicationContext());
            img4.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView img5 = new ImageView2(this.getApplicationContext());
            img5.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView img6 = new ImageView2(this.getApplicationContext());
            img6.setBackgroundResource(R.drawable.custom_progress_bottom);


            if (i == 9) {
                bar1.addView(img);
                bar2.addView(img2);
                bar3.addView(img3);
                bar4.addView(img4);
                bar5.addView(img5);
                bar6.addView(img6);
            } else {
                bar1.addView(img, params);
                bar2.addView(img2, params);
                bar3.addView(img3, params);
                bar4.addView(img4, params);
                bar5.addView(img5, params);
                bar6.addView(img6, params);
            }

        }

        // For length 5, segments 0 to 2 use top1 and segments 3 and 4 use the blinking top2.
        // Length 1 gives a single top2 segment, and length 0 or less adds nothing.
        for (int i = 0; i < length; i++) {
            ImageView img = new ImageView2(this.getApplicationContext());
            img.setBackgroundResource(R.drawable.custom_progress_top1);

            if (i == (length - 1)) {
                img = new ImageView2(this.getApplicationContext());
                img.setBackgroundResource(R.drawable.custom_progress_top2);
                img.setAnimation(animation);
                bar.addView(img);
            } else if (i == (length - 2)) {
                img = new ImageView2(this.getApplicationContext());
                img.setBackgroundResource(R.drawable.custom_progress_top2);
                img.setAnimation(animation);
                bar.addView(img, params);
            } else
                bar.addView(img, params);
        }
    }

    /**
     * Builds a new dialog only when none exists or the previous one is no longer showing. The
     * right button dismisses it before starting the gold purchase. The text shows the raw enhance
     * price, in the same units as the price label.
     */
    private void showBuyEnhanceDialog(final int carIndex) {
        if (mBuyEnhanceDialog == null || !mBuyEnhanceDialog.isShowing()) {
            mBuyEnhanceDialog = new MyDialog3ButtonText(this);

            mBuyEnhanceDialog.setLayoutVisibleCarStreng(carIndex);
            mBuyEnhanceDialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBuyEnhanceDialog.dismiss();
                    buyEnhanceWithGold(carIndex);
                }
            });
            int enhancePrice = Init.ALL_CAR.get(index).getEnhancePrice();
            mBuyEnhanceDialog.setText("改装需要" + enhancePrice + "万金币，是否改装？");
            mBuyEnhanceDialog.show();
        }
    }

    /**
     * Shows the shared not-enough-gold dialog; the car index plays no part in it.
     */
    private void showNotEnoughGoldDialog(final int carIndex) {

        NavigatorUtil.showGoldNotEnoughDialog(CarStreng.this);
    }

    /**
     * Redraws the cup count as digit images inside the cup layout.
     */
    private void updateCup() {
        LinearLayout cup = (LinearLayout) findViewById(R.id.cup);
        Util.showNum(cup, this.getApplicationContext(), PlayerInfo.getInstance().getCup(), Util.PUBLIC_NUM_IMG, null);
    }

    /**
     * Redraws the gold balance as digit images; buyEnhanceWithGold and onResume also call it after
     * the balance may have changed.
     */
    private void updateMoney() {
        LinearLayout gold = (LinearLayout) findViewById(R.id.money);
        Util.showNum(gold, this.getApplicationContext(), PlayerInfo.getInstance().getMoney(), Util.PUBLIC_NUM_IMG, null);
    }

    /**
     * Picks the button image by whether the new-player gift counter is above zero; either way, a
     * tap opens the store.
     */
    private void updateNewPlayerGift() {
        View v = findViewById(R.id.obtain_gold);
        if (PlayerInfo.getInstance().getBuyNewPlayerGift()> 0) {
            v.setBackgroundResource(R.drawable.obtain_gold);
        } else {
            v.setBackgroundResource(R.drawable.obtain_new_player_gift);
        }
        
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigatorUtil.goToStore(CarStreng.this);
            }
        });
    }

    /**
     * A gold price shows both labels and the digits, drawn with style 2. A car priced only in the
     * other currency hides them. When both prices are zero, visibility stays as the layout set it.
     */
    private void updatePrice(int index) {
        ImageView l0 = (ImageView) findViewById(R.id.enhance_car_price_label_0);
        ImageView l1 = (ImageView) findViewById(R.id.enhance_car_price_label_1);
        LinearLayout ll = (LinearLayout) findViewById(R.id.enhance_car_price);

        int enhancePrice = Init.ALL_CAR.get(index).getEnhancePrice();
        int enhanceRmb = Init.ALL_CAR.get(index).getEnhanceRmb();
        if (enhancePrice > 0) {
            l0.setBackgroundResource(R.drawable.select_car_gaizhuang);
            l0.setVisibility(View.VISIBLE);
            l1.setBackgroundResource(R.drawable.select_car_wan_money);
            l1.setVisibility(View.VISIBLE);

            ll.setVisibility(View.VISIBLE);
            Util.showNum(ll, getApplicationContext(), enhancePrice, 2, null);
        } else if (enhanceRmb > 0) {
            l0.setVisibility(View.INVISIBLE);
            l1.setVisibility(View.INVISIBLE);
            ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finishes this screen first, then opens SelectCar when either race flag is set; only the
     * challenge case adds the "from" and "fromChallengeRace" extras.
     */
    public void back(View v) {
        this.finish();

        if (mFromChallengeRace || mFromNormalRace) {
            Intent intent = new Intent(this.getApplicationContext(), SelectCar.class);
            if (mFromChallengeRace) {
                intent.putExtra("from", "streng");
                intent.putExtra("fromChallengeRace", mFromChallengeRace);
            }
            startActivity(intent);
        }
    }

    /**
     * Gold price is the enhance price times 10000. With price 3 and 25000 gold, 25000 < 30000, so
     * the not-enough dialog opens instead of the confirm dialog.
     */
    public void next(View v) {
        int price = Init.ALL_CAR.get(index).getEnhancePrice() * 10000;
        if (price <= 0) {
            pay();
        } else {
            int gold = PlayerInfo.getInstance().getMoney();
            if (gold >= price) {
                showBuyEnhanceDialog(index);
            } else {
                showNotEnoughGoldDialog(index);
            }
        }
    }

    @Override
    public void onBackPressed() {
        back(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enhance_car);

        findViewById(R.id.next).setBackgroundResource(R.drawable.finish_streng);

        // The launching intent must carry extras, because index and type are both read from this
        // bundle.
        Bundle b = this.getIntent().getExtras();
        index = b.getInt("index");

        // Fades from transparent to opaque over one second and restarts forever, so the top
        // segments blink.
        animation = new AlphaAnimation(0.f, 1.f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);

        LinearLayout bar1 = (LinearLayout) findViewById(R.id.streng_bar1);
        LinearLayout bar2 = (LinearLayout) findViewById(R.id.streng_bar2);
        LinearLayout bar3 = (LinearLayout) findViewById(R.id.streng_bar3);
        LinearLayout bar4 = (LinearLayout) findViewById(R.id.streng_bar4);
        LinearLayout bar5 = (LinearLayout) findViewById(R.id.streng_bar5);
        LinearLayout bar6 = (LinearLayout) findViewById(R.id.streng_bar6);

        // Each stat is raised by 2, capped at the ten segments a bar has, then truncated to int. A
        // stat of 3 fills 5 segments, and a stat of 9 fills 10.
        setBar(bar1, (int) Math.min(Init.ALL_CAR.get(index).getMax_speed() + 2, 10));// 最快时速
        setBar(bar2, (int) Math.min(Init.ALL_CAR.get(index).getAcceleration() + 2, 10));// 加速度
        setBar(bar3, (int) Math.min(Init.ALL_CAR.get(index).getControl() + 2, 10));// 操控感
        setBar(bar4, (int) Math.min(Init.ALL_CAR.get(index).getMax_speed() + 2, 10));// 最快时速
        setBar(bar5, (int) Math.min(Init.ALL_CAR.get(index).getAcceleration() + 2, 10));// 加速度
        setBar(bar6, (int) Math.min(Init.ALL_CAR.get(index).getControl() + 2, 10));// 操控感

        ImageView name = (ImageView) findViewById(R.id.streng_name);
        name.setBackgroundResource(Init.ALL_CAR.get(index).getName());
        name = (ImageView) findViewById(R.id.streng_car_img);
        name.setBackgroundResource(Init.ALL_CAR.get(index).getImg());

        updateMoney();
        updateCup();
        updateNewPlayerGift();

        // Both flags are cleared before the "type" extra is read; a missing or unknown value
        // leaves both false, so back only finishes.
        mFromChallengeRace = false;
        mFromNormalRace = false;
        String str = b.getString("type");
        if (str != null) {
            if (str.equals("challenge")) {
                mFromChallengeRace = true;
            } else if (str.equals("normal")) {
                mFromNormalRace = true;
            }
        }

        // Fills the car's special-attribute icon, description and hint for this index.
        Util.updateSpaecialCarAttribute((ImageView) findViewById(R.id.select_car_attribute_icon),
                (TextView) findViewById(R.id.select_car_attribute_desc),
                (TextView) findViewById(R.id.select_car_attribute_hint), index);

        updatePrice(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateMoney();
        updateCup();
        updateNewPlayerGift();
	}

    /**
     * Opens the gold store over this screen without finishing it; onResume refreshes the totals on
     * return.
     */
    public void store(View v) {
        Intent it = new Intent(CarStreng.this.getApplicationContext(), StoreBuyGold.class);
        startActivity(it);
    }
}
