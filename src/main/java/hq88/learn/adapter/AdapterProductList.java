/*
 * Lists purchasable products with their name and yearly price. Each row has a buy control that
 * opens ActivityMyAlipay for that product unless the hadpay flag given to the constructor is true.
 * Every row is inflated anew on each call, without reusing convertView.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.activity.ActivityMyAlipay;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.ProductPayItem;

import java.util.List;

public class AdapterProductList extends AdapterBase {
	private Context mContext;
	private boolean mHadpay;

	public AdapterProductList(Context pContext, List pList, final boolean hadpay) {
		super(pContext, pList);
		mContext=pContext;
		mHadpay=hadpay;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = getLayoutInflater().inflate(R.layout.item_product_list, null);

		TextView tv_buy = (TextView) itemView.findViewById(R.id.tv_buy);
		TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
		TextView tv_vip_name = (TextView) itemView.findViewById(R.id.tv_vip_name);
		
		final ProductPayItem productPayItem = (ProductPayItem) getList().get(position);
		
		// The label is built as ¥ plus the price plus 元/年, so a price of 98 gives ¥98元/年.
		tv_price.setText("¥"+productPayItem.getProductPrice()+"元/年");
		tv_vip_name.setText(productPayItem.getProductName());

		// When the products are already paid for, the buy text is greyed out and the click
		// listener below ignores taps.
		if (mHadpay) {
			tv_buy.setTextColor(0XFF777777);
		}

		tv_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mHadpay) {
					// Passes the product's uuid, name and price to the payment screen as extras.
					Intent intent = new Intent(mContext,ActivityMyAlipay.class);
					intent.putExtra("productUuid", productPayItem.getProductUuid());
					intent.putExtra("productName", productPayItem.getProductName());
					intent.putExtra("productPrice",productPayItem.getProductPrice());
					mContext.startActivity(intent);
				}
			}
		});
		return itemView;
	}
	
}
