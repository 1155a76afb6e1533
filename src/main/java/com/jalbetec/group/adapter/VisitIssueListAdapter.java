/*
 * Binds each VisitIssue to a recycled row through a ViewHolder and wires two taps per row. The
 * clear icon calls back into the hosting IssueListActivity, and the row itself starts
 * IssueDetailsActivity with the issue and its editable flag as extras. The adapter keeps the list
 * reference it was given rather than a copy, so changes the owner makes show after a data-change
 * notification. The context must be an IssueListActivity, since the clear tap casts it to that
 * type.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.IssueDetailsActivity;
import com.jalbetec.group.activity.IssueListActivity;
import com.jalbetec.group.models.VisitIssue;

import java.util.ArrayList;

/**
 * A customer's issues. A tap on a row opens IssueDetailsActivity. An issue whose visit is still
 * running (is_completed "0") can be edited there and removed from its row.
 */
public class VisitIssueListAdapter extends BaseAdapter {
    /**
     * A single holder field is reassigned on each bind; it refers to the current row only during
     * one getView call.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<VisitIssue> listIssue;

    public VisitIssueListAdapter(Context context, ArrayList<VisitIssue> listIssue) {
        this.context = context;
        this.listIssue = listIssue;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listIssue.size();
    }

    @Override
    public VisitIssue getItem(int position) {
        return listIssue.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_visit_issue_list, parent, false);
            holder = new ViewHolder();
            holder.tvIssueDate = (TextView) view.findViewById(R.id.tvIssueDate);
            holder.tvIssueSubject = (TextView) view.findViewById(R.id.tvIssueSubject);
            holder.tvIssueDetails = (TextView) view.findViewById(R.id.tvIssueDetails);
            holder.tvIssueStatus = (TextView) view.findViewById(R.id.tvIssueStatus);
            holder.tvClosedBy = (TextView) view.findViewById(R.id.tvClosedBy);
            holder.tvClosedDate = (TextView) view.findViewById(R.id.tvClosedDate);
            holder.ivCLear = view.findViewById(R.id.ivCLear);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        final VisitIssue visitIssue = listIssue.get(position);
        // A row is editable only when is_completed equals "0", ignoring case; any other value
        // makes it read-only.
        final boolean editable = visitIssue.getIs_completed().equalsIgnoreCase("0");
        holder.tvIssueDate.setText(visitIssue.getDate());
        holder.tvIssueSubject.setText(visitIssue.getIssue_subject());
        holder.tvIssueDetails.setText(visitIssue.getIssue_details());
        // Status "1" means closed and "0" means open, as on the details screen.
        holder.tvIssueStatus.setText(visitIssue.getIssue_status().equalsIgnoreCase("1") ? R.string.text_close : R.string.text_open);
        holder.tvClosedBy.setText(visitIssue.getIssue_closed_by());
        holder.tvClosedDate.setText(visitIssue.getIssue_closed_date());

        // Visibility is set on every bind because a recycled row may have shown an editable issue
        // before. A GONE icon cannot receive taps.
        holder.ivCLear.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.ivCLear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IssueListActivity) context).removeIssueDialog(visitIssue.getIssue_id());
            }
        });

        // The listener captures this bind's final visitIssue and editable values, so a recycled
        // row opens the issue it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IssueDetailsActivity.class);
                // The issue and the editable flag are sent as extras under the keys "issue" and
                // "editable".
                intent.putExtra("issue", visitIssue);
                intent.putExtra("editable", editable);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView tvIssueDate, tvIssueSubject, tvIssueDetails, tvIssueStatus, tvClosedBy, tvClosedDate;
        View ivCLear;
    }
}
