// Stands in for the SDK's create-group answer handler: stores the new group, owned by the user, and gives its id
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.internalmodel.InternalGroupInfo;
import cn.jpush.im.android.storage.GroupStorage;
import cn.jpush.proto.common.imcommands.CreateGroupCommand;
import cn.jpush.proto.common.imcommands.ImPacket;

import java.util.Collections;
import java.util.concurrent.Callable;

final class HandleCreateGroupResponseCallable implements Callable<Long> {
	private final ImPacket packet;
	private final CreateGroupCommand command;

	HandleCreateGroupResponseCallable(ImPacket packet, CreateGroupCommand command) {
		this.packet = packet;
		this.command = command;
	}

	@Override
	public Long call() {
		if (packet.getExtension().getResponseCode() != 0) {
			return 0L;
		}
		InternalGroupInfo group = new InternalGroupInfo();
		group.setGroupID(CreateGroupCommand.groupIdOf(packet));
		group.setGroupName(command.getGroupName());
		group.setGroupDescription(command.getGroupDesc());
		group.setGroupOwner(SessionConfig.getUsername());
		group.setGroupMembers(Collections.singletonList(SessionConfig.getUsername()));
		GroupStorage.insertGroup(group);
		return group.getGroupID();
	}
}
