/*
 * An Exception carrying a byte type code plus an HTTP status or a reason text, built only through
 * static factories that sort a caught exception into a category by its class; makeToast then shows
 * a message chosen by that type. The same class also serves as an uncaught-exception handler: an
 * instance made by the no-argument constructor remembers the default handler current at creation.
 * Its uncaughtException finishes the current activity for NullPointerException,
 * IndexOutOfBoundsException or IllegalArgumentException, exits the app for other
 * RuntimeExceptions, and passes anything else to the remembered handler.
 */
package com.solnoro.topnew.net;

import android.content.Context;
import android.widget.Toast;

import com.solnoro.topnew.app.AppManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class AppException extends Exception implements
		Thread.UncaughtExceptionHandler {
	private static final long serialVersionUID = 1L;
	// 调试模式
	private static final boolean Debug = false;

	// 错误类型
	public static final byte TYPE_NETWORK = 0X01;
	/**
	 * Each factory stores one of these codes; makeToast switches on them, and TYPE_NULL shows the
	 * number itself (0x0a prints as 10).
	 */
	public static final byte TYPE_SOCKET = 0X02;
	public static final byte TYPE_HTTP_CODE = 0X03;
	public static final byte TYPE_HTTP_ERROR = 0X04;
	public static final byte TYPE_XML = 0X05;
	public static final byte TYPE_IO = 0X06;
	public static final byte TYPE_RUN = 0X07;
	public static final byte TYPE_REFRESH = 0X08;
	public static final byte TYPE_JSON = 0X09;
	public static final byte TYPE_NULL = 0X0a;
	public static final byte TYPE_DEFINE = 0x0b;

	/**
	 * HTTP status, set only through http(int); 0 for every other type.
	 */
	private int code;

	/**
	 * Set only by the TYPE_DEFINE constructor and shown by makeToast.
	 */
	private String reason;
	private byte type;

	/**
	 * Captured only by the no-argument constructor, so it is null in exceptions built by the
	 * factories.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * If this instance is later installed as the default handler, it delegates to whichever
	 * handler was default before.
	 */
	private AppException() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public int getCode() {
		return code;
	}

	public int getType() {
		return type;
	}

	/**
	 * 通过Toast弹出异常信息
	 * 
	 * @param ctx
	 */
	public void makeToast(Context ctx) {
		String err = "";
		switch (this.getType()) {
		case TYPE_HTTP_CODE:
			err = String.format("网络异常，错误码：%d", this.getCode());
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_HTTP_ERROR:
			err = "网络异常，请求超时";
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_NETWORK:
			err = "网络连接失败，请检查网络设置";
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_SOCKET:
			err = "网络异常，读取数据超时";
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_XML:
			err = "返回数据有误(XML)";
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_JSON:
			err = "返回数据有误(JSON)";
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_IO:
			err = "读取文件失败";
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_RUN:
			err = "应用程序运行时异常";
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_REFRESH:
			err = "刷新界面时失败";
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_NULL:
			// getMessage returns the cause's toString, so a wrapped NullPointerException shows
			// "10--java.lang.NullPointerException".
			err = getType() + "--" + getMessage();
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		case TYPE_DEFINE:
			// A reason equal to that class name gets the no-network text; any other reason is
			// shown as given.
			if ("java.net.ConnectException".equals(reason)) {
				err ="网络连接失败，请检查网络设置!";
			}else{
				err = reason;
			}
			Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	private AppException(byte type, Exception excp, String reason) {
		super(excp);
		this.type = type;
		this.reason = reason;
	}

	public static AppException http(int code) {
		// No cause is passed, so getMessage returns null for this type.
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	private static AppException http(Exception e) {
		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}

	private static AppException socket(Exception e) {
		return new AppException(TYPE_SOCKET, 0, e);
	}

	/**
	 * Unknown-host and connect failures become TYPE_NETWORK, other IOExceptions TYPE_IO, and
	 * anything else TYPE_RUN.
	 */
	private static AppException io(Exception e) {
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return new AppException(TYPE_NETWORK, 0, e);
		} else if (e instanceof IOException) {
			return new AppException(TYPE_IO, 0, e);
		}
		return run(e);
	}

	private static AppException xml(Exception e) {
		return new AppException(TYPE_XML, 0, e);
	}

	private static AppException json(Exception e) {
		return new AppException(TYPE_JSON, 0, e);
	}

	private static AppException network(Exception e) {
		// ConnectException is a SocketException, so it must be tested before the SocketException
		// branch to become TYPE_NETWORK.
		if (e instanceof UnknownHostException || e instanceof ConnectException)
			return new AppException(TYPE_NETWORK, 0, e);
		else if (e instanceof HttpException)
			return http(e);
		else if (e instanceof SocketException)
			return socket(e);
		return http(e);
	}

	private static AppException run(Exception e) {
		return new AppException(TYPE_RUN, 0, e);
	}

	public static AppException refresh(Exception e) {
		return new AppException(TYPE_REFRESH, 0, e);
	}

	private static AppException _null(Exception e) {
		return new AppException(TYPE_NULL, 0, e);
	}

	/**
	 * Dispatch follows this order: a ConnectException becomes TYPE_NETWORK through network(),
	 * while an InterruptedException matches nothing and becomes TYPE_DEFINE with its own message
	 * as reason.
	 */
	public static AppException e(Exception e) {
		if (e instanceof UnknownHostException || e instanceof ConnectException
				|| e instanceof HttpException || e instanceof SocketException)
			return network(e);
		else if (e instanceof JSONException) {
			return json(e);
		} else if (e instanceof XmlPullParserException) {
			return xml(e);
		} else if (e instanceof NullPointerException) {
			return _null(e);
		} else if (e instanceof FileNotFoundException || e instanceof IOException) {
			return io(e);
		}
		return e(e, e.getMessage());
	}

	public static AppException e(Exception e, String reason) {
		return new AppException(TYPE_DEFINE, e, reason);
	}

	/**
	 * 获取APP异常崩溃处理对象
	 * 
	 * @return
	 */
	public static AppException getAppExceptionHandler() {
		// Each call makes a new handler that captures the default handler current at that moment.
		return new AppException();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The remembered handler runs only when handleException declines the throwable.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	// 自定义异常处理
	private boolean handleException(Throwable ex) {

		if (ex == null) {
			return false;
		}
		if (ex instanceof NullPointerException
				|| ex instanceof IndexOutOfBoundsException
				|| ex instanceof IllegalArgumentException) {
			// The process keeps running; only the current activity is finished.
			AppManager.getAppManager().finishActivity(
					AppManager.getAppManager().currentActivity());
		} else if (ex instanceof RuntimeException) {
			AppManager.getAppManager().AppExit();
		} else {
			// Checked exceptions and Errors are left to the remembered default handler.
			return false;
		}
		
		return true;
	}
}
