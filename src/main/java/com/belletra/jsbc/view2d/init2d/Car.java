package com.belletra.jsbc.view2d.init2d;

/**
 * Plain data holder for one car's stats and prices; only the fragment accessors check their index,
 * other setters store values unchecked.
 */
public class Car {
	private int id;
	private int img;
	private int name;
	private int power;
	private int power_enchanced;
	private float max_speed;
	private float acceleration;
	private float control;
	private int price;
	private int price_rmb;
	private int unlock_cups;
	private int enhance_price;
	private int enhance_rmb;
	/**
	 * Twelve fragment flags, all false until set; valid indexes are 0 to 11.
	 */
	private boolean fragments[]=new boolean[12];
	public float getAcceleration() {
		return acceleration;
	}
	public float getControl() {
		return control;
	}
	/**
	 * @return the enhance_price
	 */
	public int getEnhancePrice() {
		return enhance_price;
	}
	/**
	 * @return the enhance_rmb
	 */
	public int getEnhanceRmb() {
		return enhance_rmb;
	}
	/**
	 * An out-of-range index reads as false rather than throwing, e.g. getFragment(12) or
	 * getFragment(-1).
	 */
	public boolean getFragment(int index) {
		if(index>=0&&index<fragments.length){
			return fragments[index];
		}
		return false;
	}
	/**
	 * Returns a copy, so changing the result leaves this car's flags untouched; use setFragment to
	 * change them.
	 */
	public boolean[] getFragments() {
		return fragments.clone();
	}
	public int getId() {
		return id;
	}
	public int getImg() {
		return img;
	}
	public float getMax_speed() {
		return max_speed;
	}
	public int getName() {
		return name;
	}
	public int getPower() {
		return power;
	}
	public int getPowerEnchanced() {
		return power_enchanced;
	}
	/**
	 * @return the price
	 */
	public int getPrice() {
		return price;
	}
	/**
	 * @return the price_rmb
	 */
	public int getPriceRmb() {
		return price_rmb;
	}
	/**
	 * @return the unlock_cups
	 */
	public int getUnlockCups() {
		return unlock_cups;
	}
	/**
	 * @param acceleration the acceleration to set
	 */
	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
	}
	/**
	 * @param control the control to set
	 */
	public void setControl(float control) {
		this.control = control;
	}
	/**
	 * @param enhance_price the enhance_price to set
	 */
	public void setEnhancePrice(final int enhance_price) {
		this.enhance_price = enhance_price;
	}
	/**
	 * @param enhance_rmb the enhance_rmb to set
	 */
	public void setEnhanceRmb(final int enhance_rmb) {
		this.enhance_rmb = enhance_rmb;
	}
	/**
	 * An out-of-range index is ignored silently, so a bad index never throws and the array never
	 * grows.
	 */
	public void setFragment(int index,boolean value){
		if(index>=0&&index<fragments.length){
			fragments[index]=value;
		}
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public void setMax_speed(float max_speed) {
		this.max_speed = max_speed;
	}
	public void setName(int name) {
		this.name = name;
	}

	public void setPower(int power) {
		this.power = power;
	}
	public void setPowerEnchanced(int power_enchanced) {
		this.power_enchanced = power_enchanced;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(final int price) {
		this.price = price;
	}

	/**
	 * @param price_rmb the price_rmb to set
	 */
	public void setPriceRmb(final int price_rmb) {
		this.price_rmb = price_rmb;
	}

	/**
	 * @param unlock_cups the unlock_cups to set
	 */
	public void setUnlockCups(final int unlock_cups) {
		this.unlock_cups = unlock_cups;
	}
	
}
