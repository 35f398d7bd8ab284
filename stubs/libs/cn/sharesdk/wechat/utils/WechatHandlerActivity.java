// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity: the activity that WeChat
// opens with a message from WeChat. No WeChat app is installed here, so none arrives: the activity
// closes at once, and the message callbacks run only when a test calls them.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message that came from the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
