// Stand-in for the ShareSDK OnekeyShare class of the same name: no share dialog; show() shares to the platform set
// with setTargetPlatform (default Wechat), runs the customize callback, and keeps that share for getLastShare().
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private static String targetPlatform = Wechat.NAME;
    private static Platform.ShareParams lastShare;
    private static String lastPlatform;

    /** The platform the next show() shares to, as if the user had picked it in the dialog. */
    public static void setTargetPlatform(String name) {
        targetPlatform = name;
    }

    /** The content of the last show(), after the customize callback; null if none. */
    public static Platform.ShareParams getLastShare() {
        return lastShare;
    }

    public static String getLastSharePlatform() {
        return lastPlatform;
    }

    public static void clearLastShare() {
        lastShare = null;
        lastPlatform = null;
    }

    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setDialogMode() {
    }

    public void setTitle(String title) { params.setTitle(title); }
    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }
    public void setText(String text) { params.setText(text); }
    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
    public void setUrl(String url) { params.setUrl(url); }
    public void setComment(String comment) { params.setComment(comment); }
    public void setSite(String site) { params.setSite(site); }
    public void setSiteUrl(String siteUrl) { params.setSiteUrl(siteUrl); }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(context, targetPlatform);
        if (callback != null && platform != null) {
            callback.onShare(platform, params);
        }
        lastShare = params;
        lastPlatform = targetPlatform;
    }
}
