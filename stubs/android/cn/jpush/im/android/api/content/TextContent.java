// Stands in for the SDK's text content
package cn.jpush.im.android.api.content;

public class TextContent extends MessageContent {
	private String text;

	public String getText() {
		return text;
	}
}
