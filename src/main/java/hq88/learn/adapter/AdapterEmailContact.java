/*
 * Shows contacts from AppLearn.getInstance().getContactList() as single-name rows. addData appends
 * to that list, passes it to setList and refreshes the view. getView colors the first row's name
 * red and the rest black, indents each name with leading spaces, and shades rows in alternating
 * bands of three.
 */
package hq88.learn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.app.AppLearn;
import hq88.learn.model.ModelContact;

import java.util.List;

public class AdapterEmailContact extends AdapterBase {

	private Context ctx;
	private List<ModelContact> mList;

	public AdapterEmailContact(Context pContext) {
		super(pContext, null);
		ctx = pContext;
		mList = AppLearn.getInstance().getContactList();
		setList(mList);
	}

	public void addData(List<ModelContact> pList) {
		mList.addAll(pList);
		setList(mList);
		notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.contact_list_item, null);
			_Holder = new Holder();
			_Holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_contact);
			convertView.setTag(_Holder);
		} else {
			_Holder = (AdapterEmailContact.Holder) convertView.getTag();
		}
		// Both text colors are set explicitly on every bind, because a recycled row keeps the
		// color it had in its previous position.
		if (position == 0) {
			_Holder.tvName.setTextColor(ctx.getResources().getColor(
					R.color.red_text));
		} else {
			_Holder.tvName.setTextColor(ctx.getResources().getColor(
					R.color.black));
		}

		ModelContact _Info = (ModelContact) getList().get(position);
		_Holder.tvName.setText("          " + _Info.getTrueName());

		// Rows are shaded in bands of three: positions 0 to 2 are band 0 and white, 3 to 5 are
		// band 1 and contact_list_background, then 6 to 8 are white again. For example, position 4
		// gives 4 / 3 = 1 and 1 % 2 = 1, so it gets the background color.
		int band = position / 3;
		int flag = band % 2;
		if (flag == 0) {
			_Holder.tvName.setBackgroundColor(ctx.getResources().getColor(
					R.color.white));
		} else {
			_Holder.tvName.setBackgroundColor(ctx.getResources().getColor(
					R.color.contact_list_background));
		}
		return convertView;
	}

	private class Holder {
		TextView tvName;
	}
}
