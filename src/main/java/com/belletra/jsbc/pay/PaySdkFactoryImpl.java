/*
 * Picks and builds the Fee implementation that matches MarketConfig.FEE_SDK; build first chooses a
 * type, then constructs it.
 */
package com.belletra.jsbc.pay;

import android.app.Activity;

import com.belletra.android.AndroidUtils;
import com.belletra.jsbc.config.MarketConfig;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.Fee_Free;
import com.belletra.thirdparty.pay.Fee_GameBase;
import com.belletra.thirdparty.pay.PaySdkFactory;

public class PaySdkFactoryImpl extends PaySdkFactory{
	/**
	 * AUTO maps the SIM carrier to a type: CMCC and CTCC give MM, CUCC gives LianTong, and any
	 * other SIM throws. Every other configured value, FREE and GAME_BASE included, is returned
	 * unchanged.
	 */
	private static PaySdkType chooseType(Activity activity) {

		PaySdkType resultType;
		PaySdkType gameSdkType = MarketConfig.FEE_SDK;
 
		switch (gameSdkType) {
			case AUTO:
				AndroidUtils.Simcard simcard = AndroidUtils.getSimcardType(activity);
				switch (simcard) {
					case CMCC:
						resultType = PaySdkType.MM;
						break;
					case CUCC:
						resultType = PaySdkType.LianTong;
						break;
					case CTCC:
						resultType = PaySdkType.MM;
						break;
					default:
						throw new RuntimeException("错误的sim卡类型: " + simcard);
				}
				break;
			case FREE:
				resultType = PaySdkType.FREE;
				break;
			case GAME_BASE:
				resultType = PaySdkType.GAME_BASE;
				break;
			default:
				resultType = gameSdkType;
				break;
		}

		return resultType;
	}


	/**
	 * Only FREE and GAME_BASE are constructed; any other type throws a RuntimeException.
	 */
	private static Fee make(Activity activity, PaySdkType type) {
		Fee fee = null;
		switch (type) {
			case FREE:
				fee = new Fee_Free(activity);
				break;
			case GAME_BASE:
				fee = new Fee_GameBase(activity, false);
				
				break;
			default:
				throw new RuntimeException("错误的计费sdk类型: " + type);
		}

		return fee;
	}


	@Override
	public Fee build(Activity activity) {
		return make(activity, chooseType(activity));
	}
	@Override
	public void exit(Activity mContext, Fee.ExitCallBack exitCallBack) {
		exitCallBack.onExit();
	}
}
