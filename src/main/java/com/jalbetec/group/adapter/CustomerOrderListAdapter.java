/*
 * Shows customer orders, one row each, with the order date, the employee name and the total
 * quantity. The order date-time is parsed with the 24-hour format from Utils and re-written with
 * the display format. Both formats are fetched once in the constructor and shared by all rows.
 * Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.CustomerOrder;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomerOrderListAdapter extends BaseAdapter implements
		View.OnClickListener {

	private ArrayList<CustomerOrder> listOrder;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Context context;
	/**
	 * parseSdf reads the stored order date-time, and formatSdf writes it for display.
	 */
	private SimpleDateFormat formatSdf, parseSdf;

	public CustomerOrderListAdapter(Context context,
			ArrayList<CustomerOrder> list) {

		this.listOrder = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		formatSdf = Utils.getUnoDisplayDateFormat();
		parseSdf = Utils.get24DateFormat();
	}

	@Override
	public int getCount() {
		// One row per order in the list given to the constructor.
		return listOrder.size();
	}

	@Override
	public CustomerOrder getItem(int position) {
		return listOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Layout inflation and view lookup happen only for a fresh row; recycled rows bring their
		// holder back through the tag.
		if (row == null) {
			row = inflater.inflate(R.layout.layout_orders_and_visit_item,
					parent, false);
			holder = new ViewHolder();
			holder.tvOrderVisitQuantityOrTime = (TextView) row
					.findViewById(R.id.tvOrderVisitQuantityOrTime);
			holder.tvOrderVisitDate = (TextView) row
					.findViewById(R.id.tvOrderVisitDate);

			holder.tvName = (TextView) row.findViewById(R.id.tvName);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// A failed date parse shows the date as given beside the name and quantity, so a
		// recycled row keeps none of its previous values.
		try {
			// The date is parsed before name and quantity are set, so a parse failure skips those
			// two lines as well; this is why the catch sets them again.
			Date date = parseSdf.parse(listOrder.get(position)
					.getOrderDatetime());
			// Only a successful parse reaches this line, so the display format only ever receives
			// a parsed Date.
			holder.tvOrderVisitDate.setText(formatSdf.format(date));
			holder.tvName.setText(listOrder.get(position).getEmpName());
			holder.tvOrderVisitQuantityOrTime.setText(listOrder.get(position)
					.getOrderTotalQty());

		} catch (ParseException e) {
			e.printStackTrace();
			holder.tvOrderVisitDate.setText(listOrder.get(position).getOrderDatetime());
			holder.tvName.setText(listOrder.get(position).getEmpName());
			holder.tvOrderVisitQuantityOrTime.setText(listOrder.get(position)
					.getOrderTotalQty());
		}

		return row;
	}

	/**
	 * Holds the three text views of a row so they are looked up once per inflated row.
	 */
	private class ViewHolder {
		TextView tvOrderVisitQuantityOrTime, tvOrderVisitDate, tvName;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}

	}
}
