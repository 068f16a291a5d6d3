// Stands in for the SDK's table of requests sent and not yet answered, by request id
package cn.jpush.im.android.helpers;

import cn.jpush.proto.common.imcommands.ImCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PendingRequests {
	static final Map<Long, ImCommand> requests = new ConcurrentHashMap<Long, ImCommand>();
}
