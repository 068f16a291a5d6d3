// Stands in for the SDK's single-chat send request: the message JSON and its content type, kept until the answer comes
package cn.jpush.im.android.request;

import cn.jpush.proto.common.imcommands.RequestCommand;

import com.google.gson.jpush.annotations.Expose;

public final class SingleSendRequest extends RequestCommand {
	@Expose
	String content;
	@Expose
	int contentType;

	public String getContent() {
		return content;
	}

	public int getContentType() {
		return contentType;
	}
}
