/*
 * Keeps the Application object in a static field once onCreate runs, reads the app's version name,
 * and sets up the shared Universal Image Loader before any screen uses it. The getters and setters
 * act as in-memory storage shared between screens: plain values, a copied course list with its
 * total count, and several live lists and a bitmap map handed out by reference. Nothing here is
 * written to storage, so every value starts again from its default when the process restarts.
 */
package hq88.learn.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import hq88.learn.model.CourseInfo;
import hq88.learn.model.HomePageInfos;
import hq88.learn.model.ModelContact;
import hq88.learn.model.ModelEmailInfo;
import hq88.learn.model.ModelJiHuaList;
import hq88.learn.model.ZhengShuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application singleton: starts the image loader and holds the values the screens share while the
 * process lives.
 */
public class AppLearn extends Application {

	private static AppLearn instance;

	private String updateUrl;
	/**
	 * Filled from the package info in onCreate; it stays null if that lookup throws, and
	 * getAppVersionId then returns null.
	 */
	private String appVersionId;
	// 是否检查更新
	private boolean isHintUpdate = true;
	private List<CourseInfo> mainList;
	private int mainTotalCount;
	private HomePageInfos homePageInfos;
	// 最近一次签到成功的日期 yyyy-MM-dd
	private String openAppTime;
	private String learnPageUpdata;
	// The lists below are live: adapters append into the objects returned here.
	private List<ModelEmailInfo> mList = new ArrayList<ModelEmailInfo>();
	private List<ModelContact> contactList = new ArrayList<ModelContact>();
	private List<ModelJiHuaList> jiHuaInfos = new ArrayList<ModelJiHuaList>();
	private List<ZhengShuItem> zhengShuInfos = new ArrayList<ZhengShuItem>();
	/**
	 * The map is also returned by reference, so every caller reads and changes this one instance.
	 */
	private Map<String, Bitmap> mCachMap = new HashMap<String, Bitmap>();
	private int picGridViewLength;

	/**
	 * The field is set only in onCreate, so this returns null if it is called before the
	 * Application has been created.
	 */
	public static AppLearn getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, before the version lookup and the loader setup, so any code run from here on
		// can already reach the instance.
		instance = this;
		try {
			// On NameNotFoundException the stack trace is printed and startup continues without a
			// version name.
			appVersionId = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Sets up the global image loader once for the whole process: worker threads two steps
		// below normal priority, only one size of each image kept in memory, and the most recently
		// queued task served first.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).build());
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getAppVersionId() {
		return appVersionId;
	}

	public boolean getIsHintUpdate() {
		return isHintUpdate;
	}

	// The main list is kept as a copy: the adapter that shows it appends later pages to its own list,
	// and a screen that reuses this list starts again from page 1.
	public List<CourseInfo> getMainList() {
		return mainList == null ? null : new ArrayList<CourseInfo>(mainList);
	}

	public void setMainList(List<CourseInfo> mainList) {
		// The incoming list is copied as well, so later changes the caller makes to its own list
		// do not reach the stored main list.
		this.mainList = mainList == null ? null : new ArrayList<CourseInfo>(mainList);
	}

	public int getMainTotalCount() {
		return mainTotalCount;
	}

	public void setMainTotalCount(int mainTotalCount) {
		this.mainTotalCount = mainTotalCount;
	}

	public void setHomePageInfos(HomePageInfos homePageInfos) {
		this.homePageInfos = homePageInfos;
	}

	public String getOpenAppTime() {
		return openAppTime;
	}

	public void setOpenAppTime(String openAppTime) {
		this.openAppTime = openAppTime;
	}

	public void setLearnPageUpdata(String learnPageUpdata) {
		this.learnPageUpdata = learnPageUpdata;
	}

	public List<ModelEmailInfo> getmList() {
		return mList;
	}

	public List<ModelContact> getContactList() {
		return contactList;
	}

	public List<ModelJiHuaList> getJiHuaInfos() {
		return jiHuaInfos;
	}

	public List<ZhengShuItem> getZhengShuInfos() {
		return zhengShuInfos;
	}

	public Map<String, Bitmap> getmCachMap() {
		return mCachMap;
	}

	public int getPicGridViewLength() {
		return picGridViewLength;
	}

	public void setPicGridViewLength(int picGridViewLength) {
		this.picGridViewLength = picGridViewLength;
	}
}
