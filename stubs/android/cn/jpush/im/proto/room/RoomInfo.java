// Stands in for the SDK's protobuf room update, coded with protobuf-java
package cn.jpush.im.proto.room;

import cn.jpush.im.proto.Group;

import com.google.protobuf.ByteString;

public final class RoomInfo extends Group.GroupUpdate {
	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder extends PbBuilder<Builder, RoomInfo> {
		public Builder setRoomId(long v) {
			return v(1, v);
		}

		public Builder setName(ByteString v) {
			return s(2, v);
		}

		public Builder setExtra(ByteString v) {
			return s(3, v);
		}

		public RoomInfo build() {
			return fill(new RoomInfo());
		}
	}
}
