// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage: a message to or from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** The content, e.g. a WXAppExtendObject. */
    public Object mediaObject;
}
