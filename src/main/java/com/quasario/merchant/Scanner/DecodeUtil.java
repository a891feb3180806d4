package com.quasario.merchant.Scanner;

/**
 * Reads the merchant's QR codes into a {@link Decode}. Callers cut the prefix off first:
 * <ul>
 * <li>"Quasario" + consumerId, the consumer's personal code: the rest goes to
 * {@link #decodeMyId(String)}, e.g. "Quasario1234" gives consumerId 1234.</li>
 * <li>"ML" + programType,consumerId,memberId,programId[,quantity,orderId], comma-separated, the
 * last two only on vouchers: the rest goes to {@link #decodeQr(String)}, e.g.
 * "ML17,1234,56,P9,2,O7" gives programType 17, consumerId 1234, memberId 56, programId "P9",
 * quantity "2", orderId "O7".</li>
 * </ul>
 * A field that is missing, empty or not a number where an int is wanted stays unset (0 or null);
 * null or empty input gives an empty Decode.
 */
public final class DecodeUtil {

    private static final String SEPARATOR = ",";

    private DecodeUtil() {

    }

    /**
     * Reads a personal code with its "Quasario" prefix already removed.
     */
    public static Decode decodeMyId(String text) {
        Decode decode = new Decode();
        Integer consumerId = parseInt(text);
        if (consumerId != null) {
            decode.setConsumerId(consumerId);
        }
        return decode;
    }

    /**
     * Reads a program or voucher code with its "ML" prefix already removed.
     */
    public static Decode decodeQr(String text) {
        Decode decode = new Decode();
        if (text == null || text.trim().isEmpty()) {
            return decode;
        }
        String[] fields = text.split(SEPARATOR, -1);

        Integer programType = parseInt(field(fields, 0));
        if (programType != null) {
            decode.setProgramType(programType);
        }
        Integer consumerId = parseInt(field(fields, 1));
        if (consumerId != null) {
            decode.setConsumerId(consumerId);
        }
        Integer memberId = parseInt(field(fields, 2));
        if (memberId != null) {
            decode.setMemberId(memberId);
        }
        decode.setProgramId(field(fields, 3));
        decode.setGiftVoucherSelectedQunatity(field(fields, 4));
        decode.setGiftVoucherorderId(field(fields, 5));
        return decode;
    }

    /**
     * The trimmed field at index, or null when it is missing or empty.
     */
    private static String field(String[] fields, int index) {
        if (index >= fields.length) {
            return null;
        }
        String value = fields[index].trim();
        return value.isEmpty() ? null : value;
    }

    /**
     * The trimmed text as an int, or null when it is null or not a number.
     */
    private static Integer parseInt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
