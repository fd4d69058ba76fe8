package hq88.learn.business;

import android.content.Context;

import hq88.learn.R;
import hq88.learn.model.ModelScore;

import java.util.ArrayList;
import java.util.List;

/**
 * The items that can be redeemed for score, from the score_items array that ships with the app.
 */
public class BusinessScore {

	private Context mContext;

	public BusinessScore(Context pContext) {
		mContext = pContext;
	}

	public List<ModelScore> getScore() {
		List<ModelScore> list = new ArrayList<ModelScore>();
		for (String title : mContext.getResources().getStringArray(R.array.score_items)) {
			ModelScore item = new ModelScore();
			item.setTitle(title);
			list.add(item);
		}
		return list;
	}
}
