/*
 * Lists the products a user can pay for, with a line showing the current paid period for users
 * whose stored userType is not 2. bindData sets hadpay from userType, starts
 * AsyncGetProductPayTask and reads the "activity" extra into flag, and the task's reply builds an
 * AdapterProductList with hadpay. Tapping a product opens ActivityVIPDetail with its productUuid.
 * When flag is "ActivityRegister", the back image is hidden, the back key does nothing, and
 * tv_skip goes on to ActivityMain and finishes the held activities; otherwise back and tv_skip
 * just close the screen.
 */
package hq88.learn.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.activity.fragment.ActivityMain;
import hq88.learn.adapter.AdapterProductList;
import hq88.learn.model.ProductPay;
import hq88.learn.model.ProductPayItem;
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

/**
 * 商品列表界面
 */
public class ActivityProductList extends ActivityFrame{
	
	private ListView lv_content;
	
	private ImageView iv_back;
	
	private TextView tv_skip, tv_user_pay_info;
	
	/**
	 * Name of the opening screen from the "activity" extra; "ActivityRegister" turns off going
	 * back.
	 */
	private String flag = null;
	
	/**
	 * False only for userType 2; it is handed to the adapter when the list arrives.
	 */
	private boolean hadpay;
	
	private AdapterProductList adapterProductList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
		initView();
		initListener();
		bindData();
	}
	
	@Override
	public void onBackPressed() {
		// Coming from registration, the back key is swallowed, so the user leaves only through
		// tv_skip.
		if (!"ActivityRegister".equals(flag)) {
			super.onBackPressed();
		}
	}
	
	@Override
	public int secondaryAction(int runCode) {
		// No run code is handled here, and it returns 0.
		return 0;
	}
	
	@Override
	protected void initVariable() {
		// The layout is set here, so initVariable must run before initView.
		setContentView(R.layout.activity_product_list);
	}
	
	@Override
	protected void initView() {
		lv_content = (ListView) findViewById(R.id.lv_content);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_user_pay_info = (TextView) findViewById(R.id.tv_user_pay_info);
	}
	
	@Override
	protected void initListener() {
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		
		iv_back.setOnClickListener(myOnClickListener);
		tv_skip.setOnClickListener(myOnClickListener);
		
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityProductList.this, ActivityVIPDetail.class);
				// position indexes the adapter's list, and rows appear only after the task sets
				// the adapter, so clicks come after it exists.
				intent.putExtra("productUuid", ((ProductPayItem) adapterProductList.getList().get(position)).getProductUuid());
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void bindData() {
		// A missing userType reads as 0 and counts as paid; only 2 hides the info line, so 0, 1 or
		// 3 all show the period.
		int userType = pref.getInt("userType", 0);
		if (userType == 2) { //暂无vip
			tv_user_pay_info.setVisibility(View.GONE);
			hadpay = false;
		} else { //vip
			hadpay = true;
			tv_user_pay_info.setText(getString(R.string.vip_message_show_1) + pref.getString("userOpenTime", "") + getString(R.string.vip_message_show_2) 
					+ pref.getString("userExpiredTime", ""));
		}
		
		// onPostExecute reads hadpay, so it is set first; flag is read afterwards and is not used
		// by the task.
		new AsyncGetProductPayTask().execute();
		
		flag = getIntent().getStringExtra("activity");
		if ("ActivityRegister".equals(flag)) {// 从注册成功跳过来
			// Coming from registration, the skip label replaces the back image.
			tv_skip.setText(R.string.skip);
			iv_back.setVisibility(View.GONE);
		} else {
			iv_back.setVisibility(View.VISIBLE);
			tv_skip.setText(R.string.not_now);
		}
		
	}
	
	private final class AsyncGetProductPayTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			String result = null;
			try {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uuid", pref.getString("uuid", ""));
				paramsMap.put("ticket", pref.getString("ticket", ""));

				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (paramsMap != null && !paramsMap.isEmpty()) {
					Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> entry = it.next();
						paramsPairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
				}
				// Any failure leaves result null, which is shown below as a network error toast.
				result = SimpleClient.doPost(ActivityProductList.this.getString(R.string.vip_productPay), paramsPairs);
				Log.i("yafend", result);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try{
					ProductPay productPay = JsonUtil.parseModelProductPay(result);
					// Other codes and parse errors leave the list empty without a message.
					if (productPay.getCode() == 1000) {
						List<ProductPayItem> list = productPay.getList();
						// A new adapter is built each time, using hadpay as read in bindData.
						adapterProductList = new AdapterProductList(ActivityProductList.this, list, hadpay);
						lv_content.setAdapter(adapterProductList);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ActivityProductList.this, getString(R.string.net_access_error), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_skip:
				if ("ActivityRegister".equals(flag)) { // 从注册成功跳过来
					// Starts ActivityMain, finishes this screen, then finishes all activities
					// ActivityHolder tracks.
					openActivity(ActivityMain.class);
					finish();
					ActivityHolder.getInstance().finishAllActivity();
				} else {
					finish();
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
