/*
 * Turns a JSON reply into version data for an app update check through parse, and exposes that
 * data via getters and setters. parse returns a filled Update only when the reply's status passes
 * and null when it does not. Any failure along the way is wrapped as an AppException.
 */
package com.solnoro.topnew.entity;

import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Update implements Serializable {
	public static final String UTF8 = "UTF-8";
	public static final String NODE_ROOT = "oschina";
	private static final long serialVersionUID = 1l;
	private int versionCode;// 新版本号
	private String versionName;// 新版本名称
	private String downloadUrl;// 新版本下载地址
	private String updateLog;// 更新日志
	

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	/**
	 * 解析json
	 * 
	 * @param JSONString
	 * @return
	 * @throws java.io.IOException
	 * @throws com.solnoro.topnew.net.AppException
	 */
	public static Update parse(String JSONString) throws IOException, AppException {

		Update update = null;
		// 生成解析器
		JSONTokener jsonParser;
		try {
			String JSONStr=JSONString.toString().trim();
			// 首字符不是'{'时去掉首字符
			if(JSONStr.toString().charAt(0)!='{'){
				// Only one leading character is dropped, so "x{...}" becomes "{...}" while
				// "xy{...}" still fails to parse; an empty or null input already throws above and
				// is wrapped by the catch.
				JSONStr=JSONStr.substring(1, JSONStr.length());
			}
			jsonParser = new JSONTokener(JSONStr);

			// The cast fails when the text is a JSON array rather than an object, which also ends
			// in the catch.
			JSONObject jsonobj = (JSONObject) jsonParser.nextValue();
			if(StringUtils.isEquals(jsonobj.getString("erro"), "0")){
				update = new Update();
				// A missing "android" object or any missing key below throws and is wrapped, so a
				// partly filled Update is never returned.
				JSONObject object=(JSONObject) jsonobj.get("android");
					update.setDownloadUrl(object.getString("downloadUrl"));
					update.setUpdateLog(object.getString("updateLog"));
					update.setVersionCode(object.getInt("versionCode"));
					update.setVersionName(object.getString("versionName"));
			}
				
		} catch (Exception e1) {
			throw AppException.e(e1);
		}

		return update;
	}

}
