/*
 * Shows a grid of chosen local image files, plus a trailing "add image" cell while fewer than 9
 * are chosen. Each cell decodes its file from disk, downsampled by how many whole times its width
 * exceeds 1080 pixels.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;

import java.util.List;

public class ReadyImageAdapter extends AdapterBase {
	private Context context;
	private List imagePath;
	private ImageView iv_image;

	public ReadyImageAdapter(Context pContext, List pList) {
		super(pContext, pList);
		this.context = pContext;
		this.imagePath = pList;
	}

	/**
	 * Up to 8 paths give one extra cell: 3 paths yield 4 cells, and the fourth is the add cell.
	 * With 9 or more paths there are exactly size cells and no add cell.
	 */
	@Override
	public int getCount() {
		// 不足9张时多出一格用于“添加图片”
		return imagePath.size() < 9 ? imagePath.size() + 1 : (imagePath.size() >= 9 ? imagePath.size() : imagePath.size() + 1);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = getLayoutInflater().inflate(R.layout.adapter_ready_image, null);
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		if (position == imagePath.size()) {
			iv_image.setImageResource(R.drawable.icon_mood_image_add);
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first decode only fills opts with the image's dimensions. The real decode
			// follows once inSampleSize is set.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile((String) imagePath.get(position), opts);
			// Integer division: 2500 px wide gives 2, so inSampleSize is 2. 1500 px gives 1 and
			// 800 px gives 0, and both keep a scale of 1.
			int widthRatio = opts.outWidth / 1080;// 图片宽与1080的比值
			int scalse = 1; // 缩放比，1表示原比例缩放
			if (widthRatio < 1) scalse = 1; // 如果图片宽小于1080，则不缩放
			else if (widthRatio > 1) scalse = widthRatio; // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = scalse;
			Bitmap bitmap = BitmapFactory.decodeFile((String) imagePath.get(position), opts);
			iv_image.setImageBitmap(bitmap);
		}
		return view;
	}

}
