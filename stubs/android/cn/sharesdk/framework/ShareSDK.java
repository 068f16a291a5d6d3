// Stand-in for the ShareSDK framework class of the same name: hands out the stand-in platforms and holds, per
// platform, the profile that a sign-in on it yields (set with setProfile; none set → the sign-in fails).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, PlatformDb> PROFILES = new HashMap<>();

    private ShareSDK() {
    }

    /** Sets the account that authorize() on the platform named (QQ.NAME, Wechat.NAME, SinaWeibo.NAME) reports. */
    public static void setProfile(String platformName, String userId, String userName, String gender, String icon) {
        PROFILES.put(platformName, new PlatformDb(platformName, userId, userName, gender, icon));
    }

    /** Clears the platform's account: authorize() then reports onError. */
    public static void clearProfile(String platformName) {
        PROFILES.remove(platformName);
    }

    static PlatformDb profile(String platformName) {
        return PROFILES.get(platformName);
    }

    public static void initSDK(Context context) {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static Platform getPlatform(Context context, String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
