// Stands in for the SDK's group record
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.model.GroupInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class InternalGroupInfo extends GroupInfo {
	private int id;
	private String groupOwner;
	private String groupDescription;
	private int groupLevel;
	private int groupFlag;

	public void setId(int id) {
		this.id = id;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public String getGroupOwner() {
		return groupOwner;
	}

	public void setGroupOwner(String groupOwner) {
		this.groupOwner = groupOwner;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	public int getGroupLevel() {
		return groupLevel;
	}

	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public int getGroupFlag() {
		return groupFlag;
	}

	public void setGroupFlag(int groupFlag) {
		this.groupFlag = groupFlag;
	}

	public void setGroupMembers(List<String> groupMembers) {
		this.groupMembers = groupMembers;
	}

	public Set<String> getMemberNames() {
		return groupMembers == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(groupMembers);
	}
}
