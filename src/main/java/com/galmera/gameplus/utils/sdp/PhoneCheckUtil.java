/*
 * Checks phone number and password input before it is submitted. Each failing check shows a toast;
 * the format checks then return false and isPasswordNull returns true. getPhone builds the number
 * string with its area code.
 */
package com.galmera.gameplus.utils.sdp;

import android.app.Activity;

import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.ToastUtil;

public class PhoneCheckUtil {

    public static boolean isPhoneFormatRight(Activity activity, String areaCode, String[] phone) {
        // Only one or two elements are accepted, and only phone[0] is checked further.
        if (phone.length > 2 || phone.length == 0) {
            ToastUtil.showMessage(activity, "请输入正确手机号码");
            return false;
        }
        // For "+86" the number must be exactly 11 characters. It must still pass the next check as
        // well.
        if (areaCode.equals("+86") && (StringUtils.isNULL(phone[0]) || phone[0].length() != 11)) {
            ToastUtil.showMessage(activity, "请输入正确手机号码");
            return false;
        }
        // For any area code the number must be 6 to 15 characters and pass StringUtils.isNumber.
        // For example, "12345" fails on length.
        if (StringUtils.isNull(phone[0]) || phone[0].length() < 6 || phone[0].length() > 15 || !StringUtils.isNumber(phone[0])) {
            ToastUtil.showMessage(activity, "请输入正确手机号码");
            return false;
        }
        return true;
    }

    public static boolean isPasswordFormatRight(Activity activity, String password) {
        if (StringUtils.isNull(password)) {
            ToastUtil.showMessage(activity, "请输入密码！");
            return false;
        }
        // Only the length is checked, with both bounds inclusive.
        if (password.length() >= 6 && password.length() <= 30) {
            return true;
        }
        ToastUtil.showMessage(activity, "请输入6-30位字母或数字");
        return false;
    }

    public static boolean isPasswordNull(Activity activity, String password) {
        if (StringUtils.isNull(password)) {
            ToastUtil.showMessage(activity, "请输入密码！");
            return true;
        }
        return false;
    }


    public static String getPhone(String areaCode, String phone) {
        // A "+86" number is returned without a prefix. Other codes are prepended, so "+1" and
        // "5551234" give "+15551234".
        if (areaCode.equals("+86")) return phone;
        return areaCode + phone;
    }
}
