// Stands in for the SDK's protobuf group and text bodies, coded with protobuf-java
package cn.jpush.im.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.jpush.PbMessage;

public final class Group {
	public static final class TextMessage extends PbMessage {
		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder extends PbBuilder<Builder, TextMessage> {
			public Builder setType(int v) {
				return v(1, v);
			}

			public Builder setSubType(int v) {
				return v(2, v);
			}

			public Builder setContent(ByteString v) {
				return s(3, v);
			}

			public Builder setExtra(ByteString v) {
				return s(4, v);
			}

			public TextMessage build() {
				return fill(new TextMessage());
			}
		}
	}

	public static final class UserId extends PbMessage {
		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder extends PbBuilder<Builder, UserId> {
			public Builder setUserId(long v) {
				return v(1, v);
			}

			public UserId build() {
				return fill(new UserId());
			}
		}
	}

	public static final class GroupMembers extends PbMessage {
		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder extends PbBuilder<Builder, GroupMembers> {
			public Builder setGroupId(long v) {
				return v(1, v);
			}

			public Builder addAllMemberIds(Iterable<Long> v) {
				return vs(2, v);
			}

			public Builder setMemberCount(int v) {
				return v(3, v);
			}

			public GroupMembers build() {
				return fill(new GroupMembers());
			}
		}
	}

	public static final class UserIdList extends PbMessage {
		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder extends PbBuilder<Builder, UserIdList> {
			public Builder setGroupId(long v) {
				return v(1, v);
			}

			public Builder addAllMemberIds(Iterable<Long> v) {
				return vs(2, v);
			}

			public Builder setMemberCount(int v) {
				return v(3, v);
			}

			public UserIdList build() {
				return fill(new UserIdList());
			}
		}
	}

	public static class GroupUpdate extends PbMessage {
	}
}
