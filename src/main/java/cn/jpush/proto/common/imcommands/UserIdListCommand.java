/*
 * Builds a type 11 ImPacket carrying a Group.UserIdList with the group id, the member ids and
 * their count. It has the same shape as GroupMembersCommand but uses a different type number and
 * message class.
 */
package cn.jpush.proto.common.imcommands;

import java.util.List;

import cn.jpush.im.proto.Group;

import com.google.gson.jpush.annotations.Expose;

public class UserIdListCommand extends ImCommand {
	
	@Expose
	long groupId;
	@Expose
	List<Long> memberIds;
	
	public UserIdListCommand(long groupId, List<Long> memberIds, long requestId, long sessionId){
		this.commandType = 11;
		this.requestId = requestId;
		this.sessionId = sessionId;
		this.groupId = groupId;
		this.memberIds = memberIds;
	}
	
	
	@Override
	final ImPacket buildMessage(final long timestamp,
			final String targetId) {
		// The count is taken from memberIds.size(), so a null list throws NullPointerException
		// here. The count always equals the number of ids added.
		Group.UserIdList message = Group.UserIdList.newBuilder().setGroupId(this.groupId).setMemberCount(this.memberIds.size()).addAllMemberIds(this.memberIds).build();
		ImPacket packet = new ImPacket(11,timestamp,targetId,message);
		return packet;
	}
	
	public final long getGroupId(){
		return this.groupId;
	}


	

}
