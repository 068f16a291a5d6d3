// Stands in for the SDK's protobuf packet messages (frame, head, body, extension), coded with protobuf-java
package cn.jpush.im.proto;

import cn.jpush.im.proto.common.ResponseStatus;
import cn.jpush.im.proto.event.UserInfoList;

import com.google.protobuf.ByteString;
import com.google.protobuf.jpush.InvalidProtocolBufferException;
import com.google.protobuf.jpush.PbMessage;

public final class Packet {
	public static final class Frame extends PbMessage {
		public static Frame parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return parseFrom(data, new Frame());
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Head getHead() {
			return m(1, new Head());
		}

		public Body getBody() {
			return m(2, new Body());
		}

		public static final class Builder extends PbBuilder<Builder, Frame> {
			public Builder setHead(Head v) {
				return m(1, v);
			}

			public Builder setBody(Body v) {
				return m(2, v);
			}

			public Frame build() {
				return fill(new Frame());
			}
		}
	}

	public static final class Head extends PbMessage {
		public static Builder newBuilder() {
			return new Builder();
		}

		public int getType() {
			return (int) l(1);
		}

		public int getVersion() {
			return (int) l(2);
		}

		public long getTimestamp() {
			return l(3);
		}

		public ByteString getTargetId() {
			return s(4);
		}

		public static final class Builder extends PbBuilder<Builder, Head> {
			public Builder setType(int v) {
				return v(1, v);
			}

			public Builder setVersion(int v) {
				return v(2, v);
			}

			public Builder setTimestamp(long v) {
				return v(3, v);
			}

			public Builder setTargetId(ByteString v) {
				return s(4, v);
			}

			public Head build() {
				return fill(new Head());
			}
		}
	}

	public static final class Body extends PbMessage {
		public static Builder newBuilder() {
			return new Builder();
		}

		public Extension getExtension() {
			return m(1, new Extension());
		}

		public Auth.Login getLogin() {
			return m(2, new Auth.Login());
		}

		public Auth.Logout getLogout() {
			return m(3, new Auth.Logout());
		}

		public User.UserQuery getUserQuery() {
			return m(4, new ImProtocol.NotificationCommand());
		}

		public User.NotificationCommandBody getNotificationCommandBody() {
			return m(5, new ImProtocol.NotificationCommandBody());
		}

		public Chat.SingleMessage getSingleMessage() {
			return m(6, new Chat.SingleMessage());
		}

		public Chat.GroupMessage getGroupMessage() {
			return m(7, new Chat.GroupMessage());
		}

		public Chat.MessageReceipt getMessageReceipt() {
			return m(8, new Chat.MessageReceipt());
		}

		public Group.TextMessage getTextMessage() {
			return m(9, new Group.TextMessage());
		}

		public Group.UserId getUserId() {
			return m(10, new Group.UserId());
		}

		public Group.GroupMembers getGroupMembers() {
			return m(11, new Group.GroupMembers());
		}

		public Group.UserIdList getUserIdList() {
			return m(12, new Group.UserIdList());
		}

		public Group.GroupUpdate getGroupUpdate() {
			return m(13, new Group.GroupUpdate());
		}

		public User.UserEvent getUserEvent() {
			return m(14, new ImProtocol.ReceiptContent());
		}

		public User.UserRelation getUserRelation() {
			return m(15, new UserInfoList());
		}

		public User.UserState getUserState() {
			return m(16, new User.UserState());
		}

		public User.UserConfig getUserConfig() {
			return m(17, new User.UserConfig());
		}

		public static final class Builder extends PbBuilder<Builder, Body> {
			public Builder setExtension(Extension v) {
				return m(1, v);
			}

			public Builder setLogin(Auth.Login v) {
				return m(2, v);
			}

			public Builder setLogout(Auth.Logout v) {
				return m(3, v);
			}

			public Builder setUserQuery(User.UserQuery v) {
				return m(4, v);
			}

			public Builder setNotificationCommandBody(User.NotificationCommandBody v) {
				return m(5, v);
			}

			public Builder setSingleMessage(Chat.SingleMessage v) {
				return m(6, v);
			}

			public Builder setGroupMessage(Chat.GroupMessage v) {
				return m(7, v);
			}

			public Builder setMessageReceipt(Chat.MessageReceipt v) {
				return m(8, v);
			}

			public Builder setTextMessage(Group.TextMessage v) {
				return m(9, v);
			}

			public Builder setUserId(Group.UserId v) {
				return m(10, v);
			}

			public Builder setGroupMembers(Group.GroupMembers v) {
				return m(11, v);
			}

			public Builder setUserIdList(Group.UserIdList v) {
				return m(12, v);
			}

			public Builder setGroupUpdate(Group.GroupUpdate v) {
				return m(13, v);
			}

			public Builder setUserEvent(User.UserEvent v) {
				return m(14, v);
			}

			public Builder setUserRelation(User.UserRelation v) {
				return m(15, v);
			}

			public Builder setUserState(User.UserState v) {
				return m(16, v);
			}

			public Builder setUserConfig(User.UserConfig v) {
				return m(17, v);
			}

			public Body build() {
				return fill(new Body());
			}
		}
	}

	public static final class Extension extends ResponseStatus {
		public int getResponseCode() {
			return getCode();
		}

		public ErrorInfo getErrorInfo() {
			return m(2, new ErrorInfo());
		}
	}

	public static final class ErrorInfo extends PbMessage {
		public String getErrorMessage() {
			return s(1).toStringUtf8();
		}
	}
}
