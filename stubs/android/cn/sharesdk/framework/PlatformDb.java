// Stand-in for the ShareSDK framework class of the same name: the signed-in account of a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;
    private final String userId;
    private final String userName;
    private final String userGender;
    private final String userIcon;

    PlatformDb(String platformName, String userId, String userName, String userGender, String userIcon) {
        this.platformName = platformName;
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
        this.userIcon = userIcon;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** "m", "f" or null, as the SDK gives it. */
    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
