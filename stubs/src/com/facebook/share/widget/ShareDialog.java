// Stand-in for the Facebook SDK's ShareDialog. A link can always be shared (the SDK falls back to
// its web dialog), but there is no Facebook here to post it to, so show() shows nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
    }
}
