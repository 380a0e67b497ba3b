/*
 * Routes the player between screens of the 2D view: to the gold store, back to map selection after
 * a race, and through a dialog that offers the store when gold runs short. Both the store and
 * map-selection paths set Init.DontPauseBGMusic before the screen changes, and only the store path
 * plays the button sound.
 */
package com.belletra.jsbc.view2d.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.StoreBuyGold;

public class NavigatorUtil {
    public static void goToStore(Context context) {
        goToStore(context, NavigativeActivity.NONE);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * enum value travels as a Serializable extra under "back", so the store can tell where to
     * return; goToStore(context) sends NONE.
     */
    public static void goToStore(Context context,NavigativeActivity navigativeActivity) {
        SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
        Init.DontPauseBGMusic = true;
        Intent intent = new Intent(context, StoreBuyGold.class);
        intent.putExtra("back", navigativeActivity);
        ((Activity) context).startActivity(intent);
    }

    public static void goToSelectMapFromFinish(Context context) {
        Init.DontPauseBGMusic = true;  // 只有在比赛完后选择 返回 时使用此标志.
        // When the main-thread handler exists, the screen change is posted to it as message 3403
        // instead of starting SelectMap here; otherwise SelectMap is started directly from the
        // given context.
        if(WooUtils.mainThreadHandler != null) {
            // 返回选关界面的消息
            WooUtils.mainThreadHandler.sendEmptyMessage(3403);
        } else {
            Intent intent = new Intent(context, SelectMap.class);
            context.startActivity(intent);
        }
    }

    public static enum NavigativeActivity{
        NONE,
        /**
         * 点击金币不足提示后，到达商城，会返回到上个activity，而此值记录着上个activity的值
         */
        FINISH_TO_SELECT_MAP
    }
    /**
     * 跳转到商店的对话框提示
     *
     * @param context
     */
    public static void showGoldNotEnoughDialog(final Context context) {
        // The context must be an Activity here too, because the positive button calls goToStore,
        // which casts it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage("金币不足！是否到商城购买金币?");
        alertDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {// 选择是
                    public void onClick(DialogInterface dialog,
                                        int which) {// 点击事件
                        dialog.dismiss();
                        // The dialog is dismissed first, then the store opens with NONE as the
                        // back target.
                        goToStore(context);
                    }
                });
        alertDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }
}
