/*
 * Binds StudyFriendsCircleMood posts to friends-circle rows, each showing an avatar, a name, text
 * with expand and collapse toggles, one scaled picture or a picture grid, likers' names and a
 * comment list. Each row keeps a Holder in its view tag. The width of the text column is measured
 * once, cached in AppLearn and used to size the picture area. Delete, expand and collapse taps are
 * not handled here; they go to the CallBack given to the constructor, with the mood and position
 * attached to the tapped view as tags. addData either appends a page or puts one mood at the
 * front, then refreshes the list.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.activity.ActivityMyMood;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.app.AppLearn;
import hq88.learn.model.EnjoyUser;
import hq88.learn.model.MoodPictuer;
import hq88.learn.model.MoodReply;
import hq88.learn.model.StudyFriendsCircleMood;
import hq88.learn.view.CircleImageView;

import java.util.List;

public class AdapterMyMood extends AdapterBase {
	
	/**
	 * Width in pixels of the sign text column, read from AppLearn. 0 means it has not been
	 * measured yet. A single picture is limited to 2/3 of this width.
	 */
	private int picGridViewLength = 0;
	private List<StudyFriendsCircleMood> myList;
	private List<MoodPictuer> picList;

	private int mPosition;

	/** 获取我的应用的个人数据  **/
	private SharedPreferences pref;
	private boolean flag;
	private PopupWindow pWindow;
	private Intent intent;
	/**
	 * Scratch state for the row being bound, together with mPosition, picList and the two child
	 * adapters. getView overwrites it on every call, so outside getView it holds only the last row
	 * bound.
	 */
	private StudyFriendsCircleMood studyFriendsCircleMood;
	private ActivityMyMood activityMyMood;
	private AdapterMoodPicture adapterMP;
	private AdapterCommentItem adapterCI;
	/**
	 * Receives delete, expand and collapse taps. It is set once, in the constructor.
	 */
	private CallBack mCallBack;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private MoodPictuer moodPictuer;

	public AdapterMyMood(ActivityMyMood activityMyMood, List<StudyFriendsCircleMood> pList,CallBack callBack) {
		super(activityMyMood,  pList);
		this.activityMyMood=activityMyMood;
		this.mCallBack=callBack;
		 imageLoader = ImageLoader.getInstance();
	     // Avatars and single pictures fall back to the default drawable for empty or failed URIs.
	     // They are cached in memory and on disc and fade in over 50 ms.
	     options = new DisplayImageOptions.Builder()
	                .showImageForEmptyUri(R.drawable.friend_list_default)
	                .showImageOnFail(R.drawable.friend_list_default)
	                .cacheInMemory(true)
	                .cacheOnDisc(true)
	                .displayer(new FadeInBitmapDisplayer(50))
	                .build();

		pref = activityMyMood.getSharedPreferences("learn", Context.MODE_PRIVATE);

	}
	/**
	 * Appends a page of moods after the current ones and redraws the list.
	 */
	public void addData(List<StudyFriendsCircleMood> pList) {
		myList = getList();
		myList.addAll(pList);
		setList(myList);
		notifyDataSetChanged();
	}

	/**
	 * Puts one mood at position 0, ahead of the current ones, and redraws.
	 */
	public void addData(StudyFriendsCircleMood studyFriendsCircleMood){
		myList = getList();
		myList.add(0, studyFriendsCircleMood);
		setList(myList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mPosition = position;
		studyFriendsCircleMood = (StudyFriendsCircleMood) getList().get(position);
		final Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.listview_friends_circle, null);
			holder =  new Holder();
			holder.civ_headimage_item=(CircleImageView) convertView.findViewById(R.id.civ_headimage_item);
			holder.tv_username=(TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_sign=(TextView) convertView.findViewById(R.id.tv_sign);
			holder.tv_commit_time=(TextView) convertView.findViewById(R.id.tv_commit_time);
			holder.tv_like=(TextView) convertView.findViewById(R.id.tv_like);
			holder.rl_comment=(RelativeLayout) convertView.findViewById(R.id.rl_comment);
			holder.tv_delete=(TextView) convertView.findViewById(R.id.tv_delete);
			holder.tv_like_username=(TextView) convertView.findViewById(R.id.tv_like_username);
			holder.lv_comment=(ListView) convertView.findViewById(R.id.lv_comment);
			holder.et_commnet=(EditText) convertView.findViewById(R.id.et_commnet);
			holder.tv_commit_address=(TextView) convertView.findViewById(R.id.tv_commit_address);
			holder.iv_divider=(ImageView) convertView.findViewById(R.id.iv_divider);
			holder.ll_like_and_comment=(LinearLayout) convertView.findViewById(R.id.ll_like_and_comment);
			holder.ll_like_username=(LinearLayout) convertView.findViewById(R.id.ll_like_username);
			holder.tv_zhankai=(TextView) convertView.findViewById(R.id.tv_zhankai);
			holder.tv_shouqi=(TextView) convertView.findViewById(R.id.tv_shouqi);
			holder.rl_image=(RelativeLayout) convertView.findViewById(R.id.rl_image);
			holder.iv_one_image=(ImageView) convertView.findViewById(R.id.iv_one_image);
			holder.gv_more_image=(GridView) convertView.findViewById(R.id.gv_more_image);
			holder.ll_content_root = (LinearLayout)convertView.findViewById(R.id.ll_content_root);
			holder.ll_iv_one_image = (LinearLayout)convertView.findViewById(R.id.ll_iv_one_image);
			
			// While the cached value is still 0, each newly inflated row posts the measuring
			// runnable. Once one runnable has stored the width, later rows use the cached value.
			picGridViewLength = AppLearn.getInstance().getPicGridViewLength();
			if(picGridViewLength==0){
				// getWidth() is 0 until layout has run, so the width is read in a posted runnable
				// after the first layout pass, and the rows bound meanwhile are bound again with it.
				holder.tv_sign.post(new Runnable() {
					
					@Override
					public void run() {
						picGridViewLength = holder.tv_sign.getWidth();
						AppLearn.getInstance().setPicGridViewLength(picGridViewLength);
						notifyDataSetChanged();
					}
				});
			}

			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag(); 
		}

		// The picture area takes the full text-column width, so both the grid and the 2/3 limit
		// below depend on the measured value.
		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(picGridViewLength, LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.rl_image.setLayoutParams(llparams);
		
		imageLoader.displayImage(studyFriendsCircleMood.getImagePath(), holder.civ_headimage_item, options);
		holder.tv_username.setText(studyFriendsCircleMood.getTruename());

		// Expanded rows allow up to 100 lines and collapsed rows 9. The posted runnable runs after
		// getView returns, so it reads the line count of the text set further down. With more than
		// 9 lines it shows the toggle for the other state, and with more than 30 it sets
		// isLongSign. For example, 12 lines in a collapsed row show tv_zhankai with isLongSign
		// false, and 40 lines in an expanded row show tv_shouqi with isLongSign true. With 9 or
		// fewer lines both toggles are hidden.
		if(studyFriendsCircleMood.isShowAll){
			holder.tv_sign.setMaxLines(100);
			holder.tv_sign.post(new Runnable() {

				@Override
				public void run() {
					int lineCount= holder.tv_sign.getLineCount();
					if(lineCount>9){
						holder.tv_shouqi.setVisibility(View.VISIBLE);
						holder.tv_zhankai.setVisibility(View.GONE);
						if(lineCount>30){
							holder.isLongSign=true;
						}else {
							holder.isLongSign=false;
						}

					}else{
						holder.tv_shouqi.setVisibility(View.GONE);
						holder.tv_zhankai.setVisibility(View.GONE);
					}
				}
			});
		}else{
			holder.tv_sign.setMaxLines(9);
			holder.tv_sign.post(new Runnable() {

				@Override
				public void run() {
					int lineCount= holder.tv_sign.getLineCount();
					if(lineCount>9){
						holder.tv_shouqi.setVisibility(View.GONE);
						holder.tv_zhankai.setVisibility(View.VISIBLE);
						if(lineCount>30){
							holder.isLongSign=true;
						}else {
							holder.isLongSign=false;
						}

					}else{
						holder.tv_shouqi.setVisibility(View.GONE);
						holder.tv_zhankai.setVisibility(View.GONE);
					}
				}
			});
		}

		holder.tv_sign.setText(studyFriendsCircleMood.getContent());

		holder.tv_commit_time.setText(studyFriendsCircleMood.getCreateTime());
		holder.tv_commit_address.setText(studyFriendsCircleMood.getSourceAddress());

		//画图片
		picList = studyFriendsCircleMood.getPicList();
		// No pictures hides the picture area. One picture is sized from its stored dimensions, and
		// two or more go to the grid.
		if (picList == null||picList.size()==0) {
			holder.rl_image.setVisibility(View.GONE);
		}else{
			holder.rl_image.setVisibility(View.VISIBLE);
			if (picList != null&&picList.size()==1) {
				//找出图片的实际大小
				int picWidth = Integer.parseInt(picList.get(0).getPicWidth());
				int picHeight = Integer.parseInt(picList.get(0).getPicHeight());
				int realWidth = 0;
				int realHight = 0;
				// The longer side is clamped to 2/3 of the column, and the other side is scaled by
				// integer division. The dimensions are parsed from strings, so a non-numeric value
				// throws NumberFormatException. With a 600 px column the limit is 400: an 800x600
				// picture becomes 400x300, a 300x900 portrait becomes 133x400, and a 200x100
				// picture keeps 200x100.
				int maxLeangth = picGridViewLength*2/3;
				LinearLayout.LayoutParams params;
				//实际宽>高
				if (picWidth >= picHeight) {
					//如果宽度 > 2/3长度。
					if (picWidth >= maxLeangth) {
						realWidth = maxLeangth;
						realHight = realWidth * picHeight / picWidth;
					} else {
						realWidth = picWidth;
						realHight = realWidth * picHeight / picWidth;
					}
					//按最大的宽度 对图片做比例 的缩放。
					params = new LinearLayout.LayoutParams(realWidth, realHight);
					holder.iv_one_image.setLayoutParams(params);
				} else {
					//如果高度 > 2/3长度。
					if (picHeight >= maxLeangth) {
						realHight = maxLeangth;
						realWidth = picWidth * realHight / picHeight;
					} else {
						realHight = picHeight;
						realWidth = picWidth * realHight / picHeight;
					}
					params = new LinearLayout.LayoutParams(realWidth, realHight);
					holder.iv_one_image.setLayoutParams(params);
				}

				holder.iv_one_image.setVisibility(View.VISIBLE);
				holder.gv_more_image.setVisibility(View.GONE);
				//加载图片
				String path = picList.get(0).getSmallPicPath();
				
				imageLoader.displayImage(path, holder.iv_one_image, options);

			} else if(picList!=null&&picList.size()>1){
				//设置多图展现view
				holder.iv_one_image.setVisibility(View.GONE);
				holder.gv_more_image.setVisibility(View.VISIBLE);
				// A new AdapterMoodPicture is created each time a multi-picture row is bound.
				adapterMP = new AdapterMoodPicture(activityMyMood, picList);
				holder.gv_more_image.setAdapter(adapterMP);
			}

		}

		activityMyMood.getShareData().getString("truename", "");
		// The current user's uuid from the activity's shared data, compared below with each liker.
		final String myUuid = activityMyMood.getShareData().getString("uuid", "");
		List<EnjoyUser> enjoyList = studyFriendsCircleMood.getEnjoyList();
		List<MoodReply> moodReply = studyFriendsCircleMood.getCommendList();
		// Hides the like and comment block when there are neither likes nor comments. With only
		// comments, the liker row and the divider are hidden. With only likes, the divider is
		// hidden. With both, both are shown.
		if ((enjoyList.size()==0 || enjoyList == null)&&(moodReply.size()==0 || moodReply == null)) {
			holder.ll_like_and_comment.setVisibility(View.GONE);
		}else{
			holder.ll_like_and_comment.setVisibility(View.VISIBLE);
			if ((!(moodReply.size()==0 || moodReply == null))&&(enjoyList.size()==0 || enjoyList == null)) {
				holder.ll_like_username.setVisibility(View.GONE);
				holder.iv_divider.setVisibility(View.GONE);
			}else if ((moodReply.size()==0 || moodReply == null)&&(!(enjoyList.size()==0 || enjoyList == null))) {
				holder.iv_divider.setVisibility(View.GONE);
				holder.ll_like_username.setVisibility(View.VISIBLE);
			} else{
				holder.ll_like_username.setVisibility(View.VISIBLE);
				holder.iv_divider.setVisibility(View.VISIBLE);
			}
		}
		// isLove is recomputed on the model at every bind. The loop sets it false after each
		// non-matching liker and stops at the first liker whose uuid matches, leaving it true. An
		// empty list gives false.
		if (enjoyList.size()!=0) {
			for (int i = 0; i < enjoyList.size(); i++) {
				if (myUuid.equals(enjoyList.get(i).getUserUuid())) {
					studyFriendsCircleMood.isLove = true;
					break;
				}
				studyFriendsCircleMood.isLove = false;
			}
		}else{
			studyFriendsCircleMood.isLove = false;
		}
		if(studyFriendsCircleMood.isLove){
			holder.tv_like.setBackgroundResource(R.drawable.background_xihuan_after);
		}else{
			holder.tv_like.setBackgroundResource(R.drawable.background_xihuan_before);
		}
		// 设置点赞人名字
		StringBuffer allNameLike =new StringBuffer();
			// Up to 20 liker names are joined with 、. With more, only the first 20 are listed, and
			// a grey suffix with the full count is added through Html.fromHtml. For example, 25
			// likers give 20 names followed by 等25人觉得喜欢.
			if (enjoyList.size()<=20) {
				for (int i = 0; i < enjoyList.size(); i++) {
					allNameLike.append(enjoyList.get(i).getTruename());
					if (!(i==enjoyList.size()-1)) {
						allNameLike.append("、");
					}
				}
				holder.tv_like_username.setText(allNameLike);
			} else{
				for (int i = 0; i < 20; i++) {
					allNameLike.append(enjoyList.get(i).getTruename());
					if (!(i==19)) {
						allNameLike.append("、");
					}
				}
				holder.tv_like_username.setText(Html.fromHtml(allNameLike+"<font color=#777777>"+"等"+enjoyList.size()+"人觉得喜欢"+"</font>" ));
			}
		// The delete control is made visible on every row.
		holder.tv_delete.setVisibility(View.VISIBLE);

		// With 10 or more comments, one empty MoodReply is appended to the mood's own comment
		// list. The check on the last entry's username keeps later binds of the same row from
		// adding another.
		List<MoodReply> commentList = studyFriendsCircleMood.getCommendList();
		if (commentList.size()>=10) {
			if (!(commentList.get(commentList.size()-1).getUsername().equals(""))) {
				MoodReply emptyMoodRepyl = new MoodReply();
				emptyMoodRepyl.setContent("");
				emptyMoodRepyl.setUsername("");
				commentList.add(emptyMoodRepyl);
			}
		}
		// A new AdapterCommentItem is created at every bind from the possibly extended list.
		adapterCI = new AdapterCommentItem(activityMyMood, commentList);
		holder.lv_comment.setAdapter(adapterCI);
		// 设置状态切换
		holder.tv_delete.setTag(R.id.tag_first, studyFriendsCircleMood);
		// Each tappable view carries its mood under tag_first and its position under tag_second,
		// so the CallBack can tell the row from the view alone. The tags are set at every bind
		// because the view is reused.
		holder.tv_delete.setTag(R.id.tag_second, position);

		holder.tv_zhankai.setTag(R.id.tag_first, studyFriendsCircleMood);
		holder.tv_zhankai.setTag(R.id.tag_second, position);

		holder.tv_shouqi.setTag(R.id.tag_first, studyFriendsCircleMood);
		holder.tv_shouqi.setTag(R.id.tag_second, position);
		// Listeners are recreated at every bind, so a recycled row passes its current holder's
		// state to the callback.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBack.executDeleteMoodTask(v);  

			}
		});
		holder.tv_zhankai.setOnClickListener(new View.OnClickListener() {               
			@Override
			public void onClick(View v) {

				mCallBack.executonZhankai(v);
			}
		});
		holder.tv_shouqi.setOnClickListener(new View.OnClickListener() {               
			@Override
			public void onClick(View v) {

				// Passes the long-text flag of this row's line-count check.
				mCallBack.executonShouqi(v,holder.isLongSign);
			}
		});

		return convertView;
	}

	/**
	 * The views of one row, kept in the row's tag so that findViewById runs only when the row is
	 * inflated. isLongSign is written by the posted line-count runnable, so it reflects the text
	 * last measured in this row.
	 */
	private class Holder{

		/** 判断内容是否过长  **/
		boolean isLongSign;

		ListView lv_comment;
		GridView gv_more_image;
		LinearLayout ll_iv_one_image;
		
		LinearLayout ll_content_root;
		LinearLayout ll_like_and_comment;
		LinearLayout ll_like_username;
		EditText et_commnet;
		TextView tv_username;
		TextView tv_sign;
		TextView tv_commit_time;
		TextView tv_delete;
		TextView tv_zhankai;
		TextView tv_shouqi;
		TextView tv_commit_address;
		TextView tv_like;
		TextView tv_like_username;
		RelativeLayout rl_comment;
		RelativeLayout rl_image;
		ImageView iv_divider;
		ImageView iv_one_image;
		CircleImageView civ_headimage_item;
	}
	/**
	 * Implemented by the host to act on taps. Each method receives the tapped view, whose tags
	 * identify the mood and position; the collapse method also receives the row's long-text flag.
	 */
	public interface CallBack
	{	
		public void executDeleteMoodTask(View v);
		public void executonZhankai(View v);
		public void executonShouqi(View v,boolean isLongSign);
	}
}
