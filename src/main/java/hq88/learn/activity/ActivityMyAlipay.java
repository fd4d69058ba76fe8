/*
 * Shows a product's name and yearly price from the intent. A tap on the pay button calls
 * BillingStandIn.pay with the product's uuid and price. A true result opens
 * ActivityPaySuccessResult and closes this screen, while false keeps the screen open with the
 * unpaid message. No request goes through secondaryLogin, so secondaryAction does nothing.
 */
package hq88.learn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.base.ActivityFrame;
import stubs.billing.BillingStandIn;

/**
 * 支付：通过支付服务购买商品
 */
public class ActivityMyAlipay extends ActivityFrame {

	private ImageView iv_back;
	private TextView tv_vip_name, tv_price, tv_pay, tv_pay_result;
	private String productUuid, productName, productPrice;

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
		setContentView(R.layout.activity_my_alipay);
		productUuid = getIntent().getStringExtra("productUuid");
		productName = getIntent().getStringExtra("productName");
		productPrice = getIntent().getStringExtra("productPrice");
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
	}

	@Override
	protected void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pay runs on the UI thread inside the click, so the screen waits until it
				// returns.
				if (BillingStandIn.pay(productUuid, productPrice)) {
					Intent intent = new Intent(ActivityMyAlipay.this, ActivityPaySuccessResult.class);
					intent.putExtra("productUuid", productUuid);
					startActivity(intent);
					// Finishing here means pressing back on the success screen does not return to
					// the payment form.
					finish();
				} else {
					tv_pay_result.setText(R.string.alipay_unpaid);
					tv_pay_result.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void bindData() {
		tv_vip_name.setText(productName);
		// The price string is shown as given, wrapped in the currency sign and the per-year unit.
		tv_price.setText("¥" + productPrice + "元/年");
	}

	@Override
	public int secondaryAction(int runCode) {
		return 0;
	}
}
