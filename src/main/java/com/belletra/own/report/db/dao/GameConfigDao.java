/*
 * Binds the generic BaseDaoImpl to the GameConfig model by passing the shared AppDBHelper and the
 * model class to the superclass.
 */
package com.belletra.own.report.db.dao;

import android.content.Context;

import com.belletra.db.AppDBHelper;
import com.belletra.db.dao.BaseDaoImpl;
import com.belletra.own.report.db.model.GameConfig;

/**
 * GameConfig Dao操作类。
 */
public class GameConfigDao extends BaseDaoImpl<GameConfig> {

	public GameConfigDao(Context context, AppDBHelper appDBHelper, Class<GameConfig> clazz) {
		super(appDBHelper, clazz);
	}
}
