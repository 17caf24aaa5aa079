/*
 * Adds nothing of its own; all behaviour comes from GHomeWXPayActivity.
 */
package com.belvatro.woool.guaji.m4399.wxapi;

import com.velrizo.sdk.common.GHomeWXPayActivity;

public class WXPayEntryActivity extends GHomeWXPayActivity {

}
