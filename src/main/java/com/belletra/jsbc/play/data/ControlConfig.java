/*
 * Plain holder for the six steering and driving-assist tuning values that ConfigFile reads from
 * the control element. It has no validation or defaults beyond Java's 0f, and its constructor is
 * package-private, so only same-package code creates one.
 */
package com.belletra.jsbc.play.data;

/**
 * 游戏控制参数相关
 * 
 *
 */
public class ControlConfig {
	/**
	 * 最大转弯角度
	 */
	private float maxRotateDegree;
	/**
	 * 最大滑行角度
	 */
	private float startRotateDegree;
	/**
	 * 转向控制倍数
	 */
	private float rotateMulit;
	
	/**
	 * 车身减速阻力
	 */
	private float moveDamping;
	/**
	 * 电脑辅助驾驶力
	 */
	private float assistDrivePower;
	/**
	 * 电脑辅助角度
	 */
	private  float assistDriveAngle;
	
	/**
	 * constructor
	 */
	ControlConfig() {
	}

	public float getAssistDriveAngle() {
		return assistDriveAngle;
	}

	public float getAssistDrivePower() {
		return assistDrivePower;
	}

	public float getMaxRotateDegree() {
		return maxRotateDegree;
	}

	public float getMoveDamping() {
		return moveDamping;
	}

	public float getRotateMulit() {
		return rotateMulit;
	}

	public float getStartRotateDegree() {
		return startRotateDegree;
	}

	/**
	 * Each setter stores the value as given, with no range check; ConfigFile sets all six once,
	 * right after parsing.
	 */
	public void setAssistDriveAngle(float assistDriveAngle) {
		this.assistDriveAngle = assistDriveAngle;
	}

	public void setAssistDrivePower(float assistDrivePower) {
		this.assistDrivePower = assistDrivePower;
	}
	
	public void setMaxRotateDegree(float maxRotateDegree) {
		this.maxRotateDegree = maxRotateDegree;
	}

	public void setMoveDamping(float moveDamping) {
		this.moveDamping = moveDamping;
	}

	public void setRotateMulit(float rotateMulit) {
		this.rotateMulit = rotateMulit;
	}

	public void setStartRotateDegree(float startRotateDegree) {
		this.startRotateDegree = startRotateDegree;
	}
}
