package com.solnoro.topnew.net;

import android.util.Log;

import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.ExperienceItemEntity;
import com.solnoro.topnew.entity.Update;
import com.solnoro.topnew.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ApiClient {
	final int TIMEOUT_CONNECTION = 20000;
	final int TIMEOUT_SOCKET = 20000;
	/**
	 * Total number of attempts, not extra retries: the loops give up once the failure count
	 * reaches 3.
	 */
	static final int RETRY_TIME = 3;
	public final String GB2312 = "GB2312";
	public final static String UTF_8 = "UTF-8";
	public static String server(String url) {
		String server = System.getProperty("topnew.server");
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	/**
	 * Joins entries as "&key=value" in map iteration order, without encoding; {id=5} gives "&id=5"
	 * and an empty map gives "". Here its output is only logged.
	 */
	public static String ForMap(Map<String, String> map) {
		StringBuilder strB = new StringBuilder();
		Set set = map.entrySet();
		Iterator i = set.iterator();

		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			strB.append("&" + entry.getKey() + "=" + entry.getValue());
		}
		String result = strB.toString();
		
		return result;
	}

	public static String _post(String url, Map<String, String> params,
			String enc) throws AppException {

			// Replacing "?&" turns a url ending in "?" plus "&id=5" into "url?id=5" for the log.
			Log.v("Url", (url + ForMap(params))
					.replace("?&", "?"));
			String responseBody = "";
			// 判断是否有网
			if (!BaseApplication.mApplication.isNetworkConnected())
				throw AppException.e(new ConnectException());
			// Counts failed attempts; the loop ends only by the break after success or by a throw.
			int time = 0;
			do {
				HttpPost httpost = null;
				try {
					httpost = new HttpPost(server(url));
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					if (params != null && params.size() > 0) {
						Set<Map.Entry<String, String>> entrys = params.entrySet();
						for (Map.Entry<String, String> entry : entrys) {
							nvps.add(new BasicNameValuePair(entry.getKey(),
									entry.getValue()));
						}
					}

					// 设置post请求参数
					httpost.setEntity(new UrlEncodedFormEntity(nvps, enc));
					/* 建立HttpParams对象 */
					HttpParams httpParams = new BasicHttpParams();
					/* 设置连接超时和 Socket 超时 */
					HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
					HttpConnectionParams.setSoTimeout(httpParams, 30000);

					/* 建立HttpClient */
					HttpClient client = new DefaultHttpClient(httpParams);
					// Reusing the stored cookie store sends the session cookies saved by an
					// earlier post.
					if (BaseApplication.mApplication.getCookie() != null) {
						((AbstractHttpClient) client)
								.setCookieStore(BaseApplication.mApplication
										.getCookie());
					}

					HttpResponse response = client.execute(httpost);
					int statusCode = response.getStatusLine().getStatusCode();
					// AppException does not extend IOException, so a non-200 status escapes both
					// catch blocks and is not retried.
					if (statusCode != HttpStatus.SC_OK) {
						throw AppException.http(statusCode);
					}

					InputStream instreams = response.getEntity().getContent();
					StringBuilder builder = new StringBuilder();// 读取获取到的内容
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(instreams, enc));
					// readLine drops line terminators, so a multi-line body comes back joined with
					// no separators.
					String line = bufferedReader.readLine();
					while (line != null) {
						builder.append(line);
						line = bufferedReader.readLine();
					}
					responseBody = builder.toString();
					// Saved only after a successful read, so the next _post carries any cookies
					// this response set.
					CookieStore store = ((AbstractHttpClient) client)
							.getCookieStore();
					BaseApplication.mApplication.setCookie(store);
					break;
				} catch (ConnectTimeoutException e) {
					// ConnectTimeoutException is itself an IOException; this block treats it the
					// same as the next one.
					time++;
					if (time < RETRY_TIME) {
						try {
							// With three attempts there are at most two one-second pauses before
							// the third failure is thrown.
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							// The interrupt flag is restored before the interruption is wrapped
							// and thrown, ending all attempts.
							Thread.currentThread().interrupt();
							throw AppException.e(ex);
						}
						continue;
					}
					e.printStackTrace();
					throw AppException.e(e);
				} catch (IOException e) {
					time++;
					if (time < RETRY_TIME) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							Thread.currentThread().interrupt();
							throw AppException.e(ex);
						}
						continue;
					}
					e.printStackTrace();
					throw AppException.e(e);
				} finally {
					// Runs on success, retry and throw alike, releasing this attempt's connection.
					httpost.abort();
				}

			} while (time < RETRY_TIME);
			// Reached only after a successful attempt; the third failure throws before this point.
			Log.d("responseBody", responseBody);
			return responseBody;

	}

	/**
	 * 公用post方法
	 * 
	 * @param Url
	 * @param params
	 * @return
	 * @throws AppException
	 */
	public String Post(String Url, Map<String, String> params)
			throws AppException {
			// UTF-8 is used both to encode the form and to decode the response.
			return _post(Url, params, UTF_8);
	}

	/**
	 * get请求URL
	 * 
	 * @param url
	 * @throws AppException
	 */
	public String _get(String url, String encode) throws AppException {
		// Returns "" with no network call when StringUtils.isEmpty reports the url empty.
		if (StringUtils.isEmpty(url)) {
			return "";
		}
		Log.i("GET", url);
			// 判断是否有网
			if (!BaseApplication.mApplication.isNetworkConnected())
				throw AppException.e(new ConnectException());
			Log.i("GET", url);
			int time = 0;
			String responseBody = "";
			do {
				HttpGet httpGet = null;
				try {
					httpGet = new HttpGet(server(url));
					// A fresh client each attempt, with default parameters and no stored cookies,
					// unlike _post.
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse httpResponse = httpClient.execute(httpGet);
					// 取得返回的状态码
					int statusCode = httpResponse.getStatusLine()
							.getStatusCode();
					// 如果状态码为200,就是正常返回
					if (statusCode != HttpStatus.SC_OK) {
						// Rethrown unchanged by the first catch below, so a status error is
						// neither rewrapped nor retried.
						throw AppException.http(statusCode);
					}
					InputStream inputStream = httpResponse.getEntity()
							.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(inputStream, encode));
					// Reset per attempt so text from a failed partial read is not kept for the
					// next try.
					responseBody = "";
					String line = "";
					while ((line = reader.readLine()) != null) {
						responseBody += line;

					}
					inputStream.close();
					break;
				} catch (AppException e) {
					throw e;
				} catch (Exception e) {
					// Any other exception, runtime ones included, counts as a failed attempt.
					time++;
					if (time < RETRY_TIME) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
						}
						continue;
					}
					e.printStackTrace();
					throw AppException.e(e);
				} finally {
					httpGet.abort();
				}
			} while (time < RETRY_TIME);
		
		// Removes every literal "<pre></pre>" from the body before it is returned.
		responseBody = responseBody.replace("<pre></pre>", "");
		Log.d("responseBody", responseBody);
		return responseBody;

	}

	/**
	 * get请求URL
	 * 
	 * @param url
	 * @throws AppException
	 */
	public String _get(String url) throws AppException {
		return _get(url, UTF_8);
	
	}

	/**
	 * 公用post
	 * 
	 * @param Url
	 * @param map
	 * @param ClassName
	 * @return
	 * @throws AppException
	 */
	public Object CommonPost(String Url, Map<String, String> map,
			String ClassName) throws AppException {
		// Loads the entity by simple name, so "User" becomes com.solnoro.topnew.entity.User; an
		// unknown name prints the error and returns null, while an AppException from Post
		// propagates.
		Result baseBean = null;
		try {
			baseBean = BaseBean.parseList(Post(Url, map),
					Class.forName("com.solnoro.topnew.entity." + ClassName));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return baseBean;
	}

	/**
	 * 登陆
	 * 
	 * @param Url
	 * @param map
	 * @return
	 */
	public Object CommonLogin(String Url, Map<String, String> map) {
		// Always parses into the User entity; any exception, network failures included, is printed
		// and null is returned.
		Result bbl = null;
		try {
			bbl = BaseBean.parseLogin(Post(Url, map),
					Class.forName("com.solnoro.topnew.entity.User"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bbl;
	}

	/**
	 * 公用get
	 * 
	 * @param url
	 * @param className
	 * @return
	 * @throws AppException
	 */
	public Object CommonGet(String url, String className) throws AppException {
		// Same as CommonPost but fetched with a UTF-8 GET.
		Result bBean = null;
		try {
			bBean = BaseBean.parseList(_get(url),
					Class.forName("com.solnoro.topnew.entity." + className));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return bBean;
	}

	/**
	 * 发送带有图片的请求
	 * 
	 * @throws ClientProtocolException
	 * @throws IOException
	 * 
	 */
	public Object SendImg(String url, Object map, Object file, String imgName)
			throws ClientProtocolException, IOException, AppException {
		// The url host is rewritten by server() as in the other requests; map must be a
		// HashMap<String, String> and file a File, or the casts below throw ClassCastException.
		HttpPost httppost = new HttpPost(server(url));
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		// The file part is added under imgName only when the file is non-null and exists;
		// otherwise only text fields are sent.
		if (file != null && ((File) file).exists()) {
			FileBody f = new FileBody((File) file);
			mpEntity.addPart(imgName, f);
			Log.i("img", f.toString());
		}
		// Each map entry becomes a UTF-8 text part; a null value throws NullPointerException at
		// toString.
		for (String s : ((HashMap<String, String>) map).keySet()) {
			StringBody stringBody = new StringBody(
					((HashMap<String, String>) map).get(s).toString(),
					Charset.forName(UTF_8));
			mpEntity.addPart(s, stringBody);
			Log.i("map", stringBody.toString());
		}
		httppost.setEntity(mpEntity);
		// A fresh client with 30-second connect and read timeouts and no stored cookies.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				30000);
		String result;
		try {
			HttpResponse httpResp = httpClient.execute(httppost);

			// No status check: the body is parsed whatever the status, decoded with the entity's
			// declared charset or UTF-8 if none is declared.
			result = EntityUtils.toString(httpResp.getEntity(),
					"UTF-8");
		} finally {
			// Shutting down in finally releases the connection even when execute throws.
			httpClient.getConnectionManager().shutdown();
		}
		Log.e("Result", result);

		Log.v("Url_SendImg",
				(url + ForMap((HashMap<String, String>) map))
						.replace("?&", "?"));
		
		return BaseBean.parseBaseBean(result, BaseBean.class);

	}

	/**
	 * 请求注册信息
	 * 
	 * @param url
	 * @param map
	 * @return
	 */
	public Object RequestInformation(String url, Map<String, String> map,
			String ClassName) {
		// Any exception is printed and turned into a null result.
		Result bbl = null;
		try {
			bbl = BaseBean.parseInformation(Post(url, map),
					Class.forName("com.solnoro.topnew.entity." + ClassName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bbl;

	}

	/**
	 * 获取省市县
	 * 
	 * @param url
	 * @param map
	 * @param ClassName
	 * @return
	 */
	public Object RequestProvince(String url, Map<String, String> map,
			String ClassName) {
		// Any exception is printed and turned into a null result.
		Result baseBean = null;
		try {
			baseBean = BaseBean.parseProvince(Post(url, map),
					Class.forName("com.solnoro.topnew.entity." + ClassName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseBean;
	}

	/**
	 * 获取推荐信息
	 * 
	 * @throws AppException
	 */
	public Object RequestRecommendPost(String url, Map<String, String> map1)
			throws AppException {
		// Unlike most siblings, network and status errors propagate as AppException.
		return BaseBean.parseRecommend(Post(url, map1));

	}

	public Object RequsetRecommend(String id, String pageNum) {
		// Fixed page size of 10; id and pageNum are appended unencoded, and _get still rewrites
		// the host through server().
		String Url = "http://www.tripnews.example/news/newslist?infoid=" + id
				+ "&pagesize=10&page=" + pageNum;
		String json;
		// Stays null when _get throws an AppException.
		Result result = null;
		try {
			json = _get(Url);
			result = BaseBean.parseRecommend(json);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取体验经典
	 * 
	 * @param url
	 * @param map
	 * @return
	 */
	public Object RequestExperienceDeatil(String url, Map<String, String> map) {
		// Only AppException is caught and yields null; runtime exceptions from parsing propagate.
		Result result = null;
		try {
			result = BaseBean.parseBaseBean(Post(url, map),
					ExperienceItemEntity.class);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 公用Post请求
	 * 
	 * @param url
	 * @param map1
	 */
	public Object CommonPostBean(String url, Map<String, String> map1,
			String className) {
		// Same class-name lookup as CommonPost, but any exception gives null.
		Result baseBean = null;
		try {
			baseBean = BaseBean.parseBaseBean(Post(url, map1),Class.forName("com.solnoro.topnew.entity." + className));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseBean;

	}

	/**
	 * 添加话题，评论，点赞，删除
	 * 
	 * @param url
	 * @param map1
	 */
	public Object CommonTopic(String url, Map<String, String> map1) {
		// Returns the raw response body unparsed, or null when Post fails.
		String result = null;
		try {
			result = Post(url, map1);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return result;

	}
	/**
	 * 添加收藏
	 * 
	 * @param url
	 * @param map
	 * @throws AppException
	 */
	public Object CommonCollection(String url, Map<String, String> map) throws AppException {
		// AppException from Post propagates to the caller.
		return BaseBean.parseCollection(Post(url, map));
		
	}

	public Object RequestDyDetailList(String userid, String pageNum) {
		// Same paging as RequsetRecommend, keyed by userid instead of an info id.
		String Url = "http://www.tripnews.example/news/getNewsByLyhid?userid=" + userid
				+ "&pagesize=10&page=" + pageNum;
		String json;
		Result result = null;
		try {
			json = _get(Url);
			result = BaseBean.parseRecommend(json);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 检查版本更新
	 * 
	 * @throws AppException
	 */
	public Update checkVersion() throws AppException {
		try {
			return Update.parse(_get("http://www.tripnews.example/APK/update.txt"));
		} catch (Exception e) {
			// AppException from _get passes through; anything else, such as a parse failure in
			// Update.parse, is wrapped by AppException.e.
			if (e instanceof AppException) {
					throw (AppException) e;
			} else {
					throw AppException.e(e);
			}
		}
	}

}
