// Stands in for the SDK's group members request: answers from the local group and user stores
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.storage.GroupStorage;
import cn.jpush.im.android.storage.UserTable;
import cn.jpush.im.android.utils.CallbackDispatcher;

import java.util.List;

public final class GetGroupMembersTask extends AbstractTask {
	private final long groupId;
	private final GetGroupMembersCallback callback;
	private final boolean sync;

	public GetGroupMembersTask(long groupId, GetGroupMembersCallback callback, boolean sync) {
		this.groupId = groupId;
		this.callback = callback;
		this.sync = sync;
	}

	@Override
	public void execute() {
		List<String> names = GroupStorage.queryMembers(groupId);
		List<UserInfo> members = names == null ? null : UserTable.queryUserInfosByNames(names, -1);
		CallbackDispatcher.dispatchCallback(sync, callback, members == null ? 871201 : 0, "",
				CallbackDispatcher.CallbackType.getGroupMembers, members);
	}
}
