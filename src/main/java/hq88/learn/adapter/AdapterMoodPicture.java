/*
 * Shows the small versions of a mood post's pictures, one image per row, from the list given to
 * the constructor. Each instance builds its own ImageCacheManager and hands its memory cache and
 * placard file cache to an AsyncImageLoader. getView passes that loader the row's image view and
 * the small picture path.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.cache.AsyncImageLoader;
import hq88.learn.cache.ImageCacheManager;
import hq88.learn.model.MoodPictuer;

import java.util.List;

public class AdapterMoodPicture extends AdapterBase {

    /**
     * The same list that is passed to the base adapter; getView indexes this field directly
     * instead of going through the base class.
     */
    private List<MoodPictuer> mList;
    private AsyncImageLoader imageLoader;
    private Context cxt;

    public AdapterMoodPicture(Context pContext, List pList) {
        super(pContext, pList);
        mList = pList;
        cxt = pContext;
        ImageCacheManager cacheMgr = new ImageCacheManager(cxt);
        imageLoader = new AsyncImageLoader(cxt, cacheMgr.getMemoryCache(),
                cacheMgr.getPlacardFileCache());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Recycled rows reuse the Holder stored in the tag, so only newly inflated rows call
            // findViewById.
            convertView = getLayoutInflater().inflate(R.layout.adapter_friendcircles_mood_picture, null);
            holder = new Holder();
            holder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_mood_picture);
            holder.sl_picture = (RelativeLayout) convertView.findViewById(R.id.sl_picture);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MoodPictuer moodPicture = mList.get(position);

        imageLoader.loadBitmap(holder.iv_picture,
                moodPicture.getSmallPicPath(), true);
        return convertView;
    }

    private class Holder {
        ImageView iv_picture;
        RelativeLayout sl_picture;
    }

}
