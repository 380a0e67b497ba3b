// Stand-in for China Mobile's game billing SDK (cn.cmgame.billing.api.GameInterface), which no
// registry serves. It bills nothing: every purchase ends as failed. The music setting is on, and
// the exit dialog is answered "exit confirmed". Only what the project calls.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";

	/** Only tests (in this package) may set it, to have purchases succeed. */
	static boolean paid;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		/** resultCode is one of BillingResult's codes. */
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.d(TAG, "initializeApp");
	}

	/** Answers at once, on the calling thread: FAILED (SUCCESS only when a test set paid). */
	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.d(TAG, "doBilling " + billingIndex + " paid=" + paid);
		callback.onResult(paid ? BillingResult.SUCCESS : BillingResult.FAILED, billingIndex, null);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/** The exit is confirmed at once. */
	public static void exit(Activity activity, GameExitCallback callback) {
		Log.d(TAG, "exit");
		callback.onConfirmExit();
	}
}
