/*
 * Lists via-point addresses as one TextView row per JingInfo, recycling rows through a ViewHolder
 * kept in the row's tag. setList replaces the backing list and redraws.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;

import java.util.ArrayList;
import java.util.List;

public class FreightOrderJingAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until setList supplies data.
	 */
	private List<JingInfo> jingInfos = new ArrayList<JingInfo>();
	private Context context;
	private LayoutInflater inflater;

	public FreightOrderJingAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public void setList(List<JingInfo> jingInfos){
		this.jingInfos = jingInfos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return jingInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return jingInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if(view == null){
			view = inflater.inflate(R.layout.item_freight_aa,null);
			holder = new ViewHolder();
			holder.jingPlace = (TextView) view.findViewById(R.id.jing_place);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		JingInfo addr = jingInfos.get(i);
		// setTextSize(float) is measured in scaled pixels, so this is 15sp and follows the user's
		// font size setting.
		holder.jingPlace.setTextSize(15);
		holder.jingPlace.setText(addr.address);
		return view;
	}

	class ViewHolder{
		TextView jingPlace;
	}
}
