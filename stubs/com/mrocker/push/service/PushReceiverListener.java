// Stand-in for the mrocker push SDK's message callback, which no registry serves. The stand-in
// PushManager never calls it.
package com.mrocker.push.service;

import java.util.Map;

import android.content.Context;

public interface PushReceiverListener {
	boolean onMessage(Context context, String title, String message, Map extras);
}
