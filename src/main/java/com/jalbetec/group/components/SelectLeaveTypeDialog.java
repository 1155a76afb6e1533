package com.jalbetec.group.components;

import android.content.Context;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.LeaveTypeListAdapter;
import com.jalbetec.group.models.Leave;

import java.util.ArrayList;

/**
 * Searchable list of leave types; a tap hands the leave type to onItemClick.
 */
abstract public class SelectLeaveTypeDialog extends BaseListDialog<Leave> {

    public SelectLeaveTypeDialog(Context context, String title, ArrayList<Leave> listLeave) {
        super(context, R.layout.dialog_list_custom_layout, R.id.lvDialog, title, new LeaveTypeListAdapter(context, listLeave));
    }
}
