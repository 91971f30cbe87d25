/*
 * Checks that track 2 data loses its sentinels and trailing check character and turns each D into
 * =, while track 1 data stays unchanged.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CardTrackDataTest {
	@Test
	void track2DropsSentinelsAndLrcAndTurnsSeparatorsIntoEquals() {
		assertEquals("1234=2512", new CardTrackData(2, "?1234D2512?X").getDataString());
		assertEquals("1234=25=1", new CardTrackData(2, "F1234D25D1F").getDataString());
		assertEquals("?1234D2512?X", new CardTrackData(1, "?1234D2512?X").getDataString());
	}
}
