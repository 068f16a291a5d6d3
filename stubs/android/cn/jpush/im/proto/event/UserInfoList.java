// Stands in for the SDK's protobuf user list, coded with protobuf-java
package cn.jpush.im.proto.event;

import cn.jpush.im.proto.User;

import java.util.List;

public final class UserInfoList extends User.UserRelation {
	public static Builder newBuilder() {
		return new Builder();
	}

	public List<UserInfo> getUsersList() {
		return ms(1, UserInfo.class);
	}

	public static final class Builder extends PbBuilder<Builder, UserInfoList> {
		public Builder addUser(UserInfo v) {
			return add(1, v);
		}

		public UserInfoList build() {
			return fill(new UserInfoList());
		}
	}
}
