// Stand-in for the ShareSDK framework class of the same name: no third-party sign-in happens; authorize() reports,
// on the main thread, the profile set with ShareSDK.setProfile() for this platform (onComplete), else onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    private static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name, null, null, null, null);
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db = new PlatformDb(name, null, null, null, null);
    }

    public void authorize() {
        final PlatformDb profile = ShareSDK.profile(name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (profile == null) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING,
                            new IllegalStateException("no " + name + " account signed in"));
                    return;
                }
                db = profile;
                // The result map always holds the same four keys, filled from the stored profile,
                // for every platform; the real SDK passes each platform's own user-info fields,
                // and their keys differ from platform to platform.
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", profile.getUserId());
                res.put("nickname", profile.getUserName());
                res.put("gender", profile.getUserGender());
                res.put("icon", profile.getUserIcon());
                listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
            }
        });
    }

    /** The content of one share, as OnekeyShare hands it to a platform. */
    public static class ShareParams {
        /**
         * Only these eight text fields are kept, unlike the real ShareParams, which also has
         * others such as an image path and a share type.
         */
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private String comment;
        private String site;
        private String siteUrl;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getComment() { return comment; }
        public void setComment(String comment) { this.comment = comment; }
        public String getSite() { return site; }
        public void setSite(String site) { this.site = site; }
        public String getSiteUrl() { return siteUrl; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    }
}
