// Stands in for the SDK's public group model
package cn.jpush.im.android.api.model;

import java.util.List;

public abstract class GroupInfo {
	protected long groupID;
	protected String groupName;
	protected List<String> groupMembers;

	public long getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<String> getGroupMembers() {
		return groupMembers;
	}
}
