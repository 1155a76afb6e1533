/*
 * Shows order lines in an expandable list: each OrderDetail is a group row with its item code and
 * quantity, and expanding it reveals one child row with the same entry's name, category, price,
 * unit, vehicles, division, segment, brand and total. Both group and child views read the entry by
 * groupPosition alone; the child position is never used. Group rows swap an arrow image according
 * to their expanded state. Views are reused through separate holder classes for group and child
 * rows.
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
import com.jalbetec.group.models.OrderDetail;

import java.util.ArrayList;

public class OrderDetailExpandbleListAdapter extends BaseExpandableListAdapter {
    /**
     * Every group has exactly this many children, however many fields its order line has.
     */
    private final int CHILD_COUNT = 1;
    /**
     * Shared holder fields, reassigned whenever a group or child view is bound.
     */
    ViewHolder holder;
    ViewHolderChild holderChild;
    Context context;
    LayoutInflater inflater;
    private ArrayList<OrderDetail> listOrderDetail;

    public OrderDetailExpandbleListAdapter(Context ctx, ArrayList<OrderDetail> listOrderDetail) {
        this.listOrderDetail = listOrderDetail;
        this.context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child data is read from the group's OrderDetail instead, so this returns null and
        // getChildId returns 0 for every child.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_customer_cart_item_description_old_new, parent, false);
            holderChild = new ViewHolderChild();

            holderChild.tvCartItemName = (TextView) convertView.findViewById(R.id.tvCartItemName);
            holderChild.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
            holderChild.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holderChild.tvVehicles = (TextView) convertView.findViewById(R.id.tvVehicles);
            holderChild.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
            holderChild.tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);

            holderChild.tvdevision = (TextView) convertView.findViewById(R.id.tvdevision);
            holderChild.tvSegment = (TextView) convertView.findViewById(R.id.tvSegment);
            holderChild.tvvehicle_brand = (TextView) convertView.findViewById(R.id.tvvehicle_brand);

            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }

        // Each group has a single child showing the details of that order line
        holderChild.tvCartItemName.setText(listOrderDetail.get(groupPosition).getItemName().trim());
        // Fields that are trimmed must not be null; the untrimmed ones below are concatenated, so
        // a null shows as ": null".
        holderChild.tvCategory.setText(": " + listOrderDetail.get(groupPosition).getItem_category().trim());
        holderChild.tvPrice.setText(": " + listOrderDetail.get(groupPosition).getItemMrp().trim());
        holderChild.tvUnit.setText(": " + listOrderDetail.get(groupPosition).getItemUnit().trim());
        holderChild.tvVehicles.setText(": " + listOrderDetail.get(groupPosition).getItem_vehicles());
        holderChild.tvdevision.setText(": " + listOrderDetail.get(groupPosition).getDivision());
        holderChild.tvSegment.setText(": " + listOrderDetail.get(groupPosition).getSegment());
        holderChild.tvvehicle_brand.setText(": " + listOrderDetail.get(groupPosition).getVehicle_brand());
        holderChild.tvTotal.setText(": " + listOrderDetail.get(groupPosition).getItemTotalAmount());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return CHILD_COUNT;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listOrderDetail.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listOrderDetail.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_order_detail_item, parent, false);
            holder = new ViewHolder();

            holder.tvCartItemCode = (TextView) convertView.findViewById(R.id.tvCartItemCode);

            holder.tvItemCartQuantity = (TextView) convertView.findViewById(R.id.tvItemCartQuantity);

            holder.ivIndicator = (ImageView) convertView.findViewById(R.id.ivIndicator);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCartItemCode.setText(listOrderDetail.get(groupPosition).getItemCode().trim());

        // Concatenating with "" turns the quantity into text whatever its type, so setText
        // receives a String.
        holder.tvItemCartQuantity.setText("" + listOrderDetail.get(groupPosition).getItemQuantity());

        // The arrow image reflects whether this group is currently expanded.
        if (isExpanded) {
            holder.ivIndicator.setImageResource(R.drawable.arrow_cart_drop);
        } else {
            holder.ivIndicator.setImageResource(R.drawable.arrow_cart_normal);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only display details and are not selectable.
        return false;
    }

    private class ViewHolder {
        private TextView tvCartItemCode,
                tvItemCartQuantity;

        private ImageView ivIndicator;

    }

    private class ViewHolderChild {
        private TextView tvCartItemName, tvCategory, tvPrice, tvVehicles, tvUnit, tvTotal, tvdevision, tvSegment, tvvehicle_brand;
    }
}
