/*
 * Blocking form POST helper. It encodes the name-value pairs as a UTF-8 form body, sends it
 * through a new DefaultHttpClient with ten-second limits, throws on any status other than 200, and
 * otherwise returns the body as UTF-8 text.
 */
package hq88.learn.utility;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class SimpleClient {
	/**
	 * Milliseconds, applied to both connecting and waiting for data; hitting either limit makes
	 * execute throw.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * 表单方式 POST，返回 UTF-8 文本；连接失败或状态码不是 200 时抛出异常。
	 */
	public static String doPost(String url, List<NameValuePair> pairs) throws Exception {
		HttpPost post = new HttpPost(url);
		// The explicit UTF-8 matters for non-ASCII values such as Chinese text, because
		// UrlEncodedFormEntity otherwise encodes as ISO-8859-1.
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		HttpResponse response = client.execute(post);
		int status = response.getStatusLine().getStatusCode();
		if (status != HttpStatus.SC_OK) {
			throw new Exception("HTTP " + status + " " + url);
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
