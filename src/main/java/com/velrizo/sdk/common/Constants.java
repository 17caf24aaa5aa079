/*
 * Defines the integer result codes the SDK hands to callbacks, the event codes for account and
 * game-exit notices, a permission request code, and a lookup from code to a Chinese user-facing
 * message. Error codes are zero or negative while event codes are small positives, so both share
 * one SparseArray without clashing. getErrorMsg reads that array and falls back to a generic
 * unknown-error message.
 */
package com.velrizo.sdk.common;

import android.util.SparseArray;

public class Constants {
	
	// callback code
	public static final int ERROR_CODE_SUCCESS = 0;
	public static final int ERROR_CODE_CANCEL = -1;
	public static final int ERROR_CODE_FAIL = -2;
	public static final int ERROR_CODE_LOGIN_CANCEL = -100;			// 登录已取消
	
	public static final int ERROR_CODE_QRLOGIN_SUCCESS = -10869637;			// 扫码登陆成功
	public static final int ERROR_CODE_QRPAY_SUCCESS = -10869638;			// 扫码支付成功
	public static final int ERROR_CODE_QRRESULT = -10869639;			// 二维码内容错误
	public static final int ERROR_CODE_QRCANCELED = -10869640;			// 取消扫码
	
	public static final int ERROR_NETWORK_TIMEOUT = -10869601;			// 网络超时
	public static final int ERROR_SERVER_RETURN = -10869602;			// 服务器返回错误
	public static final int ERROR_CHANNEL_RETURN = -10869603;			// 渠道返回错误
	public static final int ERROR_PAY_FAILED = -10869604;				// 支付失败
	
	public static final int ERROR_PAY_RESULT_NOT_GET = -10869605;		// 支付暂未成功，未拿到结果
	public static final int ERROR_PAY_SUCCESS_NOT_SEND_GOODS = -10869606;		// 支付暂未成功，如有问题请联系客服
	public static final int ERROR_USER_NOT_LOGIN = -10869607;			// 用户未登陆
	public static final int ERROR_LOGIN_FAILED = -10869608;				// 登陆失败
	
	public static final int ERROR_PAY_CANCEL = -10869609;				// 取消支付
	public static final int ERROR_INIT_FAILED = -10869610;				// 初始化失败
	public static final int ERROR_INIT_NOT_FINISHED = -10869611;		// 初始化未完成
	public static final int ERROR_PARAMS_ERROR = -10869612;				// 参数错误
	public static final int ERROR_OPERATION_NOT_SUPPORTED = -10869613;				// 操作不支持
	public static final int ERROR_REPEAT_PURCHASE_NOT_PERMITTED = -10869614;				// 不可重复购买
	public static final int ERROR_AGREEMENT_FAILED = -10869615;				// 同意协议失败
	
	public static final int ERROR_GUEST_ORDERID_NOT_EXIT = -10869631;		// 游客转正的订单号不存在
	public static final int ERROR_GUEST_ORDERID_NOT_FINISH = -10869632;	// 游客转正的订单号，未支付完成
	public static final int ERROR_GUEST_ORDERID_NOT_PASS = -10869633;		// 游客转正的订单号,审核没有通过
	
	public static final int ERROR_CHECK_ORDER_CANCEL = -10869641;		// 取消检测订单

	
	/**
	 * Filled through an anonymous subclass's instance initializer, so every put runs once when the
	 * class loads. Codes left out fall back to the default message, for example ERROR_CODE_CANCEL,
	 * ERROR_AGREEMENT_FAILED, the guest order codes, ERROR_CHECK_ORDER_CANCEL and
	 * EVENT_ACCOUNT_CHANGED.
	 */
	public static final SparseArray<String> MAP_ERROR_CODE = new SparseArray<String>(){
		{
			put(ERROR_CODE_SUCCESS, "操作成功。");
			put(ERROR_CODE_LOGIN_CANCEL, "登录已取消。");
			put(ERROR_NETWORK_TIMEOUT, "网络超时，请稍候再试。");
			put(ERROR_SERVER_RETURN, "服务端错误。");
			put(ERROR_CHANNEL_RETURN, "渠道方错误。");
			put(ERROR_PAY_FAILED, "支付失败，请稍候再试。");
			put(ERROR_PAY_RESULT_NOT_GET, "支付暂未成功。");
			put(ERROR_PAY_SUCCESS_NOT_SEND_GOODS, "支付暂未成功，如有问题请联系客服！");
			put(ERROR_USER_NOT_LOGIN, "请先登陆！");
			put(ERROR_LOGIN_FAILED, "登陆失败，请稍候再试！");
			put(ERROR_PAY_CANCEL, "取消支付！");
			put(ERROR_INIT_FAILED, "初始化失败！");
			put(ERROR_INIT_NOT_FINISHED, "初始化未完成！");
			put(ERROR_PARAMS_ERROR, "参数错误！");
			put(ERROR_OPERATION_NOT_SUPPORTED, "操作不支持！");
			put(ERROR_REPEAT_PURCHASE_NOT_PERMITTED, "该商品不可重复购买！");
			
			put(ERROR_CODE_QRLOGIN_SUCCESS, "扫码登录成功");
			put(ERROR_CODE_QRPAY_SUCCESS, "扫码支付成功");
			put(ERROR_CODE_QRRESULT, "二维码内容非登录亦非支付");
			put(ERROR_CODE_QRCANCELED, "扫码取消");

			// EVENT_ACCOUNT_LOGOUT and EVENT_GAME_FORCE_CLOSE are declared further down, but as
			// compile-time constants they are inlined, so using them here is legal. Their keys 1
			// and 2 cannot collide with the zero-or-negative error codes.
			put(EVENT_ACCOUNT_LOGOUT, "渠道用户中心注销！");
			put(EVENT_GAME_FORCE_CLOSE, "游戏退出！");
		}
	};
	
	/**
	 * Never returns null: an unmapped code, e.g. -1, yields the default string passed to
	 * SparseArray.get.
	 */
	public static String getErrorMsg(int code){
		return MAP_ERROR_CODE.get(code, "未知错误。");
	}
	
	public static final int REQUEST_PHONE_STATE_STORAGE_PERMISSION_CODE = 100;


	public static final int EVENT_ACCOUNT_LOGOUT = 1;
	public static final int EVENT_GAME_FORCE_CLOSE = 2;
	public static final int EVENT_ACCOUNT_CHANGED = 3;
	public static final int EVENT_ACCOUNT_LOGOUT_ONLY = 4;
	public static final int EVENT_EXIT_GAME = 5;
}
