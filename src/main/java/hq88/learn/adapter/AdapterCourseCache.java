/*
 * Shows one numbered row per CaptureInfo, with a marker icon chosen from a position-to-state map
 * that the owner can swap through the setter. Every getView inflates a fresh
 * adapter_item_courer_cache row and writes into view fields shared across calls.
 */
package hq88.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hq88.learn.R;
import hq88.learn.adapter.base.AdapterBase;
import hq88.learn.model.CaptureInfo;

import java.util.List;
import java.util.Map;

public class AdapterCourseCache extends AdapterBase {

	private Context context;
	private List list;
	private TextView tv_capture_item;
	private ImageView iv_identify;
	private CaptureInfo captureInfo;
	private Map<Integer, Integer> stateMap;

	public AdapterCourseCache(Context pContext, List pList,
			Map stateMap) {
		super(pContext, pList);
		this.context = pContext;
		this.list = pList;
		this.stateMap = stateMap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_item_courer_cache, null);
		tv_capture_item = (TextView) view.findViewById(R.id.tv_capture_item);
		iv_identify = (ImageView) view.findViewById(R.id.iv_identify);
		// Labels start at 1, so position 0 reads "1".
		tv_capture_item.setText(position + 1 + "");
		captureInfo = (CaptureInfo) list.get(position);
		
		// Each shown position needs an entry in stateMap, since the value is unboxed to int.
		int stateCache = stateMap.get(position);
		
		// State 0 clears the icon, and states 1 and 2 both show icon_isfinish_01. Any other value
		// leaves the freshly inflated image untouched.
		if(stateCache == 0) {
			iv_identify.setImageResource(0);
		}else if(stateCache == 1) {
			iv_identify.setImageResource(R.drawable.icon_isfinish_01);
		}else if(stateCache == 2) {
			iv_identify.setImageResource(R.drawable.icon_isfinish_01);
		}
		
		return view;
	}

	public Map<Integer, Integer> getStateMap() {
		return stateMap;
	}

	public void setStateMap(Map<Integer, Integer> stateMap) {
		this.stateMap = stateMap;
	}

}
