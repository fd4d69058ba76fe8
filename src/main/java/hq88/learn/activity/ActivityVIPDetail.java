/*
 * Shows a product's name and description, fetched by the productUuid passed in the intent.
 * bindData starts AsyncGetProductDetailTask. On code 1000 the two fields are filled with their
 * label strings in front, and on 1004 secondaryLogin(0) signs in again and secondaryAction(0)
 * fetches once more. A failed request or any other code leaves the text views as the layout sets
 * them.
 */
package hq88.learn.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import hq88.learn.model.ProductDetail;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.SimpleClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class ActivityVIPDetail extends ActivityFrame {

	private ImageView iv_back;
	private TextView tv_name, tv_describe;
	private String productUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void initVariable() {
		setContentView(R.layout.activity_vip_detail);
		productUuid = getIntent().getStringExtra("productUuid");
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
	}

	@Override
	protected void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void bindData() {
		new AsyncGetProductDetailTask().execute();
	}

	@Override
	public int secondaryAction(int runCode) {
		if (runCode == 0) {
			new AsyncGetProductDetailTask().execute();
		}
		return 0;
	}

	private final class AsyncGetProductDetailTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("productUuid", productUuid);

				// With no uuid in the map, getParams adds the stored uuid and ticket. An exception
				// returns null, which onPostExecute skips.
				return SimpleClient.doPost(getString(R.string.vip_productDetail), getParams(map));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					ProductDetail productDetail = JsonUtil.parseProductDetail(result);
					if (productDetail.getCode() == 1000) {
						// The label resource is joined in front of the value, so the text reads as
						// the label followed by the name.
						tv_name.setText(getString(R.string.vip_name) + productDetail.getProductName());
						tv_describe.setText(getString(R.string.vip_describe) + productDetail.getProductIntroduction());
					} else if (productDetail.getCode() == 1004) {
						secondaryLogin(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
