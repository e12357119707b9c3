package com.rallaza.laut.fm.activities;

import android.app.Activity;
import android.os.Bundle;

import com.rallaza.laut.fm.LautFmApplication;

/**
 * Activity with a title resource and access to the server clock difference of the application.
 */
public class BaseActivity extends Activity
{
	/**
	 * Title string resource for this screen, applied in onCreate once super.onCreate has run.
	 */
	private final int mTitleRes;

	public BaseActivity(int aTitleRes)
	{
		mTitleRes = aTitleRes;
	}

	@Override
	public void onCreate(Bundle aSavedInstanceState)
	{
		super.onCreate(aSavedInstanceState);
		setTitle(mTitleRes);
	}

	/**
	 * Seconds the local clock is ahead of the server.
	 */
	public long getTimeDiff()
	{
		return ((LautFmApplication)getApplication()).getTimeDiff();
	}
}
