package com.galmera.gameplus.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");

    /**
     * Null, blank, or the text "null" (what ""+null gives).
     */
    public static boolean isNull(String str) {
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNULL(String str) {
        return isNull(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    /**
     * Splits an input such as "13800000000#2" at each '#'.
     */
    public static String[] splitPond(String str) {
        if (str == null) {
            return new String[0];
        }
        return str.split("#");
    }

    /**
     * Checks a resident ID card number (15 or 18 characters). Returns "200" when it is valid,
     * otherwise the reason to show.
     */
    public static String getIDCardValidate(String idCard) {
        if (idCard == null) {
            return "身份证号码不能为空。";
        }
        String id = idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
        if (!isNumber(body)) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }

        String birthday = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar lowest = Calendar.getInstance();
        lowest.set(1900, Calendar.JANUARY, 1);
        if (date.after(new Date()) || date.before(lowest.getTime())) {
            return "身份证生日不在有效范围。";
        }

        if (!isProvinceCode(body.substring(0, 2))) {
            return "身份证地区编码错误。";
        }

        if (id.length() == 18) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * weights[i];
            }
            if (checkCodes[sum % 11] != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        return "200";
    }

    private static boolean isProvinceCode(String code) {
        String codes = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
                + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
        return codes.indexOf("," + code + ",") >= 0;
    }
}
