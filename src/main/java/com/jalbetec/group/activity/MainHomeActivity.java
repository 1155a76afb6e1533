/*
 * Hosts the main screen: a navigation drawer whose entries switch fragments in one container or
 * start other activities, filtered by the employee's rights loaded from the local database.
 * onCreate reads the rights list first, because initDrawer builds the menu from it through the
 * parsing controller. The same list decides whether the location service runs and, on each resume,
 * whether attendance is allowed. Drawer taps pass through RecyclerTouchListener into one click
 * handler that maps a position to an item tag. Visit-status and logout requests go out through
 * HttpAsyncRequester and come back in onTaskCompleted, keyed by service code.
 */
package com.jalbetec.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.fragments.AttendenceFragment;
import com.jalbetec.group.fragments.CustomerFragment;
import com.jalbetec.group.fragments.HomeFragment;
import com.jalbetec.group.fragments.LeavesFragment;
import com.jalbetec.group.fragments.MaterialReturnFragment;
import com.jalbetec.group.fragments.MyHistoryFragment;
import com.jalbetec.group.fragments.PriceListFragment;
import com.jalbetec.group.fragments.SampleFragment;
import com.jalbetec.group.materialreturn.StartMaterialReturnActivity;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.models.DrawerItem;
import com.jalbetec.group.models.EmpRight;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.models.RunningVisit;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MainHomeActivity extends BaseActivity  {
    DrawerLayout drawerLayout;
    /**
     * Reloaded from the database on every resume, so it reflects the latest saved user.
     */
    public Employee emp;
    public ParsingController pController;
    private DrawerAdapter drawerAdapter;
    /**
     * Cached in onResume from empRightList and read through isAttandenceRight; false until the
     * first resume.
     */
    private boolean isAttandeneRight;
    /**
     * Starts empty and stays empty when no user is stored, in which case the rights checks in this
     * class are made against an empty list.
     */
    public ArrayList<EmpRight> empRightList = new ArrayList<>();

    RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recycleView;
    private ArrayList<DrawerItem> listItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Without a stored user the list keeps its empty default; when a user exists the database
        // is queried twice.
        if (new DBAdapter(this).getUser()!=null) {
            empRightList=new DBAdapter(this).getUser().getEmpRightList();
        }
        initToolBar(getString(R.string.text_home));
        pController = ParsingController.getInstance(this);
        // Must follow the pController assignment, since building the drawer items calls it with
        // empRightList.
        initDrawer();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!drawerLayout.isDrawerOpen(Gravity.LEFT)){
                    drawerLayout.openDrawer(Gravity.LEFT);
                }else {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
        });
       // The first fragment uses the same tag that the Home drawer entry later checks with
       // isFragmentShowing.
       relpaceFragment(new HomeFragment(),false,"fragment_home");
        // The location service is started only while the employee holds the trip-detail right;
        // otherwise it is stopped.
        if (pController.isRightContains(Const.RIGHT_TRIP_DETAIL,empRightList)){
            startLocationService();
        }else {
            stopLocationService();
        }
        // The adapter is attached only here, after initDrawer has filled listItems.
        recycleView.setAdapter(drawerAdapter);
    }



    public boolean isAttandenceRight(){
        return isAttandeneRight;
    }


    @Override
    protected void onResume() {
        super.onResume();
        emp = new DBAdapter(MainHomeActivity.this).getUser();
        drawerAdapter.notifyDataSetChanged();
        // Recomputed each resume, though empRightList itself is only read in onCreate.
        isAttandeneRight = pController.isRightContains(Const.RIGHT_ATTENDENCE,empRightList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the pause moment, then saves the timer values held by the drawer adapter.
        PreferenceHelper.getInstance(MainHomeActivity.this).putLastTime(Calendar.getInstance().getTimeInMillis());
        int hour = PreferenceHelper.getInstance(MainHomeActivity.this).getHour();
        int min = PreferenceHelper.getInstance(MainHomeActivity.this).getMinute();
        int sec = PreferenceHelper.getInstance(MainHomeActivity.this).getSecond();
        // A zero from the adapter keeps the stored value: with adapter hours 0 and stored hour 3,
        // hour 3 is written back; with adapter hours 5, hour 5 is written. Hours, minutes and
        // seconds are each chosen on their own, so a zero in any one field never replaces a stored
        // non-zero value.
        int actualHour = drawerAdapter.getCurrentHours()!=0?drawerAdapter.getCurrentHours():hour;
        int actualMin = drawerAdapter.getCurrentMinutes()!=0?drawerAdapter.getCurrentMinutes():min;
        int actualSec = drawerAdapter.getCurrentSeconds()!=0?drawerAdapter.getCurrentSeconds():sec;
        PreferenceHelper.getInstance(MainHomeActivity.this).putHourMinuteSecond(actualHour,actualMin,actualSec);
    }

    private void initDrawer() {
        listItems = new ArrayList<>();
        drawerAdapter = new DrawerAdapter(this,listItems);
        recycleView = (RecyclerView) findViewById(R.id.listViewDrawer);
        mLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(mLayoutManager);
        // Every tap closes the drawer at once and defers the action by 300 ms on a new Handler.
        recycleView.addOnItemTouchListener(new RecyclerTouchListener(MainHomeActivity.this, recycleView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                // Position 0 opens the profile and leaves the highlighted item unchanged.
                if (position==0){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoProfileActivity();
                        }
                    }, 300);

                }else {
                    // The previous highlight is kept so the logout entry can restore it.
                    int tempPostion = DrawerAdapter.selectedItem;
                    DrawerAdapter.selectedItem = position;
                    drawerAdapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // position 0 is the profile header, so items start at 1
                            int actualPosition = position -1;
                            // Tags are compared ignoring case; a tag matching none of these
                            // branches does nothing beyond moving the highlight.
                            if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_home")) {
                              gotoHomeFragment();
                            }
                            else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_sample")) {
                                gotoSampleFragment();
                            }
                         else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_customer")) {
                            // With no stored visit id the server is asked whether a visit is
                            // running; otherwise the visit is resumed from the customer cached in
                            // the database, with its city used as the territory.
                            if (TextUtils.isEmpty(PreferenceHelper.getInstance(MainHomeActivity.this).getVisitId())) {
                                checkVisitStatus();
                            } else {
                                Customer customer = new DBAdapter(MainHomeActivity.this).getCustomer();
                                CustomerTerritory territory = new CustomerTerritory(customer.getCustCity());
                                gotoVisitActivity(customer, territory);
                            }
                        }
                            else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_material")) {
                                gotoMaterialFragment();

                            }
                            else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_add_customer")) {
                                startActivity(new Intent(MainHomeActivity.this,AddCustomerActivity.class));
                            }
                            else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_price_list")) {
                                // Each fragment branch skips the replacement when
                                // isFragmentShowing reports that tag, so a tap on the current item
                                // does not build a new fragment.
                                if (!isFragmentShowing("fragment_price_list")) {
                                    relpaceFragment(new PriceListFragment(),false, "fragment_price_list");
                                }
                            }
                            else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_my_orders")) {
                                if (!isFragmentShowing("fragment_my_orders")) {
                                    relpaceFragment(new MyHistoryFragment(),false, "fragment_my_orders");
                                }
                            }
                            else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_attendence")) {
                                if (!isFragmentShowing("fragment_attendence")) {
                                    relpaceFragment(new AttendenceFragment(),false,"fragment_attendence");
                                }
                            }
                            else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("fragment_leaves")) {
                                if (!isFragmentShowing("fragment_leaves")) {
                                    relpaceFragment(new LeavesFragment(),false,"fragment_leaves");
                                }
                            }
                        else if (listItems.get(actualPosition).getTag().equalsIgnoreCase("tag_logout")) {
                                // Logout opens a dialog rather than a screen, so the highlight
                                // returns to the previous item before the dialog shows.
                                DrawerAdapter.selectedItem = tempPostion;
                                drawerAdapter.notifyDataSetChanged();
                                showLogoutDialog();
                            }
                        }
                    }, 300);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The toggle uses the toolbar set up by initToolBar in onCreate; syncState aligns its icon
        // with the drawer's current open or closed state.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Runs last, so the adapter created above already holds listItems when it is notified.
        getDrawerItems();
    }

    private void getDrawerItems()  {
        // The icon, pressed-icon, tag and right arrays are parallel, nine entries each, and index
        // i in every one of them describes the same drawer entry; they go to parseMenuIcons
        // together with the drawer_item titles, so reordering one array alone mismatches icons,
        // tags and rights.
        int icons[] = {R.drawable.icon_home,R.drawable.icon_price_list,
                R.drawable.icon_retailer,R.drawable.icon_my_orders,
                R.drawable.icon_price_list,R.drawable.icon_my_orders,
                R.drawable.icon_attendance,
                R.drawable.icon_leave,
               R.drawable.icon_logout};

        int iconsPressed[] = {R.drawable.icon_home_pressed,R.drawable.icon_price_list_pressed,R.drawable.icon_retailer_pressed,R.drawable.icon_my_orders_pressed
                ,R.drawable.icon_price_list_pressed,R.drawable.icon_my_orders_pressed,R.drawable.icon_attendance_pressed,R.drawable.icon_leave_pressed,R.drawable.icon_logout_pressed};

        String tags[] = {"fragment_home","fragment_sample","fragment_customer","fragment_material","fragment_price_list","fragment_my_orders","fragment_attendence","fragment_leaves","tag_logout"};

        // Entries with -1 carry no right constant; the others name the right constant tied to that
        // entry.
        int allRights[] ={-1,Const.RIGHT_CUSTOMER_VISIT,Const.RIGHT_CUSTOMER_VISIT,-1,Const.RIGHT_PRICE_LIST,-1,Const.RIGHT_ATTENDENCE,Const.RIGHT_LEAVES,-1};


        String[] drawerTitles = getResources().getStringArray(R.array.drawer_item);
        pController.parseMenuIcons(drawerTitles,icons,iconsPressed,tags,allRights,listItems,empRightList);
        drawerAdapter.notifyDataSetChanged();

    }


    public void gotoProfileActivity() {
        startActivity(new Intent(MainHomeActivity.this, ProfileActivity.class));
    }

    /**
     * Does nothing when offline.
     */
    private void checkVisitStatus() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<String, String>();
        // The URL travels inside the params map with the employee code and device IMEI; the reply
        // is handled in onTaskCompleted under VISIT_STATUS_CHECK.
        params.put("url", Const.SERVICE_URL.VISIT_STATUS_CHECK);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.VISIT_STATUS_CHECK, this);

    }

    @Override
    public void onTaskCompleted(String response, int action) {
        // Action codes other than these two are ignored.
        switch (action) {
            case Const.SERVICE_CODE.LOGOUT:
                // The local logout runs on any reply to the logout request, whatever its content.
                Utils.removeCustomeProgressDialog();
                logoutAndClear();
                break;
            case Const.SERVICE_CODE.VISIT_STATUS_CHECK:
                Utils.removeCustomeProgressDialog();
                // A running visit has its id stored, so later taps on the customer entry take the
                // stored-id branch; its customer is cached and the visit screen opens. No visit,
                // or a failed reply, shows the customer list instead.
                if (ParsingController.getInstance(this).isSucessWithoutMessage(response)) {
                    RunningVisit runningVisit = ParsingController.getInstance(this).parseCheckVisitStatus(response);
                    if (runningVisit != null) {
                        PreferenceHelper.getInstance(MainHomeActivity.this).putVisitId(runningVisit.getVisiId());
                        CustomerTerritory territory = new CustomerTerritory(runningVisit.getCustomer().getCustTerritory());
                        new DBAdapter(MainHomeActivity.this).createCustomer(runningVisit.getCustomer());
                        gotoVisitActivity(runningVisit.getCustomer(), territory);
                    } else {
                        gotoCustomerFragment();
                    }

                } else {
                    gotoCustomerFragment();
                }
                break;
        }
    }

    private void gotoCustomerFragment() {
        if(!isFragmentShowing("fragment_customer")) {
            relpaceFragment(new CustomerFragment(),false,"fragment_customer");
        }
    }

    private void gotoMaterialFragment() {
        // When the database holds a material-return customer, StartMaterialReturnActivity is
        // opened with new_action set to "old" instead of the fragment.
        if(new DBAdapter(this).getMaterialCust()==null) {
            if (!isFragmentShowing("fragment_material")) {
                relpaceFragment(new MaterialReturnFragment(),false, "fragment_material");
            }
        }else {
            Intent intent = new Intent(MainHomeActivity.this, StartMaterialReturnActivity.class);
            intent.putExtra("new_action", "old");
            startActivity(intent);
        }

    }

    public void gotoHomeFragment(){
        if(!isFragmentShowing("fragment_home")) {
            relpaceFragment(new HomeFragment(),false,"fragment_home");
       }
    }

    public void gotoSampleFragment() {
        if (!isFragmentShowing("fragment_sample")) {
            relpaceFragment(new SampleFragment(),false,"fragment_sample");
        }
    }

    public void gotoVisitActivity(Customer customer, CustomerTerritory customerTerritory) {
        // Nothing happens if either argument is null. REQUEST_CODE_VISIT is handled in
        // onActivityResult.
        if (customer!=null && customerTerritory!=null) {
            Intent intent = new Intent(this, CustomerVisitActivity.class);
            intent.putExtra("customer", customer);
            intent.putExtra("customer_root", customerTerritory);
            startActivityForResult(intent, Const.REQUEST_CODE_VISIT);
        }
    }

    public void showLogoutDialog() {
        new InformationDialog(this, R.string.msg_logout, R.string.dialog_yes, R.string.dialog_no) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                dialog.dismiss();
                // The logout request goes out only after the user confirms and only when online;
                // its reply reaches logoutAndClear through onTaskCompleted.
                logout();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        }.show();
    }

    private void logout() {
        if (!isInternetAvailable()) {
            return;
        }

        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.LOGOUT);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_regid", PreferenceHelper.getInstance(this).getGcmToken());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        // Unlike the visit-status request, this one also sends the push token under emp_regid.
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.LOGOUT, this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; only with the drawer closed does it ask before
        // leaving.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            new InformationDialog(this, R.string.msg_exit_app, R.string.dialog_yes, R.string.dialog_no) {
                @Override
                public void onPositiveClicked(DialogInterface dialog) {
                    dialog.dismiss();
                    // The qualified super call reaches the activity's default back handling from
                    // inside the anonymous dialog class.
                    MainHomeActivity.super.onBackPressed();
                }

                @Override
                public void onNegativeClicked(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.REQUEST_CODE_VISIT) {
            // Only a RESULT_OK visit result switches to the customer list; any other result leaves
            // the current fragment.
            if (resultCode == RESULT_OK) {
               gotoCustomerFragment();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the drawer adapter position for a tag: the last matching list index plus one, to
     * skip the profile header. With "fragment_customer" at index 2 the result is 3; with no match,
     * or a null list, -1 becomes 0, the header position.
     */
    public int getItemPositionInDrawer(String id) {
        int position=-1;
        if (listItems!=null) {
            for (int i = 0; i <listItems.size(); i++) {
                if (listItems.get(i).getTag().equalsIgnoreCase(id)){
                  position = i;
                }
            }
        }
        position+=1;
        return position;
    }



    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }

    /**
     * Turns raw touches on the drawer list into item clicks by passing intercepted events to a
     * GestureDetector.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private MainHomeActivity.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final MainHomeActivity.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the up event that ends a tap, which
                    // is when onInterceptTouchEvent fires the click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is reported through the same onClick callback as a tap, using
                    // the child under the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onClick(child, recyclerView.getChildLayoutPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed only when a child lies under the touch and a listener exists;
            // when it reports a tap the click fires and true consumes the event, so the list does
            // not handle it as well.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
                return true;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
