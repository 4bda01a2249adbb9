package com.ixroza.simon_free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job 5: GenTools.SHA1 (through sha1encrypt)
@RunWith(RobolectricTestRunner.class)
public class GenToolsTest {

	@Test
	public void sha1GivesLowercaseHexOfUtf8Text() {
		// 0x06 and 0xa9 check leading zeros and sign
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", GenTools.SHA1("abc"));
		assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", GenTools.SHA1(""));
		// "Grüße" hashed as UTF-8
		assertEquals("f649751d6e1bb46f8c86a8e0300237c33df07074", GenTools.SHA1("Gr\u00fc\u00dfe"));
	}
}
