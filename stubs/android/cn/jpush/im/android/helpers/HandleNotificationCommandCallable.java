// Stands in for the SDK's user notification handler: stores each user that the notification lists
package cn.jpush.im.android.helpers;

import android.content.Context;

import cn.jpush.im.android.internalmodel.InternalUserInfo;
import cn.jpush.im.android.storage.UserTable;
import cn.jpush.im.proto.event.UserInfo;
import cn.jpush.im.proto.event.UserInfoList;
import cn.jpush.proto.common.imcommands.ImPacket;

import java.util.concurrent.Callable;

final class HandleNotificationCommandCallable implements Callable<Void> {
	private final ImPacket packet;

	HandleNotificationCommandCallable(ImPacket packet, Context context) {
		this.packet = packet;
	}

	@Override
	public Void call() {
		for (UserInfo user : ((UserInfoList) packet.getBody()).getUsersList()) {
			InternalUserInfo info = new InternalUserInfo();
			info.setUserID(user.getUserId());
			info.setUserName(user.getUsername().toStringUtf8());
			info.setNickname(user.getNickname().toStringUtf8());
			info.setGenderString("");
			UserTable.saveUserInfo(info);
		}
		return null;
	}
}
