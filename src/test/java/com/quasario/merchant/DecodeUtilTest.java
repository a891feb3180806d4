/*
 * Checks how DecodeUtil turns QR text, with its prefix already cut off, into a Decode object.
 * decodeMyId reads one consumer number. decodeQr reads comma-separated fields in a fixed order:
 * program type, consumer id, member id, program id, gift voucher quantity and order id. A field
 * that is missing, blank or not a number is left at its default, 0 or null, and the fields after
 * it are still read.
 */
package com.quasario.merchant;

import com.quasario.merchant.Scanner.Decode;
import com.quasario.merchant.Scanner.DecodeUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 9: reading the personal and program/voucher QR codes once their prefix is cut off. */
public class DecodeUtilTest {

    @Test
    public void readsCodesAndLeavesUnreadableFieldsUnset() {
        assertEquals(9001, DecodeUtil.decodeMyId("9001").getConsumerId());
        // "90x1" is not a whole number, so the consumer id stays 0, just as it does for the empty
        // and null inputs below.
        assertEquals(0, DecodeUtil.decodeMyId("90x1").getConsumerId());
        assertEquals(0, DecodeUtil.decodeMyId("").getConsumerId());
        assertEquals(0, DecodeUtil.decodeMyId(null).getConsumerId());

        // Spaces around a field are trimmed, so " 9001 " still parses to 9001. The six fields land
        // in order, and quantity and order id stay text.
        Decode voucher = DecodeUtil.decodeQr("9, 9001 ,77,P12,2,O55");
        assertEquals(9, voucher.getProgramType());
        assertEquals(9001, voucher.getConsumerId());
        assertEquals(77, voucher.getMemberId());
        assertEquals("P12", voucher.getProgramId());
        assertEquals("2", voucher.getGiftVoucherSelectedQunatity());
        assertEquals("O55", voucher.getGiftVoucherorderId());

        // A four-field program code has no voucher fields, so those stay null. "m77" does not
        // parse as a number, so the member id stays 0.
        Decode program = DecodeUtil.decodeQr("5,9001,m77,P12");
        assertEquals(5, program.getProgramType());
        assertEquals(0, program.getMemberId());
        assertEquals("P12", program.getProgramId());
        assertNull(program.getGiftVoucherSelectedQunatity());
        assertNull(program.getGiftVoucherorderId());

        // Each position is read on its own: "x", the empty consumer id and the blank program id
        // fall back to 0 or null, while 77 and "O55" still reach their own fields.
        Decode gaps = DecodeUtil.decodeQr("x,,77, ,,O55");
        assertEquals(0, gaps.getProgramType());
        assertEquals(0, gaps.getConsumerId());
        assertEquals(77, gaps.getMemberId());
        assertNull(gaps.getProgramId());
        assertNull(gaps.getGiftVoucherSelectedQunatity());
        assertEquals("O55", gaps.getGiftVoucherorderId());

        // Null, empty and blank input each still give a Decode object whose getters can be called,
        // with every checked field at its default.
        for (String nothing : new String[]{null, "", "  "}) {
            Decode empty = DecodeUtil.decodeQr(nothing);
            assertEquals(0, empty.getConsumerId());
            assertNull(empty.getProgramId());
            assertNull(empty.getGiftVoucherorderId());
        }
    }
}
