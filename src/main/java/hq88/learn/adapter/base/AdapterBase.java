package hq88.learn.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import hq88.learn.cache.AsyncImageLoader;
import hq88.learn.cache.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the context and the rows (a raw list, each subclass casts its
 * own items), and the two image loaders.
 */
public abstract class AdapterBase extends BaseAdapter {

	private Context mContext;
	private List mList;
	private LayoutInflater mInflater;
	private AsyncImageLoader mAsyncImageLoader;
	protected ImageLoader myImageLoader = ImageLoader.getInstance();

	public AdapterBase(Context pContext, List pList) {
		mContext = pContext;
		mList = pList;
		mInflater = LayoutInflater.from(pContext);
	}

	public List getList() {
		return mList;
	}

	public void setList(List pList) {
		mList = pList;
	}

	/**
	 * Appends to the list held now (the same object the caller passed in); the caller redraws.
	 */
	@SuppressWarnings("unchecked")
	public void addList(List pList) {
		if (pList == null) {
			return;
		}
		if (mList == null) {
			mList = new ArrayList();
		}
		mList.addAll(pList);
	}

	public LayoutInflater getLayoutInflater() {
		return mInflater;
	}

	public Context getContext() {
		return mContext;
	}

	public AsyncImageLoader getImageLoader() {
		if (mAsyncImageLoader == null) {
			ImageCacheManager cacheMgr = new ImageCacheManager(mContext);
			mAsyncImageLoader = new AsyncImageLoader(mContext, cacheMgr.getMemoryCache(),
					cacheMgr.getPlacardFileCache());
		}
		return mAsyncImageLoader;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
