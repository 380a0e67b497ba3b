/*
 * Holds one map's definition as built by Init.ReadMap: its id, the image resource id of its name,
 * the cup count the door tag sets, its list of MapModel entries, and the gold, fragment and item
 * counts it grants. Every field is a plain get/set pair with no checks.
 */
package com.belletra.jsbc.view2d.init2d;

import java.util.List;

public class Map {
	private int											id;
	/**
	 * Null until ReadMap sees the map's first model and creates the list.
	 */
	private List<MapModel>						mapModels;		//地图上的所有射击靶子
	private int											rewordGold;		//达成所有任务所获得的金币
	private int											rewordFrag;		//达成所有任务所获得的碎片
	private int											rewordMissile;	//达成所有任务所获得的道具
	private int											rewordMine;		//达成所有任务所获得的道具
	private int											rewordDefense;	//达成所有任务所获得的道具
	private int											rewordSpeedup;	//达成所有任务所获得的道具
	private int											rewordBigBomb;	//达成所有任务所获得的道具
	private int											rewordOil;		//达成所有任务所获得的道具
	private int											door;					//地图解锁进入的总杯数
	/**
	 * Not set by Init.ReadMap, so it stays 0 unless setTime is called.
	 */
	private long										time;
	/**
	 * Drawable resource id resolved from the name tag's text; 0 when no drawable matched.
	 */
	private int											nameImg;
	
	public int getDoor(){
		return door;
	}
	
	public int getId() {
		return id;
	}

	public List<MapModel> getMapModels() {
		return mapModels;
	}
	
	public int getNameImg() {
		return nameImg;
	}
	
	public int getRewordBigBomb() {
		return rewordBigBomb;
	}
	
	public int getRewordDefense() {
		return rewordDefense;
	}
	
	public int getRewordFrag() {
		return rewordFrag;
	}
	
	public int getRewordGold() {
		return rewordGold;
	}
	
	public int getRewordMine() {
		return rewordMine;
	}
	
	public int getRewordMissile() {
		return rewordMissile;
	}
	
	
	public int getRewordOil() {
		return rewordOil;
	}
	
	public int getRewordSpeedup() {
		return rewordSpeedup;
	}
	
	public long getTime() {
		return time;
	}
	
	public void setDoor(int door) {
		this.door = door;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Keeps the given list itself, so items added later through getMapModels() land in this map's
	 * list; ReadMap relies on this.
	 */
	public void setMapModels(List<MapModel> mapModels) {
		this.mapModels = mapModels;
	}
	
	public void setNameImg(int nameImg) {
		this.nameImg = nameImg;
	}
	
	public void setRewordBigBomb(int rewordBigBomb) {
		this.rewordBigBomb = rewordBigBomb;
	}
	
	public void setRewordDefense(int rewordDefense) {
		this.rewordDefense = rewordDefense;
	}
	
	public void setRewordFrag(int rewordFrag) {
		this.rewordFrag = rewordFrag;
	}
	
	public void setRewordGold(int rewordGold) {
		this.rewordGold = rewordGold;
	}
	
	public void setRewordMine(int rewordMine) {
		this.rewordMine = rewordMine;
	}
	
	public void setRewordMissile(int rewordMissile) {
		this.rewordMissile = rewordMissile;
	}
	
	public void setRewordOil(int rewordOil) {
		this.rewordOil = rewordOil;
	}
	
	public void setRewordSpeedup(int rewordSpeedup) {
		this.rewordSpeedup = rewordSpeedup;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
}
