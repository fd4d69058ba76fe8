/*
 * Blocking HTTP GET helper that sends the URL through a new DefaultHttpClient on each call and
 * returns the body decoded as UTF-8.
 */
package hq88.learn.net;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpOperation {

	/**
	 * GET 请求，返回 UTF-8 文本；连接失败或状态码不是 200 时抛出异常
	 */
	public static String getRequest(String url) throws Exception {
		// Blocks the calling thread, so on Android it must run off the main thread.
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new Exception("HTTP " + response.getStatusLine().getStatusCode() + " " + url);
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
