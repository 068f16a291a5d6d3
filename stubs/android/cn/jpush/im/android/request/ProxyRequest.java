// Stands in for the SDK's user-info update request, kept until the answer comes
package cn.jpush.im.android.request;

import cn.jpush.proto.common.imcommands.RequestCommand;

public final class ProxyRequest extends RequestCommand {
}
