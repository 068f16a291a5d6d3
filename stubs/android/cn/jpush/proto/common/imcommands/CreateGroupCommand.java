// Stands in for the SDK's create-group command: the group's name and description, sent as a text body
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Group;

import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class CreateGroupCommand extends ImCommand {
	@Expose
	String groupName;
	@Expose
	String groupDesc;

	@Override
	final ImPacket buildMessage(long timestamp, String targetId) {
		Group.TextMessage.Builder builder = Group.TextMessage.newBuilder();
		if (groupName != null) {
			builder.setContent(ByteString.copyFromUtf8(groupName));
		}
		if (groupDesc != null) {
			builder.setExtra(ByteString.copyFromUtf8(groupDesc));
		}
		return new ImPacket(8, timestamp, targetId, builder.build());
	}

	public final String getGroupName() {
		return groupName;
	}

	public final String getGroupDesc() {
		return groupDesc;
	}

	public static long groupIdOf(ImPacket response) {
		return Long.parseLong(response.targetId);
	}
}
