// Stand-in for the result codes of China Mobile's game billing SDK (cn.cmgame.billing.api), which
// no registry serves; GameInterface.IPayCallback.onResult receives one of them.
package cn.cmgame.billing.api;

public class BillingResult {
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int CANCELLED = 3;
}
