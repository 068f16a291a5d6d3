// Stands in for the SDK's add-members answer handler: records the users added to the group when it succeeded
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.request.GroupProxyRequest;
import cn.jpush.im.android.utils.CallbackDispatcher;
import cn.jpush.im.android.utils.IdConverter;
import cn.jpush.proto.common.imcommands.ImPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class HandleAddMemberResponseCallable implements Callable<Void> {
	private final ImPacket packet;
	private final GroupProxyRequest request;

	HandleAddMemberResponseCallable(ImPacket packet, GroupProxyRequest request) {
		this.packet = packet;
		this.request = request;
	}

	@Override
	public Void call() {
		if (packet.getExtension().getResponseCode() == 0) {
			List<String> added = new ArrayList<String>();
			for (long userId : request.getMemberIds()) {
				added.add(IdConverter.toUsername(userId));
			}
			IMReceiver.onMembersAdded(SessionConfig.getUserId(), request.getGroupId(), added,
					(int) (CallbackDispatcher.getCurrentTime() / 1000));
		}
		return null;
	}
}
