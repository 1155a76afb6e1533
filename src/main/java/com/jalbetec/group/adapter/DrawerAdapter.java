/*
 * Feeds the navigation drawer's RecyclerView. Position 0 is a header with the employee's photo,
 * name, email and a clock, and positions 1 onward are menu items from listItems. getItemViewType
 * picks header or item by position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it, subtracting one from the position to index listItems. The static
 * selectedItem marks which position is drawn highlighted. The last header holder created is kept
 * so the hour, minute and second getters can read its clock.
 */
package com.jalbetec.group.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.components.DigitalClock;
import com.jalbetec.group.models.DrawerItem;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<DrawerItem> listItems;

    /**
     * Resets the shared selectedItem to 1, so a new adapter starts with the first menu item
     * highlighted.
     */
    public DrawerAdapter(MainHomeActivity activity, ArrayList<DrawerItem> listItems) {
        this.listItems = listItems;
        selectedItem = 1;
        this.activity = activity;

    }

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    private MainHomeActivity activity;


    /**
     * Shifts by one for the header: position 1 is listItems index 0, and position 0 would ask for
     * index -1 and throw.
     */
    private DrawerItem getItem(int position) {
        return listItems.get(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
            return new ViewHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header, parent, false);
            // Keeps this header holder in a field so the clock getters can reach it; a later
            // header inflation replaces it.
            holder = new ViewHolderHeader(itemView);
            return holder;
        }
        return null;
    }

    ViewHolderHeader holder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.textViewItem.setText(listItems.get(position - 1).getItemName());

            // Compares the adapter position with selectedItem. The selected row is marked selected
            // and gets the selected icon and white text, while every other row gets the plain icon
            // and app_gray, so a recycled row never keeps a stale highlight.
            if (position == selectedItem) {
                vh.view.setSelected(true);
                vh.ivImage.setImageResource(listItems.get(position - 1).getItemImageIdSelected());
                vh.textViewItem.setTextColor(Color.WHITE);
            } else {
                vh.view.setSelected(false);
                vh.ivImage.setImageResource(listItems.get(position - 1).getItemImageId());
                vh.textViewItem.setTextColor(activity.getResources().getColor(R.color.app_gray));
            }



        } else if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader vh = (ViewHolderHeader) holder;

            // The header stays as inflated until activity.emp is set. After that the photo loads
            // through Glide, and the clock shows only when isAttandenceRight returns true.
            if(activity.emp!=null){
                Glide.with(activity).load(activity.emp.getEmpPhoto()).into(vh.ivProPicDrawer);
                vh.tvName.setText(activity.emp.getEmpName());
                vh.tvEmail.setText(activity.emp.getEmpEmail());
                if(activity.isAttandenceRight()){
                    vh.tvTime.setVisibility(View.VISIBLE);
                }else {
                    vh.tvTime.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * This getter and the two below return 0 until a header holder has been created, and after
     * that they return what its DigitalClock reports.
     */
    public int getCurrentMinutes() {
        if (holder != null) {
            return holder.tvTime.getCurrentMinute();
        }
        return 0;
    }

    public int getCurrentHours() {
        if (holder != null) {
            return holder.tvTime.getCurrentHours();
        }
        return 0;
    }

    public int getCurrentSeconds() {
        if (holder != null) {
            return holder.tvTime.getCurrentSecond();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count is one more than the menu list, for the header at position 0, so an empty
        // listItems still shows the header.
        return listItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * Static, so every DrawerAdapter instance shares it; changing it alters no drawn row until
     * those rows are bound again.
     */
    public static int selectedItem = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        int Holderid;
        TextView textViewItem;
        ImageView ivImage;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            textViewItem = (TextView) itemView.findViewById(R.id.tvMenuItem);
            ivImage = (ImageView) itemView.findViewById(R.id.ivMenuImage);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEmail:
                break;
            case R.id.tvName:
                break;
        }
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        public ViewHolderHeader(View itemView) {

            super(itemView);
            view = itemView;
            tvTime = (DigitalClock) itemView.findViewById(R.id.tvTime);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvEmail = (TextView) itemView.findViewById(R.id.tvEmail);
            ivProPicDrawer = (ImageView) itemView.findViewById(R.id.ivProPicDrawer);

            // Clicks on the photo, name and email all go to this adapter's onClick.
            ivProPicDrawer.setOnClickListener(DrawerAdapter.this);
            tvName.setOnClickListener(DrawerAdapter.this);
            tvEmail.setOnClickListener(DrawerAdapter.this);

        }

        DigitalClock tvTime;
        TextView tvName, tvEmail;
        ImageView ivProPicDrawer;
        View view;

    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
