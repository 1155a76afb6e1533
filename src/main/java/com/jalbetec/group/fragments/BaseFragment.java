package com.jalbetec.group.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.OnTaskCompleteListener;
import com.jalbetec.group.utils.Utils;

/**
 * base fragment containing common properties and methods
 */
abstract public class BaseFragment extends Fragment implements View.OnClickListener, OnTaskCompleteListener {

    protected MainHomeActivity activity;
    ParsingController pController;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainHomeActivity or this cast throws. Subclasses must call
        // super.onCreate before using activity or pController.
        activity = (MainHomeActivity) getActivity();
        pController = ParsingController.getInstance(activity);
        setHasOptionsMenu(false);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A fragment on its way out takes its progress dialog along, since the reply that would remove
     * it is dropped once the fragment is no longer visible. This runs before the next fragment
     * comes up and shows a dialog of its own.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isRemoving())
            Utils.removeCustomeProgressDialog();
    }


    /**
     * Does nothing by default; subclasses override it to handle their own clicks.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Does nothing by default; subclasses pick out their own request codes.
     */
    @Override
    public void onTaskCompleted(String response, int reqCode) {

    }
}
