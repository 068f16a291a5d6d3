// Stands in for the SDK's public conversation model
package cn.jpush.im.android.api.model;

public abstract class Conversation {
}
