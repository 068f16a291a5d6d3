// Stands in for the SDK's message content types
package cn.jpush.im.android.api.enums;

public enum ContentType {
	text, image, voice, video, custom, eventNotification
}
