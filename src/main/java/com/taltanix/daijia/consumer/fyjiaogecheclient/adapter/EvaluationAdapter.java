/*
 * Binds a list of evaluation records to the rows of an adapter-backed list, where each row shows a
 * formatted creation time, the text content and five star images filled from a numeric star level.
 * The list starts empty and is replaced as a whole through setList, which asks the attached view
 * to redraw. getView reuses recycled rows through a ViewHolder stored as the row's tag, so child
 * views are looked up only once per inflated row.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.EvaluationInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 司机点评的Adapter
 * </p>
 */

public class EvaluationAdapter extends BaseAdapter{

	/**
	 * Assigned by reference in setList rather than copied. It starts as an empty list, so getCount
	 * returns 0 until data arrives.
	 */
	private List<EvaluationInfo> evaluationInfos;
	private LayoutInflater inflater;
	
	public EvaluationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		evaluationInfos = new ArrayList<EvaluationInfo>();
	}
	/**
	 * Swaps the backing list and calls notifyDataSetChanged, so the attached view queries getCount
	 * and getView again.
	 */
	public void setList(List<EvaluationInfo> evaluationInfos) {
		this.evaluationInfos = evaluationInfos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return evaluationInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluationInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id does not follow an item when setList reorders
		// the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and searched with findViewById. Recycled rows reuse the
		// holder stored in their tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_evaluation, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.evaluation_time = (TextView) convertView.findViewById(R.id.evaluation_time);
			viewHolder.eva_content = (TextView) convertView.findViewById(R.id.eva_content);
			viewHolder.detail_driver_star_01= (ImageView) convertView.findViewById(R.id.detail_driver_star_01);
			viewHolder.detail_driver_star_02= (ImageView) convertView.findViewById(R.id.detail_driver_star_02);
			viewHolder.detail_driver_star_03= (ImageView) convertView.findViewById(R.id.detail_driver_star_03);
			viewHolder.detail_driver_star_04= (ImageView) convertView.findViewById(R.id.detail_driver_star_04);
			viewHolder.detail_driver_star_05= (ImageView) convertView.findViewById(R.id.detail_driver_star_05);
			// Stores the fifth star's drawable from the freshly inflated layout as the empty
			// image. It is used later to reset all five stars whenever the row is reused.
			viewHolder.emptyStar = viewHolder.detail_driver_star_05.getDrawable();
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		EvaluationInfo customerEvaluation = evaluationInfos.get(position);
		
		// The created value is treated as epoch milliseconds and formatted in the device time
		// zone.
		long time = customerEvaluation.created;
        Date date = new Date(time);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        String str = dateFormat.format(date);
        if (!TextUtils.isEmpty(str)) {
			viewHolder.evaluation_time.setText(str);
		} else {
			viewHolder.evaluation_time.setText("");
		}
          
        if(!TextUtils.isEmpty(customerEvaluation.content)) {
        	 viewHolder.eva_content.setText(customerEvaluation.content);
        } else {
        	 viewHolder.eva_content.setText("");
        }
        
        ImageView[] starts = {
        		viewHolder.detail_driver_star_01,viewHolder.detail_driver_star_02,viewHolder.detail_driver_star_03,viewHolder.detail_driver_star_04,viewHolder.detail_driver_star_05
        };
        // Resets every star first, because a recycled row may still show the previous item's
        // rating. When starLevel is null, all stars stay empty.
        for (ImageView s : starts) {
        	s.setImageDrawable(viewHolder.emptyStar);
        }
        Double starLevel = customerEvaluation.starLevel;
        if(starLevel != null) {
			if(starLevel == 0){
				viewHolder.detail_driver_star_01.setImageResource(R.mipmap.list_empty_start);
        		viewHolder.detail_driver_star_02.setImageResource(R.mipmap.list_empty_start);
        		viewHolder.detail_driver_star_03.setImageResource(R.mipmap.list_empty_start);
        		viewHolder.detail_driver_star_04.setImageResource(R.mipmap.list_empty_start);
        		viewHolder.detail_driver_star_05.setImageResource(R.mipmap.list_empty_start);
        	}
			// The whole part fills stars and a fraction of at least 0.5 adds a half star. For
			// example, 3.6 gives stars 1 to 3 bright and a half fourth star, while 3.4 leaves the
			// fourth star empty.
			int star = starLevel.intValue();
			for(int j = 0;j < star ;j++){
				starts[j].setImageResource(R.mipmap.map_info_bright_star);
			}
			if(starLevel-star >= 0.5){
				starts[star].setImageResource(R.mipmap.map_info_ban_star);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views and its empty star drawable, and is kept in that row's tag.
	 */
	final class ViewHolder {
		public TextView evaluation_time;
		public TextView eva_content;
		public ImageView detail_driver_star_01;
		public ImageView detail_driver_star_02;
		public ImageView detail_driver_star_03;
		public ImageView detail_driver_star_04;
		public ImageView detail_driver_star_05;
		public Drawable emptyStar;
	}

}
