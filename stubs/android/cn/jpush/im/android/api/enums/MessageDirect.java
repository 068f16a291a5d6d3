// Stands in for the SDK's message directions
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
	send, receive
}
