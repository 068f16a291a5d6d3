// Stands in for the SDK's message states
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
	send_success, send_fail, receive_going, receive_success, receive_fail
}
