/*
 * Binds the generic BaseDaoImpl to the BehaviorReport model by passing the shared AppDBHelper and
 * the model class to the superclass.
 */
package com.belletra.own.report.db.dao;

import android.content.Context;

import com.belletra.db.AppDBHelper;
import com.belletra.db.dao.BaseDaoImpl;
import com.belletra.own.report.db.model.BehaviorReport;

/**
 * BehaviorReport Dao操作类。
 */
public class BehaviorReportDao extends BaseDaoImpl<BehaviorReport> {

	public BehaviorReportDao(Context context, AppDBHelper appDBHelper, Class<BehaviorReport> clazz) {
		super(appDBHelper, clazz);
	}
}
