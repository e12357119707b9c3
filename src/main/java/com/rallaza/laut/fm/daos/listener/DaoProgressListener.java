/*
 * A pair of hooks marking when a data load starts and when it finishes.
 */
package com.rallaza.laut.fm.daos.listener;

public interface DaoProgressListener {
	public void onDaoProgressStart();
	public void onDaoProgressFinished();
}
