package com.jalbetec.group.components;

import android.content.Context;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.IssueTypeDialogAdapter;
import com.jalbetec.group.models.IssueType;

import java.util.ArrayList;

/**
 * Searchable list of issue types; a tap hands the issue type to onItemClick.
 */
abstract public class IssueTypeDialog extends BaseListDialog<IssueType> {

    public IssueTypeDialog(Context context, String title, ArrayList<IssueType> listIssueType) {
        super(context, R.layout.dialog_list_custom_layout, R.id.lvDialog, title, new IssueTypeDialogAdapter(context, listIssueType));
    }
}
