/*
 * Binds the generic BaseDaoImpl to the AppAccount model by passing the shared AppDBHelper and the
 * model class to the superclass.
 */
package com.belletra.own.report.db.dao;

import android.content.Context;

import com.belletra.db.AppDBHelper;
import com.belletra.db.dao.BaseDaoImpl;
import com.belletra.own.report.db.model.AppAccount;

/**
 * AppAccount Dao操作类。
 */
public class AppAccountDao extends BaseDaoImpl<AppAccount> {

	public AppAccountDao(Context context, AppDBHelper appDBHelper,
			Class<AppAccount> clazz) {
		super(appDBHelper, clazz);
	}
}
