// Stands in for the SDK's add-members request: the group and the users added, kept until the answer comes
package cn.jpush.im.android.request;

import cn.jpush.proto.common.imcommands.RequestCommand;

import com.google.gson.jpush.annotations.Expose;

import java.util.List;

public final class GroupProxyRequest extends RequestCommand {
	@Expose
	long groupId;
	@Expose
	List<Long> memberIds;

	public long getGroupId() {
		return groupId;
	}

	public List<Long> getMemberIds() {
		return memberIds;
	}
}
