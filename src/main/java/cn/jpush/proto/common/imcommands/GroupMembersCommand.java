/*
 * Turns a group id and a list of member ids into an ImPacket of type 10 that carries a
 * GroupMembers protobuf message. The member count is taken from the list size.
 */
package cn.jpush.proto.common.imcommands;

import java.util.List;

import cn.jpush.im.proto.Group;

import com.google.gson.jpush.annotations.Expose;

public class GroupMembersCommand extends ImCommand {

	
	@Expose
	long groupId;
	
	@Expose
	List<Long> memberIds;
	
	public GroupMembersCommand(long groupId, List<Long> memberIds, long requestId, long sessionId){
		// commandType 10 matches the packet type passed to ImPacket below and the case that
		// ImPacket's parser maps to GroupMembers bodies.
		this.commandType = 10;
		this.requestId = requestId;
		this.sessionId = sessionId;
		this.groupId = groupId;
		this.memberIds = memberIds;
	}
	
	
	@Override
	protected final ImPacket buildMessage(final long timestamp,
			final String targetId) {
		// memberIds must be non-null because size() is called on it; an empty list gives a count
		// of 0.
		final Group.GroupMembers message = Group.GroupMembers.newBuilder().setGroupId(this.groupId).addAllMemberIds(this.memberIds).setMemberCount(this.memberIds.size()).build();
		ImPacket packet = new ImPacket(10,timestamp,targetId,message);
		return packet;
	}
	
	public final long getGroupId(){
		return this.groupId;
	}
	
}
