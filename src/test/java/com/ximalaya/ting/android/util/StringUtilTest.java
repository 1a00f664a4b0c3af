package com.ximalaya.ting.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The play-count display rule: counts of ten thousand and more are shown in 万 with one decimal. */
public class StringUtilTest {

	@Test
	public void playCountsAreShownInTenThousands() {
		assertEquals("9999", StringUtil.getFriendlyNumStr(9999));
		assertEquals("1.2万", StringUtil.getFriendlyNumStr("12400"));
		assertEquals("3万", StringUtil.getFriendlyNumStr(30500));
	}
}
