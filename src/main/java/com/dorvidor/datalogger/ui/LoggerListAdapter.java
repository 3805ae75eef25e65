/*
 * Binds each logger record to a list row that expands to show its details when tapped. Rows are
 * recycled through a view holder, and the record behind a row travels as the tag of its details
 * view. The click handler toggles the row and records the new visibility and arrow rotation on
 * that record, so getView can restore the same state when the row is rebound after scrolling or a
 * refresh.
 */
package com.dorvidor.datalogger.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvidor.datalogger.manik.R;
import com.dorvidor.datalogger.pojo.LoggerLiveData;

import java.util.ArrayList;

public class LoggerListAdapter extends BaseAdapter {

	private ArrayList<LoggerLiveData> loggerMainList = null;
	private Context mContext = null;
	private LayoutInflater inflator = null;
	/**
	 * Loaded once and shared by every row, so all rows reuse the same two animation objects.
	 */
	private Animation spinUp = null, spinDown = null;


	public LoggerListAdapter(Context c, ArrayList<LoggerLiveData> mainList) {
		mContext = c;
		inflator = LayoutInflater.from(mContext);
		loggerMainList = mainList;
		spinUp = AnimationUtils.loadAnimation(mContext, R.anim.rotate_arrow_up) ;
		spinDown = AnimationUtils.loadAnimation(mContext, R.anim.rotate_arrow_down);
	}

	@Override
	public int getCount() {
		return  loggerMainList.size();
	}

	@Override
	public Object getItem(int position) {
		return  loggerMainList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View  view;

		if(convertView == null) {
			// Inflated without a parent.
			view = inflator.inflate(R.layout.logger_list_item, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.loggerChannel = (TextView) view.findViewById(R.id.loggerChannel);
			viewHolder.hiddenDetails = view.findViewById(R.id.hiddenDetailsLayout);
			viewHolder.spinArrow = (ImageView) view.findViewById(R.id.spin_arrow);

			viewHolder.loggerStatus = (TextView) view.findViewById(R.id.loggerChannelStatus);
			viewHolder.sensorNo = (TextView) view.findViewById(R.id.sensorNo);
			viewHolder.value = (TextView) view.findViewById(R.id.value);
			viewHolder.location = (TextView) view.findViewById(R.id.location);
			viewHolder.date = (TextView) view.findViewById(R.id.date);


			// Attached only when a row is first inflated; it reads the record from the details tag
			// at click time, so after recycling it updates whichever record the row now shows.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					float rotation;
					if(viewHolder.hiddenDetails.getVisibility() == View.GONE) {
						viewHolder.hiddenDetails.setVisibility(View.VISIBLE);
						viewHolder.spinArrow.startAnimation(spinUp);
						viewHolder.spinArrow.setImageResource(R.drawable.arrow_up);
						rotation = 180f;
					} else {
						viewHolder.hiddenDetails.setVisibility(View.GONE);
						viewHolder.spinArrow.startAnimation(spinDown);
						viewHolder.spinArrow.setImageResource(R.drawable.arrow_down);
						rotation = 0f; 
					}
					// Visibility is read after the toggle, so the stored state is the new one;
					// rotation 180 means expanded, 0 collapsed.
					LoggerLiveData item = (LoggerLiveData) viewHolder.hiddenDetails.getTag();
					item.setViewState(viewHolder.hiddenDetails.getVisibility());
					item.setRotation(rotation);

				}
			});

			view.setTag(viewHolder);
			viewHolder.hiddenDetails.setTag(loggerMainList.get(position));
			viewHolder.spinArrow.setTag(loggerMainList.get(position));
		} else {
			// A recycled row keeps its holder and click handler; only the tags are moved to the
			// record now at this position.
			view = convertView;
			((ViewHolder)view.getTag()).hiddenDetails.setTag(loggerMainList.get(position));
			((ViewHolder)view.getTag()).spinArrow.setTag(loggerMainList.get(position));
		}

		final ViewHolder holder = (ViewHolder) view.getTag();

		holder.loggerChannel.setText(loggerMainList.get(position).getChannelNo());
		// Reapplied on every bind so that a recycled row does not keep the expanded state of the
		// record it showed before.
		holder.hiddenDetails.setVisibility(loggerMainList.get(position).getViewState());

		// to show the arrow in previous position, after the listview refresh
		if(loggerMainList.get(position).getRotation() == 180f ) {
			holder.spinArrow.setImageResource(R.drawable.arrow_up);
		} else {
			holder.spinArrow.setImageResource(R.drawable.arrow_down);
		}


		if(loggerMainList.get(position).getChannelStatus().equals("HIGH")){
			holder.loggerStatus.setTextColor(Color.RED);
		} else {
			// Resets to the channel label's colours, since a recycled row may still hold red text
			// from a "HIGH" record.
			holder.loggerStatus.setTextColor(holder.loggerChannel.getTextColors());
		}
		holder.loggerStatus.setText(loggerMainList.get(position).getChannelStatus());
		holder.sensorNo.setText(loggerMainList.get(position).getSensorNo());
		holder.value.setText(loggerMainList.get(position).getValue());
		holder.location.setText("Location- " + loggerMainList.get(position).getLocation());
		holder.date.setText("Date- "+loggerMainList.get(position).getDate());

		return view;
	}

	class ViewHolder {
		TextView loggerChannel;
		TextView loggerStatus;
		TextView sensorNo;
		TextView value;
		TextView location;
		TextView date;
		ImageView spinArrow;
		View hiddenDetails;
	}

}
