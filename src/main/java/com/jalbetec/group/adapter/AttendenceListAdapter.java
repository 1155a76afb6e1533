/*
 * Binds attendance days to an expandable list. Each group is one AttendenceDay, showing its date
 * re-formatted for display, its total hours rounded to a whole number, and an arrow for its
 * expanded state. Each child is one entry of that day's detail list, showing its start and end
 * times as HH:mm and its duration as zero-padded hours and minutes. The four date formats are
 * fetched from Utils once in the constructor and shared by every row. When a date fails to parse,
 * the stack trace is printed and the row's text views are left as they were.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.AttendenceDay;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AttendenceListAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {

	Context context;
	/**
	 * parseSdf reads the full date-time of child entries, parseSdfDate reads the date-only string
	 * of a group, and formatSdf writes the group date for display.
	 */
	private SimpleDateFormat formatSdf, parseSdf, parseSdfDate;
	private final int CHILD_COUNT = 1;
	LayoutInflater inflater;
	private ArrayList<AttendenceDay> listAttendence;
	private SimpleDateFormat formathhMM;
	/**
	 * These holders are overwritten on every getGroupView or getChildView call, so they only
	 * describe the row being bound in that call.
	 */
	ViewHolder holder;
	ViewHolderChild holderChild;

	public AttendenceListAdapter(Context context,
			ArrayList<AttendenceDay> listAttendence) {
		this.listAttendence = listAttendence;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		formatSdf = Utils.getUnoDisplayDateFormat();
		parseSdf = Utils.get24DateFormat();
		parseSdfDate = Utils.get24OnlyDateFormat();
		formathhMM = Utils.get24TimeFormatHHmm();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition must be below the detail list's size, which is the count that
		// getChildrenCount reports.
		return listAttendence.get(groupPosition).getListAttendenceDetail()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A row is inflated and its views looked up only when nothing is recycled; a recycled row
		// brings its holder back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_attendence_item_child, parent,false);
			holderChild = new ViewHolderChild();
			holderChild.tvFromToTime = (TextView) convertView
					.findViewById(R.id.tvFromToTime);

			holderChild.tvTotalTime = (TextView) convertView
					.findViewById(R.id.tvTotalTime);
			convertView.setTag(holderChild);
		} else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}
		try {
			// Both times use the full 24-hour date-time format; if either parse throws, neither
			// text view is updated for this row.
			Date date1 = parseSdf.parse(listAttendence.get(groupPosition)
					.getListAttendenceDetail().get(childPosition)
					.getAttendStartTime());
			Date date2 = parseSdf.parse(listAttendence.get(groupPosition)
					.getListAttendenceDetail().get(childPosition)
					.getAttendEndTime());

			String time1 = formathhMM.format(date1);
			String time2 = formathhMM.format(date2);

			// "%02d" pads each part to two digits, so hour 3 and minute 5 show as "03 : 05".
			String probFormatHour = String.format("%02d",
					listAttendence.get(groupPosition).getListAttendenceDetail()
							.get(childPosition).getHour());
			String probFormatMinute = String.format("%02d",
					listAttendence.get(groupPosition).getListAttendenceDetail()
							.get(childPosition).getMinute());

			holderChild.tvFromToTime.setText(time1 + " - " + time2);
			holderChild.tvTotalTime.setText(probFormatHour + " : "
					+ probFormatMinute);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A day whose detail list is empty has no children to expand.
		return listAttendence.get(groupPosition).getListAttendenceDetail()
				.size();
	}

	@Override
	public AttendenceDay getGroup(int groupPosition) {
		return listAttendence.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listAttendence.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_attendence_item_group, parent,false);
			holder = new ViewHolder();
			holder.tvItemDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tvTotalItem);
			holder.ivIndicator = (ImageView) convertView.findViewById(R.id.ivIndicator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			

			// The group date is parsed with the date-only format and written with the display
			// format.
			Date date = parseSdfDate.parse(listAttendence.get(groupPosition)
					.getAttendanceDate());

			holder.tvItemDate.setText(formatSdf.format(date));
			// "%.0f" rounds to a whole number, so 7.6 hours shows as "8" and 7.4 as "7".
			holder.tvTotal
					.setText(String.format("%.0f", listAttendence.get(groupPosition).getTotalHours()));

			// The arrow is set on every bind so that a recycled row does not keep the other
			// group's arrow.
			if (isExpanded) {
				holder.ivIndicator.setImageResource(R.drawable.arrow_cart_drop);
			} else {
				holder.ivIndicator
						.setImageResource(R.drawable.arrow_cart_normal);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Caches the group row's looked-up views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		private TextView tvItemDate, tvTotal;
		private ImageView ivIndicator;
	}

	private class ViewHolderChild {
		private TextView tvFromToTime, tvTotalTime;
	}

}
