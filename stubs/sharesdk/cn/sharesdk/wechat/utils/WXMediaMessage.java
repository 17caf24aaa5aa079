/*
 * Stand-in for a WeChat message (cn.sharesdk.wechat.utils.WXMediaMessage): its media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
