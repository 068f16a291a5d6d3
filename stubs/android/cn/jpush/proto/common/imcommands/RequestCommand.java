// Stands in for the SDK's base of the requests kept until their answer comes: a packet of the request's type, with no body
package cn.jpush.proto.common.imcommands;

public abstract class RequestCommand extends ImCommand {
	@Override
	final ImPacket buildMessage(long timestamp, String targetId) {
		return new ImPacket(commandType, timestamp, targetId, null);
	}
}
