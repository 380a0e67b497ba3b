/*
 * Fills the attribute table with fixed values for six item IDs: two projectiles, two speed-up
 * buffs and two timed buffs.
 */
package com.belletra.jsbc.play.item.data;

public class ItemAttributesDefault extends ItemAttributes {

	@Override
	protected void initAttributes() {
		// Missile and mine share acceleration 600 but differ in top speed (2400 vs 2000) and range
		// (3000 vs 2000).
		ItemAttributeProjectile missileAttr = new ItemAttributeProjectile();
		missileAttr.acc = 600;
		missileAttr.maxSpeed = 2400;
		missileAttr.range = 3000;
		mAttributes.put(Item.MISSILE, missileAttr);

		ItemAttributeProjectile mineAttr = new ItemAttributeProjectile();
		mineAttr.acc = 600;
		mineAttr.maxSpeed = 2000;
		mineAttr.range = 2000;
		mAttributes.put(Item.MINE, mineAttr);

		// Both speed-up entries use rate 1.5; this one has time 2 * 1000 = 2000, the gold one
		// 10000.
		ItemAttributeBuffSpeedUp speedupAttr = new ItemAttributeBuffSpeedUp();
		speedupAttr.time = 2 * 1000;
		speedupAttr.speedUpRate = 1.5f;
		mAttributes.put(Item.SPEED_UP, speedupAttr);

		ItemAttributeBuffSpeedUp goldSpeedup = new ItemAttributeBuffSpeedUp();
		goldSpeedup.time = 10 * 1000;
		goldSpeedup.speedUpRate = 1.5f;
		mAttributes.put(Item.GOLD_SPEED_UP, goldSpeedup);

		ItemAttributeBuff goldAddTime = new ItemAttributeBuff();
		goldAddTime.time = 40 * 1000;
		mAttributes.put(Item.GOLD_ADD_TIME, goldAddTime);

		// Stored under GOLD_AUTO_EAT (7) with time 20000; no entry is put under Item.CUP.
		ItemAttributeBuff cupAttr = new ItemAttributeBuff();
		cupAttr.time = 20 * 1000;
		mAttributes.put(Item.GOLD_AUTO_EAT, cupAttr);
	}

}
