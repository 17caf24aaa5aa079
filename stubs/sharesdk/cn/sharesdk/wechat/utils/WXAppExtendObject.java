/*
 * Stand-in for the WeChat app message object (cn.sharesdk.wechat.utils.WXAppExtendObject): the text
 * the app put into the message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
