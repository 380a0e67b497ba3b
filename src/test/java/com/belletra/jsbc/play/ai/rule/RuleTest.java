package com.belletra.jsbc.play.ai.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RuleTest {

	/** After an action the rule's cooldown runs first; the condition's cold time only builds up once it is over. */
	@Test
	public void actionStartsCooldownThenConditionColdTime() {
		final int[] runs = new int[1];
		Rule rule = new Rule(new ConTime(100, true), new Rule.Action() {
			@Override
			public void run(long up) {
				runs[0]++;
			}
		});
		rule.setCD(50);
		assertTrue(rule.check(20));
		rule.action(20);
		assertEquals(1, runs[0]);
		int checks = 1;
		while (!rule.check(20)) {
			checks++;
		}
		// 3 checks in the 50 ms cooldown, 5 to build 100 ms of cold time, then the true one
		assertEquals(9, checks);
	}
}
