/*
 * Shows a searchable list of materials with a checkbox on each row and collects the checked items
 * in listSelected, where each one carries a quantity, rate, reason and total. getView looks each
 * row up in listSelected by item code, case-insensitively, to decide whether to show and fill the
 * row's edit section. Clicks on the checkbox, reason, quantity and rate views go through onClick,
 * which reads a position or item code from the view's tag and toggles the selection or opens a
 * dialog. The dialog callbacks write into the matching selected entry and refresh the list. The
 * filter replaces listProduct with matches from listProductTemp, so positions always index the
 * current, possibly filtered, list.
 */
package com.jalbetec.group.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.components.ReasonDialog;
import com.jalbetec.group.dialog.EnterQuantityDialogNew;
import com.jalbetec.group.dialog.EnterRateDialogNew;
import com.jalbetec.group.materialreturn.MaterialSelectionActivity;
import com.jalbetec.group.models.MaterialItemSelectBean;
import com.jalbetec.group.models.ReasonBean;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;

public class MAterialReturnSelectListAdapter extends BaseAdapter implements Filterable, View.OnClickListener {

    /**
     * Checked items, matched by item code rather than position so a selection survives filtering;
     * entries are the same objects taken from listProduct when the checkbox is ticked.
     */
    public ArrayList<MaterialItemSelectBean> listSelected = new ArrayList<>();
    /**
     * The list being shown; publishResults replaces it with each filter result, so every position
     * passed around refers to this list.
     */
    public ArrayList<MaterialItemSelectBean> listProduct;

    private LayoutInflater inflater;
    /**
     * Shared field reassigned on every getView call; it only ever points at the holder of the row
     * being bound.
     */
    private ViewHolder holder;
    private MaterialSelectionActivity activity;
    /**
     * The constructor list that the filter always searches; it starts as the same object as
     * listProduct.
     */
    private ArrayList<MaterialItemSelectBean> listProductTemp;

    int qtyPos = 0, ratePos = 0;


    public MAterialReturnSelectListAdapter(MaterialSelectionActivity activity, ArrayList<MaterialItemSelectBean> listProduct) {
        this.listProduct = listProduct;
        this.listProductTemp = listProduct;
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return listProduct.size();
    }

    @Override
    public MaterialItemSelectBean getItem(int position) {
        return listProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating, finding views and attaching listeners happen once per new row view; recycled
        // views keep them and only get their tags and texts reset below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_material_return_select_item, parent, false);

            holder = new ViewHolder();
            holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
            holder.tvItemCode = (TextView) convertView.findViewById(R.id.tvItemCode);
            holder.tvReason = (TextView) convertView.findViewById(R.id.tvReason);
            holder.tvItemUnit = (TextView) convertView.findViewById(R.id.tvItemUnit);
            holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);

            holder.chkSelected = (CheckBox) convertView.findViewById(R.id.chkSelected);
            holder.linItemLayout = (LinearLayout) convertView.findViewById(R.id.linItemLayout);

            holder.edtItemRate = (TextView) convertView.findViewById(R.id.edtItemRate);
            holder.edtItemQty = (TextView) convertView.findViewById(R.id.edtItemQty);

            holder.tvReason.setOnClickListener(this);
            holder.chkSelected.setOnClickListener(this);
            holder.edtItemRate.setOnClickListener(this);
            holder.edtItemQty.setOnClickListener(this);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MaterialItemSelectBean item = listProduct.get(position);

        // Positions and the item code are read back from the tags in onClick
        holder.chkSelected.setTag(position);
        holder.tvReason.setTag(item.getItem_code());


        holder.edtItemRate.setTag(position);
        holder.edtItemQty.setTag(position);

        // Selection is looked up by code, not position, because a filtered list moves items to
        // different positions.
        MaterialItemSelectBean temp = isItemSelected(item.getItem_code());

        // Selected rows show the edit section filled from the selected entry, e.g. rate "12.5"
        // displays as "RS:12.5".
        if (temp != null) {
            holder.linItemLayout.setVisibility(View.VISIBLE);
            holder.chkSelected.setChecked(true);
            holder.tvReason.setText(temp.getReason());
            holder.edtItemQty.setText(temp.getItem_qty());
            holder.edtItemRate.setText("RS:" + temp.getItem_rate());
            holder.tvItemTotal.setText("Total RS: "+temp.getItem_amount());
        } else {
            // Unselected rows only hide the edit section; its old texts stay on the recycled view
            // but are not visible.
            holder.linItemLayout.setVisibility(View.GONE);
            holder.chkSelected.setChecked(false);
        }


        holder.tvItemUnit.setText("Unit: "+item.getItem_unit());
        holder.tvItemName.setText(String.valueOf(listProduct.get(position).getItem_name().trim()));
        holder.tvItemCode.setText(String.valueOf(listProduct.get(position).getItem_code().trim()));

        return convertView;
    }

    /**
     * Linear, case-insensitive search that returns the first entry with this code, or null when
     * none matches; code must not be null.
     */
    public MaterialItemSelectBean isItemSelected(String code) {
        for (MaterialItemSelectBean d : listSelected) {
            if (code.equalsIgnoreCase(d.getItem_code())) {
                return d;
            }
        }
        return null;
    }


    /**
     * Removes only the first entry whose code matches, case-insensitively; if none matches, the
     * list is left unchanged.
     */
    public void RemoveSelected(String code) {
        for (int i = 0; i < listSelected.size(); i++) {
            if (code.equalsIgnoreCase(listSelected.get(i).getItem_code())) {
                listSelected.remove(i);
                break;
            }
        }
    }

    /**
     * Expects the item at pos to be selected, because temp is used without a null check. The
     * amount is only recomputed once a rate exists: qty "3" with rate "12.5" gives 37.5. Quantity
     * must parse as a whole number, so "2.5" throws NumberFormatException.
     */
    public void updateQty(String qty, int pos) {
        MaterialItemSelectBean temp = isItemSelected(listProduct.get(pos).getItem_code());
        temp.setItem_qty(qty);
        if (!Utils.isEmpty(temp.getItem_rate())) {
            double amt = Integer.parseInt(temp.getItem_qty()) * Double.parseDouble(temp.getItem_rate());
            temp.setItem_amount(amt);
            // The loop stops at the first entry with the same code, which is the entry
            // isItemSelected returned.
            for (int i = 0; i < listSelected.size(); i++) {
                if (listSelected.get(i).getItem_code().equalsIgnoreCase(temp.getItem_code())) {
                    listSelected.get(i).setItem_qty(qty);
                    listSelected.get(i).setItem_amount(amt);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Mirror of updateQty: stores the rate and recomputes the amount only when a quantity is
     * already set, with quantity parsed as an int and rate as a double.
     */
    public void updateRate(String rate, int pos) {
        MaterialItemSelectBean temp = isItemSelected(listProduct.get(pos).getItem_code());
        temp.setItem_rate(rate);
        if (!Utils.isEmpty(temp.getItem_qty())) {
            double amt = Integer.parseInt(temp.getItem_qty()) * Double.parseDouble(temp.getItem_rate());
            temp.setItem_amount(amt);
            for (int i = 0; i < listSelected.size(); i++) {
                if (listSelected.get(i).getItem_code().equalsIgnoreCase(temp.getItem_code())) {
                    listSelected.get(i).setItem_rate(rate);
                    listSelected.get(i).setItem_amount(amt);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Each call builds a new Filter; performFiltering runs on a worker thread and publishResults
     * on the UI thread, per Android's Filter.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults Result = new FilterResults();
                if (charSequence != null && charSequence.length() != 0) {
                    ArrayList<MaterialItemSelectBean> Filt = new ArrayList<>();
                    for (MaterialItemSelectBean dlr : listProductTemp) {
                        // Case-insensitive substring match on either code or name, so "bolt"
                        // matches a name "HEX BOLT".
                        if (dlr.getItem_code().toUpperCase().contains(charSequence.toString().toUpperCase()) || dlr.getItem_name().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            Filt.add(dlr);
                        }
                    }
                    Result.values = Filt;
                    Result.count = Filt.size();

                } else {
                    // An empty or null query restores the full constructor list.
                    Result.values = listProductTemp;
                    Result.count = listProductTemp.size();

                }
                return Result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                listProduct = (ArrayList<MaterialItemSelectBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Dispatches on the clicked view's id; all four row views share this one listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chkSelected) {
            // The checkbox tag holds the row position, so clicking toggles selection of
            // listProduct's item at that index.
            int pos = Integer.parseInt(v.getTag().toString().trim());
            MaterialItemSelectBean temp = isItemSelected(listProduct.get(pos).getItem_code());
            if (temp == null) {
                listSelected.add(listProduct.get(pos));
            } else {
                RemoveSelected(listProduct.get(pos).getItem_code());
            }
            notifyDataSetChanged();
        } else if (v.getId() == R.id.tvReason) {
            showReasonDialog(v.getTag().toString().trim());
        } else if (v.getId() == R.id.edtItemQty) {
            showQtyDialog(Integer.parseInt(v.getTag().toString().trim()));
        } else if (v.getId() == R.id.edtItemRate) {
            showRateDialog(Integer.parseInt(v.getTag().toString().trim()));
        }

    }

    /**
     * pos is captured by the dialog, so the OK callback updates the same row that was clicked; the
     * dialog opens with the item's current name and quantity, and cancel changes nothing.
     */
    public void showQtyDialog(int pos) {
        new EnterQuantityDialogNew(activity, listProduct.get(pos).getItem_name(), listProduct.get(pos).getItem_qty()) {
            @Override
            public void onOkClicked(DialogInterface dialog, String enterValue) {
                updateQty(enterValue, pos);
                dialog.dismiss();
                notifyDataSetChanged();
            }

            @Override
            public void onCancelClicked(DialogInterface dialog) {

            }
        }.show();
    }

    /**
     * Same flow as the quantity dialog, but it opens with the current rate and passes the entered
     * value to updateRate.
     */
    public void showRateDialog(int pos) {
        new EnterRateDialogNew(activity, listProduct.get(pos).getItem_name(), listProduct.get(pos).getItem_rate()) {
            @Override
            public void onOkClicked(DialogInterface dialog, String enterValue) {
                updateRate(enterValue, pos);
                dialog.dismiss();
                notifyDataSetChanged();
            }

            @Override
            public void onCancelClicked(DialogInterface dialog) {

            }
        }.show();
    }

    /**
     * Offers the reasons held in the activity's arlstReason and passes the chosen one to
     * updateReason together with the row's item code.
     */
    public void showReasonDialog(String code) {
        new ReasonDialog(activity, "Select Reason", activity.arlstReason) {
            @Override
            public void onItemClick(ReasonBean resBean) {
                updateReason(resBean.getReason(), resBean.getReason_id(), code);
            }
        }.show();
    }

    /**
     * Sets reason text and id on the first selected entry with this code; if the code isn't
     * selected nothing changes, but the list still refreshes.
     */
    public void updateReason(String reason, String id, String code) {
        for (int i = 0; i < listSelected.size(); i++) {
            if (code.equalsIgnoreCase(listSelected.get(i).getItem_code())) {
                listSelected.get(i).setReason(reason);
                listSelected.get(i).setReason_id(id);
                break;
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView edtItemRate, edtItemQty;
        TextView tvReason, tvItemName, tvItemCode, tvItemUnit, tvItemTotal;

        CheckBox chkSelected;
        LinearLayout linItemLayout;
    }
}
