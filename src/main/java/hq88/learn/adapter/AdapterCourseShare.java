/*
 * Shows course-share posts as rows with an avatar, name, time, text, place, like count and an
 * embedded list of comments. Taps on the like label, the comment area and the avatar go to the
 * CallBackShare given at construction. getView stores the post under tag_first and its position
 * under tag_second on each of those views, so the callback can read both from the View it
 * receives. Rows are reused through a Holder in the view's tag, and new posts arrive through the
 * two addData overloads.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.CourseShare;
import hq88.learn.view.CircleImageView;
import hq88.learn.view.MyFriendsCircleListView;

import java.util.List;

/**
 * 课程分享中的动态 Adapter
 * 
 */
public class AdapterCourseShare extends AdapterBase {

	private List<CourseShare> mList;
	private boolean flag = true;

	private AdapterShareComment adapterShareComment;
	private CourseShare _Info;
	private Context context;

	// 点赞、进入详情、进入他人主页的回调
	private CallBackShare callBackShare;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public AdapterCourseShare(Context pContext, CallBackShare callBackShare,
			List<CourseShare> list) {
		super(pContext, list);
		this.context = pContext;
		this.callBackShare = callBackShare;
		imageLoader = ImageLoader.getInstance();
		// Avatars fall back to friend_list_default when missing or failed, are cached in memory
		// and on disc, and fade in over 50 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.friend_list_default)
				.showImageOnFail(R.drawable.friend_list_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(50)).build();

	}

	/**
	 * Appends posts at the end of the base list in place and refreshes.
	 */
	public void addData(List<CourseShare> pList) {
		mList = getList();
		mList.addAll(pList);
		setList(mList);
		notifyDataSetChanged();
		
	}
	
	/**
	 * Inserts a single post at index 0 so that it shows as the first row.
	 */
	public void addData(CourseShare pShare) {
		mList = getList();
		mList.add(0,pShare);
		setList(mList);
		notifyDataSetChanged();
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

			Holder _Holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.course_share_item, null);
				_Holder = new Holder();

				_Holder.civ_headimage_item = (CircleImageView) convertView
						.findViewById(R.id.civ_headimage_item);
				_Holder.tv_username = (TextView) convertView
						.findViewById(R.id.tv_username);
				_Holder.tv_commit_time = (TextView) convertView
						.findViewById(R.id.tv_commit_time);
				_Holder.tv_share_content = (TextView) convertView
						.findViewById(R.id.tv_share_content);
				_Holder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				_Holder.tv_zan = (TextView) convertView
						.findViewById(R.id.tv_zan);

				_Holder.ll_comment = (LinearLayout) convertView
						.findViewById(R.id.ll_comment);
				_Holder.tv_comment_count = (TextView) convertView
						.findViewById(R.id.tv_comment_count);
				_Holder.lv_share_comment = (MyFriendsCircleListView) convertView
						.findViewById(R.id.lv_share_comment);
				_Holder.ll_share_comment = (LinearLayout) convertView
						.findViewById(R.id.ll_share_comment);

				convertView.setTag(_Holder);
			} else {
				_Holder = (Holder) convertView.getTag();
			}

			// _Info is a field overwritten by every bind. Callbacks get the post from the view
			// tags, not from this field.
			_Info = (CourseShare) getList().get(position);

			imageLoader.displayImage(_Info.getImagePath(),
					_Holder.civ_headimage_item, options);

			// 用户姓名
			_Holder.tv_username.setText(_Info.getUsername());
			// 评论时间
			_Holder.tv_commit_time.setText(_Info.getShareTime());
			// 评论内容
			_Holder.tv_share_content.setText(_Info.getContent());

			String address = _Info.getSourceAddress();
			// A null or empty address leaves the label blank; otherwise the address is prefixed
			// with 来自.
			if (address == null || address.length() == 0 || "".equals(address)) {
				_Holder.tv_address.setText("");
			} else {
				_Holder.tv_address.setText("来自" + address);
			}
			// 点赞数
			_Holder.tv_zan.setText(_Info.getSupportNum());
			// 上一行文字左边的图片
			Drawable mDrawable;
			// Only the string "1" counts as liked and selects icon_zan_after. Any other value,
			// null included, gives icon_zan.
			if ("1".equals(_Info.getIsSupport())) {// 点过
				mDrawable = getContext().getResources().getDrawable(
						R.drawable.icon_zan_after);
			} else {// 没点过
				mDrawable = getContext().getResources().getDrawable(
						R.drawable.icon_zan);
			}
			// The icon is placed to the left of the count at its own intrinsic size.
			_Holder.tv_zan.setCompoundDrawablesWithIntrinsicBounds(mDrawable,
					null, null, null);

			// 判断评论列表是否null，获取评论数目
			int CommentCount = 0;

			// A null comment list counts as zero comments.
			if (_Info.getCommendList() == null
					|| _Info.getCommendList().size() == 0) {
				CommentCount = 0;
			} else {
				CommentCount = _Info.getCommendList().size();
			}
			_Holder.tv_comment_count.setText(CommentCount + "");

			// 保存数据和位置，供回调使用
			_Holder.tv_zan.setTag(R.id.tag_first, _Info);
			_Holder.tv_zan.setTag(R.id.tag_second, position);
			_Holder.ll_comment.setTag(R.id.tag_first, _Info);
			_Holder.ll_comment.setTag(R.id.tag_second, position);
			_Holder.civ_headimage_item.setTag(R.id.tag_first, _Info);
			_Holder.civ_headimage_item.setTag(R.id.tag_second, position);

			// The count label carries only the position, with no post attached.
			_Holder.tv_comment_count.setTag(position);

			// One listener is built per bind. It compares the clicked view with this row's holder
			// fields, so only the three views registered below reach the callback. callBackShare
			// must be non-null.
			View.OnClickListener myOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v == _Holder.tv_zan) {// 点赞
						callBackShare.dealZan(v);
					} else if (v == _Holder.ll_comment) {// 进入动态详情
						callBackShare.dealCommentShare(v);
					} else if (v == _Holder.civ_headimage_item) {// 进入他人主页
						callBackShare.dealToHomePage(v);
					}
				}
			};

			_Holder.tv_zan.setOnClickListener(myOnClickListener);
			_Holder.ll_comment.setOnClickListener(myOnClickListener);
			_Holder.civ_headimage_item.setOnClickListener(myOnClickListener);

			if (_Info.getCommendList() == null
					|| _Info.getCommendList().size() == 0) {
				// Rows without comments hide the whole comment block, so a reused row does not
				// keep the previous post's comments.
				_Holder.ll_share_comment.setVisibility(View.GONE);
			} else {
				_Holder.ll_share_comment.setVisibility(View.VISIBLE);

				// A new AdapterShareComment is created for every bind that has comments, and the
				// adapterShareComment field keeps only the latest one.
				adapterShareComment = new AdapterShareComment(getContext(),
						_Info.getCommendList());
				_Holder.lv_share_comment.setAdapter(adapterShareComment);

			}

		return convertView;
	}

	public interface CallBackShare {
		// 点赞
		public void dealZan(View pView);

		// 进入动态详情
		public void dealCommentShare(View pView);

		// 进入他人主页
		public void dealToHomePage(View pView);
	}

	private class Holder {
		CircleImageView civ_headimage_item;
		TextView tv_username, tv_commit_time, tv_share_content, tv_address,
				tv_zan;

		TextView tv_comment_count;

		LinearLayout ll_comment, ll_share_comment;
		MyFriendsCircleListView lv_share_comment;
	}
}
