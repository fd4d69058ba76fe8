/*
 * Shows job names as centred grey text cells. It builds a new TextView on every call without
 * reusing convertView and gives each cell one of four backgrounds chosen at random.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.ModelMyPostItem;

import java.util.List;

public class AdapterPost extends AdapterBase {

	private Context context;
	private List<ModelMyPostItem> list;
	private int[] myBackground = { R.drawable.background_addfriend_post_01,
			R.drawable.background_addfriend_post_02,
			R.drawable.background_addfriend_post_03,
			R.drawable.background_addfriend_post_04 };

	public AdapterPost(Context pContext, List pList) {
		super(pContext, pList);

		context = pContext;

		list = pList;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv = new TextView(context);
		tv.setText(list.get(position).getJobName());
		tv.setTextSize(16);
		tv.setTextColor(0xff777777);
		tv.setPadding(0, 10, 0, 10);
		tv.setGravity(Gravity.CENTER);
		// Math.rint of a value in [0, 3) gives 0 to 3, all valid indexes into the four
		// backgrounds. 0 and 3 come up about half as often as 1 and 2, and a cell may change
		// background each time it is redrawn.
		int backgroundIndex = (int) (Math.rint(Math.random() * 3));
		tv.setBackgroundResource(myBackground[backgroundIndex]);

		return tv;
	}

}
