/*
 * Fills a list of score entries that a BusinessScore object supplies once, when the adapter is
 * built. Each entry is drawn as a row with a fixed icon, the entry's title and a button. Rows are
 * recycled through a Holder kept in the view tag.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.business.BusinessScore;
import hq88.learn.model.ModelScore;


public class AdapterScore extends AdapterBase {

	public AdapterScore(Context pContext) {
		// The base is given no list, and setList installs the BusinessScore result right after.
		// getView therefore depends on that call having produced a list before the first row is
		// drawn.
		super(pContext, null);
		BusinessScore _BusinessScore = new BusinessScore(pContext);
		setList(_BusinessScore.getScore());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder _Holder;
		if(convertView == null){
			convertView = getLayoutInflater().inflate(R.layout.score_list_item, null);
			_Holder = new Holder();
			_Holder.ivScoreIcon = (ImageView) convertView.findViewById(R.id.iv_score_item);
			_Holder.tvScoreName = (TextView) convertView.findViewById(R.id.tv_score_item);
			_Holder.btChange = (Button) convertView.findViewById(R.id.bt_change_item);
			convertView.setTag(_Holder);
		}else{
			_Holder = (Holder) convertView.getTag();
		}
		final ModelScore _Info = (ModelScore) getList().get(position);
		_Holder.ivScoreIcon.setImageResource(R.drawable.u186);
		_Holder.tvScoreName.setText(_Info.getTitle());
		_Holder.btChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	private class Holder{
		ImageView ivScoreIcon;
		TextView tvScoreName;
		Button btChange;
	}
}
