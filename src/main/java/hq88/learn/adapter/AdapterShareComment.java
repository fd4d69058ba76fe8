/*
 * Lists comments on a shared course, each row showing the commenter's round head image, name, time
 * and text. Head images go through the library's shared ImageLoader, using one set of display
 * options built in the constructor. Row views are recycled through a Holder kept in the row tag.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.CourseShareComment;
import hq88.learn.view.CircleImageView;

import java.util.List;

public class AdapterShareComment extends AdapterBase {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private CourseShareComment courseShareComment;

	public AdapterShareComment(Context pContext, List pList) {
		super(pContext, pList);
		this.context = pContext;
		// getInstance returns the library's single loader, so its memory and disc caches are
		// shared with every other place in the app that uses it.
		imageLoader = ImageLoader.getInstance();
		// An empty URI or a failed load shows the default friend image, and images fade in over 50
		// ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.friend_list_default)
				.showImageOnFail(R.drawable.friend_list_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(50)).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_course_share_commnet, null);
			holder.civ_headimage_item = (CircleImageView) convertView
					.findViewById(R.id.civ_headimage_item);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tv_commit_time = (TextView) convertView
					.findViewById(R.id.tv_commit_time);
			holder.tv_comment_content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// This field holds only the most recently bound row, because each getView call overwrites
		// it.
		courseShareComment = (CourseShareComment) getList().get(position);
		// The image is requested on every bind, with no path check. The loader ties each request
		// to the target view, so an earlier request for a recycled row is superseded by this one.
		imageLoader.displayImage(courseShareComment.getImagePath(),
				holder.civ_headimage_item, options);
		holder.tv_username.setText(courseShareComment.getUsername());
		holder.tv_commit_time.setText(courseShareComment.getShareTime());
		holder.tv_comment_content.setText(courseShareComment.getContent());
		return convertView;
	}

	final class Holder {

		CircleImageView civ_headimage_item;
		TextView tv_username;
		TextView tv_commit_time;
		TextView tv_comment_content;
	}

}
