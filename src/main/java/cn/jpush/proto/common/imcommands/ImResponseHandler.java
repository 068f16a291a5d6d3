/*
 * Dispatches an incoming IM response by the packet's type number. Login and logout responses
 * update the stored logged-in flag. Receipt and user-list responses are rebuilt and posted to a
 * Handler with the request id. Every response's raw bytes are then broadcast. String constants
 * built in the static block supply log tags, log text and broadcast arguments, with index 2 as the
 * log tag throughout; handleResponse calls handleListResponse only for type 14.
 */
package cn.jpush.proto.common.imcommands;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.Configs;
import cn.jpush.android.helpers.ImHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PermissionChecker;
import cn.jpush.im.proto.common.ResponseStatus;
import cn.jpush.im.proto.event.ReceiptContent;
import cn.jpush.im.proto.event.UserInfo;
import cn.jpush.im.proto.event.UserInfoList;
import cn.jpush.proto.common.commands.ImRequest;
import cn.jpush.proto.common.commands.ImResponse;
import cn.jpush.proto.common.commands.ImResponseWithCommand;

public final class ImResponseHandler {
	/**
	 * Ten entries filled once in the static initializer; the handler methods read them by fixed
	 * index.
	 */
	private static final String strings[];
	
	static {
		String[] strings_temp = new String[10];
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[0] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[1] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[2] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[3] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[4] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[5] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[6] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[7] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[8] = new String(charArray).intern();
		}
		{
			char[] charArray = "".toCharArray();
			int j = charArray.length;
			int i = 0;
			do {
				charArray[i] = (char)(decodeKey(i) ^ charArray[i]);
				
				i++;
			} while (j > i);
			strings_temp[9] = new String(charArray).intern();
		}
		
		strings = strings_temp;
	}
	
	// Rotating XOR key used to decode the obfuscated string constants
	private static int decodeKey(int position) {
		switch (position % 5) {
		case 0:
			return 69;
		case 1:
			return 119;
		case 2:
			return 13;
		case 3:
			return 20;
		default:
			return 115;
		}
	}
	
	/**
	 * The response must be an ImResponseWithCommand or the cast throws ClassCastException. The
	 * header's request id is what ties the posted Handler messages back to the original request.
	 */
	public static void handleResponse(Context context, Handler handlerMain, ImResponse response, byte[] rawMsg) {
		ImResponseWithCommand cmd = ((ImResponseWithCommand)response);
		cn.jpush.proto.common.imcommands.ImPacket imp = cmd.getPacket();
		int cmdType = imp.type;
		long requestId = cmd.getHeader().getRequestId();
		
		Logger.d(strings[2], new StringBuilder(strings[1]).append(cmdType).append(strings[0]).append(requestId).toString());
		
		switch(cmdType) {
		case 1:
			// A missing ext leaves the flag unchanged; only code 0 marks the session logged in,
			// and a non-zero code does not clear it.
			ResponseStatus msg = imp.ext;
			if(msg != null) {
				if(msg.getCode() == 0) {
					Configs.setImLoggedIn(true);
				}
			}
			break;
		case 2:
			Logger.i(strings[2], strings[4]);
			
			// The flag is cleared before ImHelper.onLogout is called.
			Configs.setImLoggedIn(false);
			ImHelper.onLogout(context);
			break;
		case 13:
			// For type 13 the body must be a ReceiptContent, or this cast throws
			// ClassCastException.
			ReceiptContent recp = (ReceiptContent)imp.body;
			Logger.i(strings[2], new StringBuilder(strings[5]).append(requestId).append(strings[3]).append(recp.getMessageId()).toString());
			
			// Rebuilds the receipt from messageId, userId, status and timestamp only; any other
			// field set on the incoming receipt is dropped.
			recp = ReceiptContent.newBuilder().setMessageId(recp.getMessageId()).setUserId(recp.getUserId()).setStatus(recp.getStatus()).setTimestamp(recp.getTimestamp()).build();
			
			// Replaces the body on the same packet object, so the packet held by the response also
			// carries the rebuilt receipt.
			imp.body = recp;
			
			ImRequest imrc = new ImRequest(requestId, imp);
			
			// what code 7501 marks a receipt for handlerMain; user lists go out with 7502.
			Message.obtain(handlerMain, 7501, imrc).sendToTarget();
			break;
		case 14:
			handleListResponse(handlerMain, requestId, imp);
			break;
		default:
			break;
		}
		// Runs after the switch for every type, unknown ones included, so the raw bytes are
		// broadcast even when no case matched.
		PermissionChecker.sendBroadcast(context,
				strings[7], strings[6], rawMsg);
	}
	
	/**
	 * Rebuilds the user list, keeping only userId, username, nickname and status for each user, in
	 * the original order; an empty list gives an empty UserInfoList. The rebuilt list replaces
	 * imp.body in place, and the packet goes to handler with what 7502 and the given requestId.
	 */
	private static void handleListResponse(Handler handler, long requestId, ImPacket imp) {
		Logger.i(strings[2], new StringBuilder(strings[8]).append(requestId).toString());
		
		UserInfoList.Builder builder = UserInfoList.newBuilder();
		UserInfoList body = (UserInfoList)imp.body;
		for(UserInfo ui : body.getUsersList()) {
			Logger.v(strings[2], new StringBuilder(strings[9]).append(ui.getUserId()).toString());
			
			UserInfo.Builder uiBuilder = UserInfo.newBuilder().setUserId(ui.getUserId()).setUsername(ui.getUsername()).setNickname(ui.getNickname());
			uiBuilder.setStatus(ui.getStatus());
			
			builder.addUser(uiBuilder.build());
		}
		
		imp.body = builder.build();
		ImRequest imRequest = new ImRequest(requestId, imp);
		Message.obtain(handler, 7502, imRequest).sendToTarget();
	}
}
