// Stands in for the SDK's create-group reply: hands the answer and the new group id to the request's callback
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.bolts.Continuation;
import cn.jpush.im.android.bolts.Task;
import cn.jpush.im.android.utils.CallbackDispatcher;
import cn.jpush.proto.common.imcommands.ImCommand;
import cn.jpush.proto.common.imcommands.ImPacket;

final class CreateGroupContinuation implements Continuation<Long, Void> {
	private final long requestId;
	private final ImPacket packet;

	CreateGroupContinuation(long requestId, ImPacket packet) {
		this.requestId = requestId;
		this.packet = packet;
	}

	@Override
	public Void then(Task<Long> task) {
		ImCommand request = PendingRequests.requests.remove(requestId);
		if (request != null) {
			CallbackDispatcher.dispatchCallbackAsync(request.getCallback(), packet.getExtension().getResponseCode(),
					packet.getExtension().getErrorInfo().getErrorMessage(), CallbackDispatcher.CallbackType.createGroup,
					task.getResult());
		}
		return null;
	}
}
