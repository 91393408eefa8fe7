/*
 * Checks that toHalfWidth turns full-width digits into ASCII while leaving full-width letters,
 * ASCII characters and spaces unchanged, and that it returns an empty string for null.
 */
package com.dalverex.h2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HalfWidthConverterTest {

    @Test
    public void fullWidthDigitsOfAnInvitationCodeBecomeAscii() {
        // Full-width digits mixed with ASCII letters and a space become ASCII digits, and
        // everything else stays in place.
        assertEquals("A12 3x9", HalfWidthConverter.toHalfWidth("A１２ ３x９"));
        assertEquals("0123456789", HalfWidthConverter.toHalfWidth("０１２３４５６７８９"));
        // Full-width letters are not converted, so only the digit range is mapped.
        assertEquals("ＡＢ-", HalfWidthConverter.toHalfWidth("ＡＢ-"));
        assertEquals("", HalfWidthConverter.toHalfWidth(null));
    }
}
