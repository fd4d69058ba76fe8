/*
 * Builds one row per MoodReply in the adapter's list, showing the reply's username in blue, then a
 * full-width colon, then the reply text.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.MoodReply;

import java.util.List;

/**
 * Rows of a mood's comments, "name：content". The empty reply AdapterMyMood appends from 10
 * comments on stays an empty row.
 */
public class AdapterCommentItem extends AdapterBase {

	public AdapterCommentItem(Context pContext, List<MoodReply> pList) {
		super(pContext, pList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is kept as is, and only its text is set again below, so nothing from the
		// earlier reply is left behind.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_comment, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_comment_item);
		MoodReply reply = (MoodReply) getList().get(position);
		if (TextUtils.isEmpty(reply.getUsername())) {
			tv.setText("");
		} else {
			// Both parts go through htmlEncode before Html.fromHtml, so a '<' or '&' in a name or
			// text shows as typed and is not read as markup; a null content shows as just "name：".
			String content = reply.getContent() == null ? "" : reply.getContent();
			tv.setText(Html.fromHtml("<font color=#576b95>" + TextUtils.htmlEncode(reply.getUsername())
					+ "</font>：" + TextUtils.htmlEncode(content)));
		}
		return convertView;
	}
}
