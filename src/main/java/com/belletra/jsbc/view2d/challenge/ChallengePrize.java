package com.belletra.jsbc.view2d.challenge;

import java.io.Serializable;

/**
 * One prize of a PK or revenge race. type: 0 gold, 1 missile, 2 mine, 3 defense, 4 speed-up, 5
 * big item, 15 oil, 30-34 special attributes.
 */
public class ChallengePrize implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public int num;

	public ChallengePrize() {
	}

	public ChallengePrize(int type, int num) {
		this.type = type;
		this.num = num;
	}
}
