/*
 * Builds the home screen, with a rotating notice banner, two rows of four avatar images, a
 * profile-head image and a sign-in button, all filled from one home-page JSON payload. Any payload
 * cached in preferences under "data_home_page" is drawn at once, then AsyncHomePageTask posts the
 * stored uuid and ticket to the server. A code-1000 reply replaces the field, the app singleton
 * copy and the cache, and is redrawn through setShowImage. AsyncGetGoldTask performs the sign-in.
 * signFlag is shared by setShowImage, onResume, that task and the click handler, and decides what
 * a tap on the sign-in button does.
 */
package hq88.learn.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hq88.learn.R;
import hq88.learn.activity.ActivityDongTai;
import hq88.learn.activity.ActivityMyPage;
import hq88.learn.activity.ActivityNewStudent;
import hq88.learn.activity.ActivityStudyKing;
import hq88.learn.adapter.HomePageImageAdapter;
import hq88.learn.app.AppLearn;
import hq88.learn.huanxin.charui.activity.AlertDialog;
import hq88.learn.model.HomePageInfos;
import hq88.learn.model.HomePageItemInfo;
import hq88.learn.utility.DateTools;
import hq88.learn.utility.JsonUtil;
import hq88.learn.utility.SimpleClient;
import hq88.learn.view.CircleImageView;
import hq88.learn.view.CustomProgressDialog;
import hq88.learn.view.widget.CircleFlowIndicator;
import hq88.learn.view.widget.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 首页
 */
public class FragmentHomePage extends FragmentBase {

	/**
	 * Holds the last successfully parsed payload, set either from the preference cache or from a
	 * code-1000 server reply.
	 */
	private HomePageInfos homePageInfo;
	private ViewFlow view_Flow;
	private CircleFlowIndicator view_circle;
	private View view;
	private FrameLayout home_framelayout;
	private LinearLayout ll_home_learn_list, ll_home_learn_item;
	private ImageView iv_get_gold, iv_homepage_learn_list;
	private ImageView tv_home_page_title_head;
	private TextView tv_xb_more, tv_xy_more;
	private HomePageImageAdapter noticeAdapter;
	private CircleImageView xueba1, xueba2, xueba3, xueba4, xueyuan1, xueyuan2, xueyuan3, xueyuan4;
	/**
	 * Filled by setShowImage and read by index 0 to 3 in the click handler, so avatar taps only
	 * work after a payload has been drawn.
	 */
	private List<HomePageItemInfo> superScholarList, studentList;
	/**
	 * Sign-in state: 1 shows the learn_gold image, and a tap then broadcasts instead of signing
	 * in. Any other value shows get_gold and makes a tap call the sign-in service.
	 */
	private int signFlag;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public FragmentHomePage() {
		super();
	}

	/**
	 * Reruns a request by flag: 0 is the home-page load and 1 is the sign-in. These match the
	 * values this class passes to secondaryLogin on a code-1004 reply or a null sign-in result.
	 */
	@Override
	public int secondaryAction(int flag) {
		switch (flag) {
		case 0:
			new AsyncHomePageTask().execute();
			break;
		case 1:
			new AsyncGetGoldTask().execute();
			break;
		}
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// Empty or failed image URIs fall back to the default friend-list drawable. Images are
		// cached in memory and on disk, decoded as RGB_565 at exact scale, and faded in over 350
		// ms, with the view cleared before each load.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.friend_list_default)
				.showImageOnFail(R.drawable.friend_list_default).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(350)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The inflated view is kept in a field because setViews and the later UI updates look
			// up children through it.
			view = inflater.inflate(R.layout.fragment_home, null);
			setViews();
			// An empty string means nothing is cached yet, so the screen waits for the network
			// reply instead of drawing stale data.
			String saveHomeData = pref.getString("data_home_page", "");
			if (saveHomeData.equals("")) {
				new AsyncHomePageTask().execute();
			} else {
				loadInitUI(saveHomeData);
			}
			// The network load runs even when cached data was drawn, so fresh data overwrites the
			// cached view once it arrives.
			new AsyncHomePageTask().execute();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

	private void hideView() {
		home_framelayout.setVisibility(View.INVISIBLE);
		ll_home_learn_list.setVisibility(View.INVISIBLE);
		ll_home_learn_item.setVisibility(View.INVISIBLE);
	}

	/**
	 * Dismisses the progress dialog that loadInitUI may have opened, then shows the banner frame
	 * and both list containers.
	 */
	private void showHideView() {
		CustomProgressDialog.dismissProgressDialog();
		home_framelayout.setVisibility(View.VISIBLE);
		ll_home_learn_list.setVisibility(View.VISIBLE);
		ll_home_learn_item.setVisibility(View.VISIBLE);
	}

	private void setViews() {
		home_framelayout = (FrameLayout) view.findViewById(R.id.home_framelayout);
		ll_home_learn_list = (LinearLayout) view.findViewById(R.id.ll_home_learn_list);
		ll_home_learn_item = (LinearLayout) view.findViewById(R.id.ll_home_learn_item);
		view_Flow = (ViewFlow) view.findViewById(R.id.widget_viewFlow);
		view_circle = (CircleFlowIndicator) view.findViewById(R.id.widget_circleFlowIndicator);
		iv_get_gold = (ImageView) view.findViewById(R.id.iv_get_gold);
		iv_homepage_learn_list = (ImageView) view.findViewById(R.id.iv_homepage_learn_list);
		tv_home_page_title_head = (ImageView) view.findViewById(R.id.tv_home_page_title_head);
		tv_xb_more = (TextView) view.findViewById(R.id.tv_xb_more);
		tv_xy_more = (TextView) view.findViewById(R.id.tv_xy_more);
		xueba1 = (CircleImageView) view.findViewById(R.id.ci_xueba1);
		xueba2 = (CircleImageView) view.findViewById(R.id.ci_xueba2);
		xueba3 = (CircleImageView) view.findViewById(R.id.ci_xueba3);
		xueba4 = (CircleImageView) view.findViewById(R.id.ci_xueba4);
		xueyuan1 = (CircleImageView) view.findViewById(R.id.ci_xueyuan1);
		xueyuan2 = (CircleImageView) view.findViewById(R.id.ci_xueyuan2);
		xueyuan3 = (CircleImageView) view.findViewById(R.id.ci_xueyuan3);
		xueyuan4 = (CircleImageView) view.findViewById(R.id.ci_xueyuan4);
		tv_xb_more.setOnClickListener(new MyOnClickListener());
		tv_xy_more.setOnClickListener(new MyOnClickListener());
		tv_home_page_title_head.setOnClickListener(new MyOnClickListener());
		iv_homepage_learn_list.setOnClickListener(new MyOnClickListener());
		iv_get_gold.setOnClickListener(new MyOnClickListener());
		xueba1.setOnClickListener(new MyOnClickListener());
		xueba2.setOnClickListener(new MyOnClickListener());
		xueba3.setOnClickListener(new MyOnClickListener());
		xueba4.setOnClickListener(new MyOnClickListener());
		xueyuan1.setOnClickListener(new MyOnClickListener());
		xueyuan2.setOnClickListener(new MyOnClickListener());
		xueyuan3.setOnClickListener(new MyOnClickListener());
		xueyuan4.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * Parses a cached payload and draws it only if its code is 1000; other codes leave the screen
	 * as it is. A null or empty string opens a progress dialog, which showHideView later
	 * dismisses.
	 */
	private void loadInitUI(String data) {
		try {
			if (data != null && !"".equals(data)) {
				homePageInfo = JsonUtil.parseHomePage(data);
				if (homePageInfo.getCode() == 1000) {
					setShowImage();
				}
			} else {
				CustomProgressDialog.createDialog(getActivity(), "", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void setShowImage() {
		showHideView();
		// The server's sign-in state overrides the local one. A value of 1 selects the learn_gold
		// image and the broadcast action on tap.
		signFlag = homePageInfo.getSignFlag();
		if (signFlag == 1) {
			iv_get_gold.setBackgroundResource(R.drawable.learn_gold);
		} else {
			iv_get_gold.setBackgroundResource(R.drawable.get_gold);
		}
		superScholarList = homePageInfo.getSuperScholarList();
		studentList = homePageInfo.getStudentList();
		// Slot i takes the i-th entry of both lists. If either list has fewer entries, get throws,
		// the catch breaks out, and the remaining slots keep their earlier images. For example,
		// with three scholars, slots 1 to 3 are filled and slot 4 is untouched.
		for (int i = 0; i < 4; i++) {
			try {
				if (i == 0) {
					imageLoader.displayImage(superScholarList.get(i).getImagePath(), xueba1, options);
					imageLoader.displayImage(studentList.get(i).getImagePath(), xueyuan1, options);
				}
				if (i == 1) {
					imageLoader.displayImage(superScholarList.get(i).getImagePath(), xueba2, options);
					imageLoader.displayImage(studentList.get(i).getImagePath(), xueyuan2, options);
				}
				if (i == 2) {
					imageLoader.displayImage(superScholarList.get(i).getImagePath(), xueba3, options);
					imageLoader.displayImage(studentList.get(i).getImagePath(), xueyuan3, options);
				}
				if (i == 3) {
					imageLoader.displayImage(superScholarList.get(i).getImagePath(), xueba4, options);
					imageLoader.displayImage(studentList.get(i).getImagePath(), xueyuan4, options);
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// The banner adapter is rebuilt on every redraw, and the side buffer is sized to the
		// notice count. The flow is linked to the circle indicator, then given a time span, a
		// start selection and its auto-advance timer.
		noticeAdapter = new HomePageImageAdapter(getActivity(), homePageInfo.getNoticeList());
		view_Flow.setAdapter(noticeAdapter);
		view_Flow.setmSideBuffer(homePageInfo.getNoticeList().size());
		view_Flow.setFlowIndicator(view_circle);
		view_Flow.setTimeSpan(4500);
		view_Flow.setSelection(3000);
		view_Flow.startAutoFlowTimer();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * When the current date differs from the stored open-app date, the flag is reset to 2 and the
	 * button shows get_gold, so the next tap signs in again. A successful sign-in stores today's
	 * date, which keeps this reset from firing again that day. The head image is reloaded from the
	 * "imagepath" preference on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String currentDate = DateTools.getCurrentDate();
		if (!currentDate.equals(AppLearn.getInstance().getOpenAppTime())) {
			signFlag = 2;
			iv_get_gold.setBackgroundResource(R.drawable.get_gold);
		}
		imageLoader.displayImage(pref.getString("imagepath", ""), tv_home_page_title_head, options);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private final class AsyncHomePageTask extends AsyncTask<Void, Void, String> {

		private HomePageInfos _Result;

		@Override
		protected String doInBackground(Void... params) {
			String retStr = null;
			try {
				String url = getString(R.string.home_page_url);
				HashMap<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("uuid", pref.getString("uuid", ""));
				requestParams.put("ticket", pref.getString("ticket", ""));
				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (requestParams != null && !requestParams.isEmpty()) {
					for (Map.Entry<String, String> entry : requestParams.entrySet()) {
						NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
						paramsPairs.add(pair);
					}
				}
				retStr = SimpleClient.doPost(url, paramsPairs);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return retStr;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null result shows a toast. Code 1000 is stored in the field, the app singleton
				// and the preference cache, then drawn. Code 1004 triggers secondaryLogin(0), and
				// other codes are ignored.
				if (result != null) {
					_Result = JsonUtil.parseHomePage(result);
					if (_Result.getCode() == 1000) {
						homePageInfo = _Result;
						AppLearn.getInstance().setHomePageInfos(_Result);
						editor.putString("data_home_page", result).commit();
						setShowImage();
					} else if (_Result.getCode() == 1004) {
						secondaryLogin(0);
					}
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "链接服务器失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final class AsyncGetGoldTask extends AsyncTask<Void, Void, String> {

		private HomePageInfos _Result;

		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(Void... params) {
			String retStr = null;
			try {
				String url = getString(R.string.get_gold_url);
				HashMap<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("uuid", pref.getString("uuid", ""));
				requestParams.put("ticket", pref.getString("ticket", ""));
				List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
				if (requestParams != null && !requestParams.isEmpty()) {
					for (Map.Entry<String, String> entry : requestParams.entrySet()) {
						NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
						paramsPairs.add(pair);
					}
				}
				retStr = SimpleClient.doPost(url, paramsPairs);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return retStr;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null) {
					JSONObject obj = new JSONObject(result);
					// getInt throws when "flag" is missing or not a number; the outer catch then
					// shows the connection-failure toast.
					int flag = obj.getInt("flag");
					if (flag == 1) {
						// Records today as the open-app date, so onResume does not reset signFlag
						// on this day. The success dialog then reports the "addScore" and
						// "signCount" values, with request code 101.
						AppLearn.getInstance().setOpenAppTime(DateTools.getCurrentDate());
						signFlag = flag;
						iv_get_gold.setBackgroundResource(R.drawable.learn_gold);
						startActivityForResult(
								new Intent(getActivity(), AlertDialog.class).putExtra("title", "签到成功")
										.putExtra("titleIsCancel", false)
										.putExtra("msg", "成功领取" + obj.getInt("addScore") + "个积分,一共签到" + obj.getInt("signCount") + "次")
										.putExtra("cancel", false), 101);
					} else if (flag == 2) {
						// Flag 2 opens a failure dialog with the same request code. Any other flag
						// value does nothing.
						startActivityForResult(
								new Intent(getActivity(), AlertDialog.class).putExtra("title", "签到失败")
										.putExtra("titleIsCancel", false).putExtra("msg", "请稍后再试")
										.putExtra("cancel", false), 101);
					}
				} else {
					// A null result, meaning the post failed or threw, is treated as needing a
					// fresh login, with flag 1 so the sign-in can be retried.
					secondaryLogin(1);
				}
			} catch (Exception e) {
				Toast.makeText(getActivity().getApplicationContext(), "链接服务器失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.tv_home_page_title_head:
					Intent intent = new Intent(getActivity(), ActivityMyPage.class);
					startActivity(intent);
					break;
				case R.id.tv_xb_more:
					Intent XBintent = new Intent(getActivity(), ActivityStudyKing.class);
					startActivity(XBintent);
					break;
				case R.id.ci_xueba1:
					lookHomePage(superScholarList.get(0).getUuid());
					break;
				case R.id.ci_xueba2:
					lookHomePage(superScholarList.get(1).getUuid());
					break;
				case R.id.ci_xueba3:
					lookHomePage(superScholarList.get(2).getUuid());
					break;
				case R.id.ci_xueba4:
					lookHomePage(superScholarList.get(3).getUuid());
					break;
				case R.id.tv_xy_more:
					Intent XYintent = new Intent(getActivity(), ActivityNewStudent.class);
					startActivity(XYintent);
					break;
				case R.id.ci_xueyuan1:
					lookHomePage(studentList.get(0).getUuid());
					break;
				case R.id.ci_xueyuan2:
					lookHomePage(studentList.get(1).getUuid());
					break;
				case R.id.ci_xueyuan3:
					lookHomePage(studentList.get(2).getUuid());
					break;
				case R.id.ci_xueyuan4:
					lookHomePage(studentList.get(3).getUuid());
					break;
				case R.id.iv_get_gold:
					// With signFlag 1 (already signed in), the tap records "53" in the app
					// singleton and broadcasts an intent with that action. Otherwise it runs the
					// sign-in task.
					if (signFlag == 1) {
						AppLearn.getInstance().setLearnPageUpdata("53");
						Intent mIntent = new Intent("53");
						getActivity().sendBroadcast(mIntent);
					} else {
						new AsyncGetGoldTask().execute();
					}
					break;
				case R.id.iv_homepage_learn_list:
					// Records "51" in the app singleton and broadcasts an intent with that action;
					// this tap makes no network call.
					Intent mIntent = new Intent("51");
					AppLearn.getInstance().setLearnPageUpdata("51");
					getActivity().sendBroadcast(mIntent);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the ActivityDongTai screen for another user. It passes the viewer's stored uuid and
	 * ticket along with the target's uuid, and a null target uuid opens nothing.
	 */
	private void lookHomePage(String objectiveUuid) {
		if (null != objectiveUuid) {
			Intent intent = new Intent(getActivity(), ActivityDongTai.class);
			intent.putExtra("uuid", pref.getString("uuid", ""));
			intent.putExtra("ticket", pref.getString("ticket", ""));
			intent.putExtra("objectiveUuid", objectiveUuid);
			startActivity(intent);
		}
	}
}
