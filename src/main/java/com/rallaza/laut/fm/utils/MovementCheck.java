/*
 * Wraps LinkMovementMethod so that an exception thrown while handling a touch or movement key is
 * logged and not passed up to the caller. A caught exception is reported as handled. getInstance
 * returns one shared instance, created lazily and without synchronization.
 */
package com.rallaza.laut.fm.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

/* LinkMovementMethod that swallows exceptions thrown during touch and key handling */
public class MovementCheck extends LinkMovementMethod {
	private static final String TAG = "MovementCheck";
	private static MovementMethod sInstance;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		boolean retVal = false;
		try {
			retVal = super.onTouchEvent(widget, buffer, event);
		} catch (Exception e) {
			Log.d(TAG, "exception during touch event", e);
			// Reporting true marks the event as consumed, so the view does not process it further.
			retVal = true;
		}
		return retVal;
	}

	public static MovementMethod getInstance() {
		if (sInstance == null)
			sInstance = new MovementCheck();

		return sInstance;
	}

	@Override
	protected boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState,
			KeyEvent event) {
		boolean retVal = false;
		try {
			retVal = super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
		} catch (Exception e) {
			Log.d(TAG, "exception during key event", e);
			retVal = true;
		}
		return retVal;
	}

}
