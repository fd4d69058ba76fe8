/*
 * After a payment, shows the bought product's name, its description and the paid period, and
 * offers a way to update company data. bindData reads productUuid from the intent and runs
 * AsyncLogout, a POST of uuid, ticket and clientType to the loginout_url address; when that
 * answers code "1000", it calls secondaryLogin(0). secondaryAction with run code 0 starts
 * AsyncGetProductDetailTask, which fetches the product by productUuid and fills the text views.
 * Leaving, by the back key or the back image, finishes the activities held by ActivityHolder and
 * opens ActivityMain.
 */
package hq88.learn.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.model.ModelResult;
import hq88.learn.model.ProductDetail;
import hq88.learn.utility.ActivityHolder;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.SimpleClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityPaySuccessResult extends ActivityFrame {
	
	private ImageView iv_back;
	
	private TextView tv_name, tv_age_limit, tv_describe, complement_message;
	
	/**
	 * Product to describe, taken from the intent in bindData and sent by the detail request.
	 */
	private String productUuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initVariable sets the layout, so it must run before initView looks up the views.
		initVariable();
		initView();
		initListener();
		bindData();
	}
	
	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen. It finishes the activities ActivityHolder
		// holds, opens ActivityMain with this class's name as the second argument, and then
		// finishes itself.
		ActivityHolder.getInstance().finishAllActivity();
		openActivity(ActivityMain.class, "ActivityPaySuccessResult");
		finish();
	}
	
	@Override
	public int secondaryAction(int runCode) {
		// Run code 0 is the value AsyncLogout passes to secondaryLogin, and this is the only place
		// the product detail task starts.
		if (runCode == 0) { // 再执行一次登录方法
			new AsyncGetProductDetailTask().execute();
		}
		return 0;
	}
	
	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_pay_success_result);
	}
	
	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_age_limit = (TextView) findViewById(R.id.tv_age_limit);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		
		complement_message = (TextView) findViewById(R.id.complement_message);
	}
	
	@Override
	protected void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same exit path as onBackPressed.
				ActivityHolder.getInstance().finishAllActivity();
				openActivity(ActivityMain.class, "ActivityPaySuccessResult");
				finish();
			}
		});
		
		complement_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(ActivityUpdateCompanyData.class);
			}
		});
	}
	
	@Override
	protected void bindData() {
		// Read before any task starts, since the detail request sends it.
		productUuid = getIntent().getStringExtra("productUuid");
		// The detail is not fetched here directly; it follows only after this request answers
		// "1000".
		new AsyncLogout().execute();
	}
	
	private final class AsyncGetProductDetailTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			String result = null;
			try {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uuid", pref.getString("uuid", ""));
				paramsMap.put("ticket", pref.getString("ticket", ""));
				paramsMap.put("productUuid", productUuid);

				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (paramsMap != null && !paramsMap.isEmpty()) {
					Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						paramsPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				result = SimpleClient.doPost(ActivityPaySuccessResult.this.getString(R.string.vip_productDetail), paramsPairs);
				Log.i("yafend", result);
			} catch (Exception e) {
				e.printStackTrace();
				// Null marks failure, and onPostExecute then does nothing, leaving the layout's
				// own texts.
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try{
					ProductDetail productDetail = JsonUtil.parseProductDetail(result);
					// Any code other than 1000, or a parse error, leaves the views unchanged.
					if (productDetail.getCode() == 1000) {
						tv_name.setText(getString(R.string.vip_name) + productDetail.getProductName());
						tv_describe.setText(getString(R.string.vip_describe) + productDetail.getProductIntroduction());
						// The period comes from the stored userOpenTime and userExpiredTime
						// preferences, not from the reply, joined by vip_message_show_2.
						tv_age_limit.setText(getString(R.string.vip_age_limit) + pref.getString("userOpenTime", "") + getString(R.string.vip_message_show_2) 
								+ pref.getString("userExpiredTime", ""));
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private final class AsyncLogout extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			String result = null;

			try {
				HashMap<String, String> mapParams = new HashMap<String, String>();
				mapParams.put("uuid", pref.getString("uuid", ""));
				mapParams.put("ticket", pref.getString("ticket", ""));
				// clientType is fixed to android for this request.
				mapParams.put("clientType", "android");

				List<NameValuePair> listPairs = new ArrayList<NameValuePair>();
				if (mapParams != null && !mapParams.isEmpty()) {
					Iterator<Map.Entry<String, String>> it = mapParams.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						listPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				result = SimpleClient.doPost(getString(R.string.loginout_url), listPairs);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}

			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					ModelResult modelResult = JsonUtil.parseResultJson(result);
					// Here the code is a String compared with "1000", unlike the int codes of the
					// other models.
					if (modelResult.getCode().equals("1000")) {
						// Run code 0 is handled by secondaryAction above.
						secondaryLogin(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
