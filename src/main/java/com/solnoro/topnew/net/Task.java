/*
 * A thin pass-through to ApiClient: each public method forwards its arguments unchanged to the
 * ApiClient method of the same name and returns that method's Object result, letting its
 * exceptions propagate.
 */
package com.solnoro.topnew.net;

import com.solnoro.topnew.app.BaseApplication;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class Task {
	ApiClient api;
	/**
	 * Set only by the one-argument constructor and read by none of the methods here, so it stays
	 * null after Task().
	 */
	BaseApplication mApplication;
	
	public Task() {
		// Each Task owns its own ApiClient, created before any request method can be called.
		api = new ApiClient();
	}

	public Task(BaseApplication mApplication) {
		this.mApplication = mApplication;
		api = new ApiClient();
	}
	public Object CommonPost(String Url,Map<String, String> map,String ClassName) throws AppException {
		return api.CommonPost(Url, map, ClassName);
	}
	
	public Object CommonPostBean(String Url,Map<String, String> map,String ClassName) throws AppException{
		return api.CommonPostBean(Url, map, ClassName);
	}
	/**
	 * This method, RequsetRecommend, RequestExperienceDeatil and RequestDyDetailList declare no
	 * AppException, so callers are not forced to catch it.
	 */
	public Object RequestInformation(String Url,Map<String, String> map,String className){
		return api.RequestInformation(Url, map, className);
	}
	public Object RequestRecommendPost(String url, Map<String, String> map1)
			throws AppException {
		return api.RequestRecommendPost(url, map1);
	}
	public Object RequsetRecommend(String id, String pageNum) {
		return api.RequsetRecommend(id, pageNum);
	}
	public Object RequestProvince(String Url, Map<String, String> map,
			String ClassName) throws AppException {
		return api.RequestProvince(Url, map, ClassName);
	}
	public Object CommonLogin(String Url, Map<String, String> map)throws AppException {
		return api.CommonLogin(Url, map);
	}
	public Object RequestExperienceDeatil(String url, Map<String, String> map) {
		return api.RequestExperienceDeatil(url, map);
	}
	public Object CommonGet(String Url,String ClassName) throws AppException {
		return api.CommonGet(Url, ClassName);
	}
	/**
	 * Also declares ClientProtocolException and IOException, and passes the list and file through
	 * as untyped Objects.
	 */
	public Object SendImg(String url, Object List, Object file,
			String className) throws ClientProtocolException, IOException, AppException {
		return api.SendImg(url, List, file, className);
	}
	public Object CommonTopic(String url, Map<String, String> map)throws AppException {
		return api.CommonTopic(url, map);
	}
	public Object CommonCollection(String url, Map<String, String> map) throws AppException{
		return api.CommonCollection(url, map);
	}
	public Object RequestDyDetailList(String userid, String pageNum){
		return api.RequestDyDetailList(userid, pageNum);
	}
}
