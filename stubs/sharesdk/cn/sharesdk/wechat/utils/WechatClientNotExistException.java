/*
 * Stand-in for ShareSDK's "no WeChat client" error (cn.sharesdk.wechat.utils.WechatClientNotExistException):
 * it has no message.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
