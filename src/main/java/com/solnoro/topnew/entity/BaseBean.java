/*
 * Turns JSON response text into Result objects. Each static parser tokenizes the body, casts the
 * top value to a JSONObject, and uses Gson to map nested objects into the caller's class, filling
 * Result's list, single item (setT), type, message, hash and other text fields. The getString,
 * getInt, getLong and getDouble helpers check that a key is present before reading it and fall
 * back to null or -1 when it is absent. Errors raised inside each parser's try block are rethrown
 * as AppException, except in parserExperienceDeatil, which returns null.
 */
package com.solnoro.topnew.entity;

import com.google.gson.Gson;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseBean implements Serializable {

	/**
	 * Walks every key rather than calling has(). Returns null when the key is absent, and also
	 * when the value reads as the text null, so callers cannot tell the two apart. A present value
	 * is otherwise left to JSONObject.getString.
	 */
	@SuppressWarnings("unchecked")
	public static String getString(JSONObject js, String name)
			throws JSONException {
		Iterator<String> isInter = js.keys();
		boolean isHas = false;
		String key = null;
		while (isInter.hasNext()) {
			key = isInter.next();
			if (key.equals(name)) {
				isHas = true;
			}

		}
		if (isHas) {
			if (!js.getString(name).equals("null")) {
				return js.getString(name);
			} else {
				return null;
			}

		}
		return null;
	}

	/**
	 * Returns -1 when the key is absent, so a real -1 in the data looks the same as a missing key.
	 * A present non-numeric value makes js.getInt throw JSONException.
	 */
	@SuppressWarnings("unchecked")
	public static Integer getInt(JSONObject js, String name)
			throws JSONException {
		Iterator<String> isInter = js.keys();
		boolean isHas = false;
		String key = null;
		while (isInter.hasNext()) {
			key = isInter.next();
			if (key.equals(name)) {
				isHas = true;
			}

		}
		if (isHas) {
			return js.getInt(name);
		}
		return -1;
	}

	/**
	 * Same lookup as getInt, with -1L as the absent value.
	 */
	@SuppressWarnings("unchecked")
	public static Long getLong(JSONObject js, String name)
			throws JSONException {
		Iterator<String> isInter = js.keys();
		boolean isHas = false;
		String key = null;
		while (isInter.hasNext()) {
			key = isInter.next();
			if (key.equals(name)) {
				isHas = true;
			}

		}
		if (isHas) {
			return js.getLong(name);
		}
		return -1L;
	}

	/**
	 * Same lookup, returning -1.0 when the key is absent.
	 */
	@SuppressWarnings("unchecked")
	public static Double getDouble(JSONObject js, String name)
			throws JSONException {
		Iterator<String> isInter = js.keys();
		boolean isHas = false;
		String key = null;
		while (isInter.hasNext()) {
			key = isInter.next();
			if (key.equals(name)) {
				isHas = true;
			}

		}
		if (isHas) {
			return js.getDouble(name);
		}
		return -1.0;
	}

	/**
	 * 解析列表数据List<T>
	 */
	public static <T> Result<T> parseList(String _post, Class<T> classOfT)
			throws AppException {
		Result<T> result = new Result<T>();
		result.list = new ArrayList<T>();
		// A body of exactly 0 or 1 is not parsed. It is copied into Msg, the list stays empty, and
		// no type is set.
		if (_post.equals("0")) {
			result.setMsg("0");
		} else if (_post.equals("1")) {
			result.setMsg("1");
		} else {
			JSONTokener jsonParser = new JSONTokener(_post);

			try {
				// If the top value is not an object this cast fails, and the catch below rethrows
				// the error as AppException.
				JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
				String Flag = getString(jsonObject, "Flag");
				result.setType(Flag);
				Gson gson = new Gson();
				JSONObject object;
				T entity;
				JSONArray ja;
				// With Flag 1, every rows element is mapped to classOfT and appended to
				// result.list, and Hash is kept. Example:
				// {"Flag":"1","rows":[{..},{..}],"records":"2"} gives type 1, two list items and
				// records 2.
				if (StringUtils.isEquals(Flag, "1")) {

					if (jsonObject.has("rows")) {
						ja = (JSONArray) jsonObject.get("rows");
						for (int i = 0; i < ja.length(); i++) {
							object = ja.getJSONObject(i);
							entity = gson.fromJson(object.toString(), classOfT);
							result.list.add(entity);
						}
					}
					if (jsonObject.has("Hash")) {
						result.setHash(getString(jsonObject, "Hash"));
					}

				}
				// With no Flag key, the rows and value arrays both append to the same list, and a
				// sendto object becomes the single item. A Flag other than 1 skips both blocks,
				// leaving only Msg and records.
				if (!jsonObject.has("Flag")) {
					if (jsonObject.has("rows")) {
						ja = (JSONArray) jsonObject.get("rows");
						for (int i = 0; i < ja.length(); i++) {
							object = ja.getJSONObject(i);
							entity = gson.fromJson(object.toString(), classOfT);
							result.list.add(entity);
						}
					}
					if (jsonObject.has("sendto")) {
						object = jsonObject.getJSONObject("sendto");
						entity = gson.fromJson(object.toString(), classOfT);
						result.setT(entity);
					}
					if (jsonObject.has("value")) {
						ja = (JSONArray) jsonObject.get("value");
						for (int i = 0; i < ja.length(); i++) {
							object = ja.getJSONObject(i);
							entity = gson.fromJson(object.toString(), classOfT);
							result.list.add(entity);
						}
					}
				}
				if (jsonObject.has("Msg")) {
					result.setMsg(getString(jsonObject, "Msg"));
				}
				if (jsonObject.has("records")) {
					result.setRecords(getString(jsonObject, "records"));
				}
			} catch (Exception e) {
				throw AppException.e(e);
			}
		}
		return result;
	}

	/**
	 *  解析Collection
	 */
	public static Result<BaseBean> parseCollection(
			String _post) throws AppException {
		Result<BaseBean> result = new Result<BaseBean>();
		JSONTokener jsonParser = new JSONTokener(_post);

		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String Flag = getString(jsonObject, "Flag");
			result.setType(Flag);
			// rows is kept as the text getString returns rather than mapped by Gson. result.list
			// is not created here.
			if (jsonObject.has("rows")) {
				result.setRows(getString(jsonObject, "rows"));
			}

		} catch (Exception e) {
			throw AppException.e(e);
		}
		return result;
	}

	/**
	 *  解析BaseBean
	 */
	public static <T> Result<T> parseBaseBean(
			String _post, Class<T> classOfT) throws AppException {
		Result<T> result = new Result<T>();
		result.list = new ArrayList<T>();
		JSONTokener jsonParser = new JSONTokener(_post);

		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String Flag = getString(jsonObject, "Flag");
			result.setType(Flag);
			if (StringUtils.isEquals(Flag, "1")) {
				T entity;
				Gson gson = new Gson();
				JSONObject object;
				// Here rows must be a single object, not an array; getJSONObject throws otherwise.
				if (jsonObject.has("rows")) {
					object = jsonObject.getJSONObject("rows");
					entity = gson.fromJson(object.toString(), classOfT);
					result.setT(entity);
				}
				// When both rows and user are present, user is mapped last and replaces the rows
				// item in setT.
				if (jsonObject.has("user")) {
					object = jsonObject.getJSONObject("user");
					entity = gson.fromJson(object.toString(), classOfT);
					result.setT(entity);
				}
				if (jsonObject.has("Hash")) {
					result.setHash(getString(jsonObject, "Hash"));
				}
			}
			if (jsonObject.has("Msg")) {
				result.setMsg(getString(jsonObject, "Msg"));
			}

		} catch (Exception e) {
			throw AppException.e(e);
		}
		return result;
	}

	/**
	 * 解析登陆数据
	 */
	public static <T> Result<T> parseLogin(String _post,
			Class<T> classOfT) throws AppException {
		Result<T> result = new Result<T>();

		JSONTokener jsonParser = new JSONTokener(_post);

		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String Flag = getString(jsonObject, "Flag");
			result.setType(Flag);
			if (StringUtils.isEquals(Flag, "1")) {
				T entity;
				Gson gson = new Gson();
				// The whole List value is turned back into text and mapped as one classOfT, not
				// element by element.
				if (jsonObject.has("List")) {
					entity = gson.fromJson(jsonObject.get("List").toString(),
							classOfT);
					result.setT(entity);
				}
				if (jsonObject.has("Hash")) {
					result.setHash(getString(jsonObject, "Hash"));
				}
				if (jsonObject.has("Manager")) {// 判断是否是管理员
					result.setManager(getString(jsonObject, "Manager"));
				}

			}
			// Msg and ValidateCode are read even when Flag is not 1.
			if (jsonObject.has("Msg")) {
				result.setMsg(getString(jsonObject, "Msg"));
			}
			if (jsonObject.has("ValidateCode")) {
				result.setValidateCode(getString(jsonObject, "ValidateCode"));
			}
		} catch (Exception e) {
			throw AppException.e(e);
		}
		return result;

	}

	/**
	 * 解析Information
	 */
	public static <T> Result<T> parseInformation(String _post, Class<T> classOfT)
			throws AppException {
		Result<T> result = new Result<T>();
		result.list = new ArrayList<T>();
		JSONTokener jsonParser = new JSONTokener(_post);
		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// Only Flag 1 fills the list. In that case rows is required, because get throws when
			// it is absent. Any other Flag returns an empty list with no type or Msg set.
			if (StringUtils.isEquals(getString(jsonObject, "Flag"), "1")) {
				Gson gson = new Gson();
				T entity;
				JSONObject object;
				JSONArray ja;
				ja = (JSONArray) jsonObject.get("rows");
				for (int i = 0; i < ja.length(); i++) {
					object = ja.getJSONObject(i);
					entity = gson.fromJson(object.toString(), classOfT);
					result.list.add(entity);
				}

				if (jsonObject.has("Msg")) {
					// Msg is read with JSONObject.getString directly, so the helper's null mapping
					// does not apply.
					result.setMsg(jsonObject.getString("Msg"));
				}
				return result;
			}

		} catch (Exception e) {
			throw AppException.e(e);
		}
		return result;
	}

	/**
	 * 解析省份
	 */
	public static <T> Result<T> parseProvince(String _post, Class<T> classOfT)
			throws AppException {
		Result<T> result = new Result<T>();
		result.list = new ArrayList<T>();
		JSONTokener jsonParser = new JSONTokener(_post);
		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			Gson gson = new Gson();
			T entity;
			JSONObject object;
			JSONArray ja;
			// There is no Flag check. rows is required, every element is mapped to classOfT, and
			// no type or Msg is set.
			ja = (JSONArray) jsonObject.get("rows");
			for (int i = 0; i < ja.length(); i++) {
				object = ja.getJSONObject(i);
				entity = gson.fromJson(object.toString(), classOfT);
				result.list.add(entity);
			}
		} catch (Exception e) {
			throw AppException.e(e);
		}
		return result;
	}

	/**
	 * 解析推荐列表数据
	 */
	public static <T> Result<T> parseRecommend(
			String _post) throws AppException {
		// T only shapes the Result type. Items are always mapped to InformationBean and go into
		// recommendList, not list.
		Result<T> result = new Result<T>();
		result.recommendList = new ArrayList<InformationBean>();
		JSONTokener jsonParser = new JSONTokener(_post);

		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			Gson gson = new Gson();
			JSONObject object;
			InformationBean entity;
			JSONArray ja;

			// Both the presence check and Flag 1 must hold; otherwise the empty recommendList is
			// returned.
			if (jsonObject.has("Flag")
					&& StringUtils.isEquals(jsonObject.getString("Flag"), "1")) {
				ja = (JSONArray) jsonObject.get("rows");
				for (int i = 0; i < ja.length(); i++) {
					object = ja.getJSONObject(i);
					entity = gson.fromJson(object.toString(),
							InformationBean.class);
					result.recommendList.add(entity);
				}

				if (jsonObject.has("Msg")) {
					result.setMsg(jsonObject.getString("Msg"));
				}

				return result;
			}
		} catch (Exception e) {
			throw AppException.e(e);
		}

		return result;
	}

	/**
	 * Copies ten string fields from the games object into a new ExperienceItemEntity. A
	 * JSONException, such as one from a missing key, is printed and turned into a null return
	 * instead of AppException. isover is never read and stays false.
	 */
	public static ExperienceItemEntity parserExperienceDeatil(String _post) {

		JSONTokener jsonParser = new JSONTokener(_post);
		ExperienceItemEntity bean = new ExperienceItemEntity();
		try {
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			obj = obj.getJSONObject("games");
			bean.setId(obj.getString("id"));
			bean.setGamename(obj.getString("gamename"));
			bean.setGameimage(obj.getString("gameimage"));
			bean.setGamedetails(obj.getString("gamedetails"));
			bean.setAddtime(obj.getString("addtime"));
			bean.setEndtime(obj.getString("endtime"));
			bean.setAuditnumber(obj.getString("auditnumber"));
			bean.setCountnum(obj.getString("countnum"));
			bean.setBegintime(obj.getString("begintime"));
			bean.setGameaddress(obj.getString("gameaddress"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return bean;
	}
}
