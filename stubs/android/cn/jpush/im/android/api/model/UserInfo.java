// Stands in for the SDK's public user model
package cn.jpush.im.android.api.model;

import java.io.File;

public abstract class UserInfo {
	protected String userName;
	protected String nickname;
	protected String avatar;

	public String getUserName() {
		return userName;
	}

	public String getNickname() {
		return nickname;
	}

	public File getAvatarFile() {
		return avatar == null ? null : new File(avatar);
	}

	public enum Gender {
		unknown, male, female
	}
}
