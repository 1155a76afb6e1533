/*
 * Turns JSON response strings from the server into model objects and lists, through one shared
 * instance that keeps the Context it was first created with. The isSucess family reads the
 * envelope's success flag and can show its message as a toast. On failure it passes an is_logout
 * flag to the one registered OnLoggedOutCallback, and parseLogin runs that check before reading
 * any field. Most parse methods fill a list the caller passes in: several clear it first, the rest
 * append. Each catches JSONException for the whole method, so a missing required key stops parsing
 * there and leaves the objects already added in place. Login and report options also write values
 * to PreferenceHelper as a side effect.
 */
package com.jalbetec.group.parse;

import android.content.Context;
import android.text.TextUtils;

import com.jalbetec.group.models.Attendence;
import com.jalbetec.group.models.AttendenceDay;
import com.jalbetec.group.models.AttendenceDetail;
import com.jalbetec.group.models.Category;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.CustomerOrder;
import com.jalbetec.group.models.CustomerOrderMain;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.models.CustomerType;
import com.jalbetec.group.models.CustomerVisit;
import com.jalbetec.group.models.CustomerVisitMain;
import com.jalbetec.group.models.Distributor;
import com.jalbetec.group.models.DistributorBean;
import com.jalbetec.group.models.DistrictBean;
import com.jalbetec.group.models.DrawerItem;
import com.jalbetec.group.models.EmpOrder;
import com.jalbetec.group.models.EmpOrderMain;
import com.jalbetec.group.models.EmpRight;
import com.jalbetec.group.models.EmpVisit;
import com.jalbetec.group.models.EmpVisitMain;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.models.Graph;
import com.jalbetec.group.models.IssueType;
import com.jalbetec.group.models.ItemProduct;
import com.jalbetec.group.models.Leave;
import com.jalbetec.group.models.LeaveMain;
import com.jalbetec.group.models.MaterialItemSelectBean;
import com.jalbetec.group.models.NotiBean;
import com.jalbetec.group.models.OrderDetail;
import com.jalbetec.group.models.OrderGraph;
import com.jalbetec.group.models.ProductClass;
import com.jalbetec.group.models.ProductGroupBean;
import com.jalbetec.group.models.ReasonBean;
import com.jalbetec.group.models.RunningVisit;
import com.jalbetec.group.models.SampleBean;
import com.jalbetec.group.models.SegmentBean;
import com.jalbetec.group.models.StateBean;
import com.jalbetec.group.models.Summary;
import com.jalbetec.group.models.VisitGraph;
import com.jalbetec.group.models.VisitIssue;
import com.jalbetec.group.utils.AppLog;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no parsed data between calls. The only state carried across calls is the Context and the
 * logout callback, and every caller shares both through the single instance.
 */
public class ParsingController {

    /**
     * Created lazily by getInstance and never replaced, so this static field keeps a reference to
     * the first Context for as long as the class stays loaded.
     */
    private static ParsingController pController;
    public static int temp;
    /**
     * JSON keys of the status envelope, read by the isSucess variants and by getSucessMsg.
     */
    private final String SUCCESS = "success", MESSAGE = "message";
    /**
     * Used only to show toasts and to reach PreferenceHelper. It is whatever Context was passed on
     * the very first getInstance call.
     */
    private Context context;
    /**
     * Holds at most one listener. checkForLogout calls it when a failed response carries is_logout
     * set to true.
     */
    private OnLoggedOutCallback onLoggedOutCallback;

    /**
     * Private, so instances come only from getInstance.
     */
    private ParsingController(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's Context is stored. Later calls ignore their argument and return the
     * existing instance, so toasts and preference writes keep using that first Context.
     */
    public static ParsingController getInstance(Context context) {
        if (pController == null)
            pController = new ParsingController(context);

        return pController;
    }

    /**
     * Replaces any earlier listener, because only one is held. Passing null turns logout
     * notification off, since checkForLogout skips a null callback.
     */
    public void registerLoggedOutCallback(OnLoggedOutCallback onLoggedOutCallback) {
        this.onLoggedOutCallback = onLoggedOutCallback;
    }


    /**
     * Returns null when isSucess rejects the response, which may already have shown a toast or
     * fired the logout callback. It also returns null when any required key is missing.
     * location_interval, every emp_details field and the three emp_attendance numbers are
     * required; emp_rights may be absent or empty.
     */
    public Employee parseLogin(String response) {
        if (isSucess(response)) {
            try {
                Employee employee = new Employee();
                // The string is parsed a second time here because isSucess does not hand back its
                // JSONObject.
                JSONObject mainObject = new JSONObject(response);
                employee.setLocationInterval(mainObject.getInt("location_interval"));
                JSONObject dataObject = mainObject.getJSONObject("emp_details");
                employee.setEmpId(dataObject.getInt("emp_id"));
                employee.setEmpName(dataObject.getString("emp_name"));
                employee.setEmpCode(dataObject.getString("emp_code"));
                employee.setEmpSupCode(dataObject.getString("emp_sup_code"));
                employee.setEmpEmail(dataObject.getString("emp_email"));
                employee.setEmpIsEnable(dataObject.getString("emp_is_enable"));
                employee.setEmpLoginType(dataObject.getString("emp_login_type"));
                employee.setEmpCity(dataObject.getString("emp_city"));
                employee.setEmpPhoto(dataObject.getString("emp_photo"));

                // optJSONArray yields null when emp_rights is missing or is not an array, and then
                // no rights are added to the employee.
                JSONArray jarr = mainObject.optJSONArray("emp_rights");
                if (jarr != null && jarr.length() > 0) {
                    for (int i = 0; i < jarr.length(); i++) {
                        EmpRight empRight = new EmpRight();
                        JSONObject jObj = jarr.getJSONObject(i);
                        empRight.setRightId(jObj.getInt("rights_id"));
                        empRight.setRightName(jObj.getString("rights_name"));
                        // Appends to the list the Employee exposes, so that getter must return a
                        // non-null list. A NullPointerException here is not a JSONException and
                        // would not be caught.
                        employee.getEmpRightList().add(empRight);
                    }
                }

                // Reuses dataObject for the attendance block. If emp_attendance is missing, the
                // method returns null, and the Employee already filled with details and rights is
                // dropped.
                dataObject = mainObject.getJSONObject("emp_attendance");
                // Saved before returning, so the stored hour, minute and second are already in
                // preferences when the caller receives the Employee.
                PreferenceHelper.getInstance(context).putHourMinuteSecond(dataObject.getInt("hour"),
                        dataObject.getInt("minute"), dataObject.getInt("second"));

                // Resets the stored last time to 0 on every login that parses fully.
                PreferenceHelper.getInstance(context).putLastTime(0L);

                return employee;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * Success is decided from the boolean success key alone. An empty response, a missing or
     * unreadable success value, or text that is not JSON all give false. A false flag shows the
     * message as a toast and may trigger logout. A parse failure instead dismisses the custom
     * progress dialog, since no message can be read.
     */
    public boolean isSucess(String response) {
        if (Utils.isEmpty(response))
            return false;

        try {
            JSONObject jso = new JSONObject(response);

            // getBoolean throws when success is absent. The exception lands in the catch, so the
            // result is false with no toast and no logout check.
            if (jso.getBoolean(SUCCESS)) {
                return true;
            } else {
                // optString yields an empty string when message is absent, and then no toast is
                // shown.
                String msg = jso.optString(MESSAGE);
                if (!TextUtils.isEmpty(msg))
                    Utils.showToast(context, msg);

                // optBoolean defaults to false, so a failure without is_logout leaves the session
                // alone.
                boolean isLogout = jso.optBoolean("is_logout");
                checkForLogout(isLogout);
            }
        } catch (JSONException je) {
            je.printStackTrace();
            // Dismissing the dialog here keeps a spinner from staying on screen when the reply
            // could not be read at all.
            Utils.removeCustomeProgressDialog();
        }

        return false;
    }

    /**
     * Reads only is_logout and ignores success. It never shows a toast or calls the logout
     * callback. Empty or non-JSON input gives false.
     */
    public boolean isLogout(String response) {
        if (Utils.isEmpty(response))
            return false;

        try {
            JSONObject jso = new JSONObject(response);

            return jso.optBoolean("is_logout");
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return false;
    }

    /**
     * Same outcome as isSucess but silent. It logs the raw response, shows no message on failure,
     * and still passes is_logout to the callback.
     */
    public boolean isSucessWithoutMessage(String response) {
        if (Utils.isEmpty(response))
            return false;

        AppLog.log("SalesTrack", "Response " + response);

        try {
            JSONObject jso = new JSONObject(response);

            if (jso.getBoolean(SUCCESS)) {
                return true;
            } else {
                boolean isLogout = jso.optBoolean("is_logout");
                checkForLogout(isLogout);
            }
        } catch (JSONException je) {
            je.printStackTrace();
            Utils.removeCustomeProgressDialog();
        }

        return false;
    }

    /**
     * Shows the message on both success and failure, while isSucess shows it only on failure. The
     * outer catch also swallows runtime exceptions from logging or the toast, so such a failure
     * returns false instead of throwing. A toast that throws after success was read also ends in
     * false.
     */
    public boolean isSucessWithShowMsg(String response) {
        try {
            if (Utils.isEmpty(response))
                return false;

            AppLog.log("SalesTrack", "Response " + response);

            try {
                JSONObject jso = new JSONObject(response);

                if (jso.getBoolean(SUCCESS)) {
                    String msg = jso.optString(MESSAGE);
                    if (!TextUtils.isEmpty(msg))
                        Utils.showToast(context, msg);

                    return true;
                } else {
                    String msg = jso.optString(MESSAGE);
                    if (!TextUtils.isEmpty(msg))
                        Utils.showToast(context, msg);

                    boolean isLogout = jso.optBoolean("is_logout");
                    checkForLogout(isLogout);
                }
            } catch (JSONException je) {
                je.printStackTrace();
                Utils.removeCustomeProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Called only from the failed branches of the status checks. A response marked success never
     * triggers logout, even if it carries is_logout set to true.
     */
    private void checkForLogout(boolean isLogout) {
        if (isLogout) {
            if (onLoggedOutCallback != null) {
                onLoggedOutCallback.onLoggedOut();
            }
        }
    }

    /**
     * Returns the server's message when it is present and non-empty, otherwise the fixed fallback
     * text. The fallback also covers empty and non-JSON input. The success flag is not consulted,
     * so failure messages come back the same way.
     */
    public String getSucessMsg(String response) {
        String msg = "Not responding!";
        if (Utils.isEmpty(response))
            return msg;

        AppLog.log("SalesTrack", "Response " + response);

        try {
            JSONObject jso = new JSONObject(response);

            String message = jso.optString(MESSAGE);
            if (!TextUtils.isEmpty(message))
                msg = message;
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return msg;
    }

    /**
     * Reads emp_photo from the top level of the object. Returns null when the key is missing or
     * the text is not JSON. Unlike parseLogin, it does not check success first.
     */
    public String parseProfile(String response) {
        String profMg = null;

        try {
            JSONObject jso = new JSONObject(response);
            profMg = jso.getString("emp_photo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return profMg;
    }

    /**
     * The five arrays are parallel: index i of each describes one menu entry. An entry is kept
     * only when isRightContains accepts rightIds[i]. Index 1 of the caller's arrays may be edited
     * in place, so that change is still there on later calls. Items go into the given list, or
     * into a new one when it is null, and that list is returned.
     */
    public ArrayList<DrawerItem> parseMenuIcons(String[] menuIcons, int[] iconRes, int[] associateIcons,
                                                String[] menuTag, int[] rightIds, ArrayList<DrawerItem> items,
                                                ArrayList<EmpRight> empRightList) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // Without the customer visit right but with the add-customer right, the second menu entry
        // becomes "Add Customer"
        if (!isRightContains(Const.RIGHT_CUSTOMER_VISIT, empRightList) &&
                isRightContains(Const.RIGHT_ADD_NEW_CUSTOMER, empRightList)) {
            // The swap runs only when menuIcons is non-null. menuTag and rightIds must then also
            // have an index 1.
            if (menuIcons != null) {
                menuIcons[1] = "Add Customer";
                menuTag[1] = "fragment_add_customer";
                rightIds[1] = Const.RIGHT_ADD_NEW_CUSTOMER;
            }
        }

        // Example: with rightIds {-1, 5, 9} and an employee holding only right 9, entries 0 and 2
        // are kept. -1 matches any non-empty right list, and 5 is not held.
        for (int i = 0; i < menuIcons.length; i++) {
            if (isRightContains(rightIds[i], empRightList))
                items.add(new DrawerItem(menuIcons[i], iconRes[i], associateIcons[i], menuTag[i]));
        }

        return items;
    }

    /**
     * Linear scan that stops at the first match. A rightId of -1 counts as present, but only when
     * the list has at least one entry. An empty list returns false for every id, including -1. A
     * null list throws.
     */
    public boolean isRightContains(int rightId, ArrayList<EmpRight> empRightList) {
        boolean isContain = false;

        for (int i = 0; i < empRightList.size(); i++) {
            if (empRightList.get(i).getRightId() == rightId || rightId == -1) {
                isContain = true;
                break;
            }
        }

        return isContain;
    }

    /**
     * Appends one CustomerType per customer_type entry without clearing the list. Both fields are
     * required, so a missing one stops the loop with the earlier types already added.
     */
    public void parseCustomerTypeItems(String response, ArrayList<CustomerType> customerTypes) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("customer_type");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                CustomerType customerType = new CustomerType(jobj.getString("cust_type"),
                        jobj.getString("cust_type_id"));
                customerTypes.add(customerType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same append-only pattern over product_class_list. Here the constructor takes the id first
     * and the name second, the reverse order of parseCustomerTypeItems.
     */
    public void parseProductClass(String response, ArrayList<ProductClass> productClass) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("product_class_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                ProductClass pc = new ProductClass(jobj.getString("prod_class_id"),
                        jobj.getString("prod_class"));
                productClass.add(pc);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * area_name supplies both the constructor value and the city. area_id is read with getInt, so
     * an id that is not numeric ends the loop, with earlier territories kept.
     */
    public void parseCustomerTerritoryItems(String response, ArrayList<CustomerTerritory> customerTerritories) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("territory_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                CustomerTerritory customerTerritory = new CustomerTerritory(jobj.getString("area_name"));
                customerTerritory.setCustCity(jobj.getString("area_name"));
                customerTerritory.setTerritoryId(jobj.getInt("area_id"));
                customerTerritories.add(customerTerritory);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without clearing. cust_code, cust_id, cust_name, cust_fname and cust_lname are
     * required. The other fields default to an empty string, or 0 for cust_lat and cust_lng, when
     * absent.
     */
    public void parseCustomerList(String response, ArrayList<Customer> customerList) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("customer_list");

            // Each customer is added only after all its required keys are read, so a partial
            // record never reaches the list.
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                Customer customer = new Customer();

                customer.setCustCode(jobj.getString("cust_code"));
                customer.setCustId(jobj.getString("cust_id"));
                customer.setCustMobile(jobj.optString("cust_mobile"));
                customer.setCustName(jobj.getString("cust_name"));
                customer.setCustPhone(jobj.optString("cust_phone"));
                customer.setCustEmail(jobj.optString("cust_email"));
                // optDouble with a fallback of 0 gives 0 for a missing or non-numeric coordinate,
                // so a missing coordinate cannot be told apart from a real 0.
                customer.setCust_lat(jobj.optDouble("cust_lat", 0));
                customer.setCust_lng(jobj.optDouble("cust_lng", 0));
                customer.setCust_lat_add(jobj.optString("cust_loc_addr"));
                customer.setCustTypeId(jobj.optString("cust_type_id"));
                customer.setCustAddress(jobj.optString("cust_address"));
                customer.setCustArea(jobj.optString("area_name"));
                customer.setCustState(jobj.optString("state"));
                customer.setCustZone(jobj.optString("zone"));
                // The person name joins first and last with one space. An empty last name
                // therefore leaves a trailing space. Either key missing ends the loop.
                String perName = jobj.getString("cust_fname") + " " + jobj.getString("cust_lname");
                customer.setCustPerson(perName);
                // The territory is stored as the area_id text read with optString, so it is an
                // empty string when absent.
                customer.setCustTerritory(jobj.optString("area_id"));

                customerList.add(customer);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one Category per group_list entry, built from item_group and division_code. Both are
     * required.
     */
    public void parseGroup(String response, ArrayList<Category> categoryList) {
        try {

            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("group_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                Category category = new Category(jobj.getString("item_group"), jobj.getString("division_code"));
                categoryList.add(category);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like parseGroup but over category_list, pairing item_category with category_id.
     */
    public void parseCategory(String response, ArrayList<Category> categoryList) {
        try {

            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("category_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                Category category = new Category(jobj.getString("item_category"), jobj.getString("category_id"));
                categoryList.add(category);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one ReasonBean per reason_list entry. Both reason and reason_id are required.
     */
    public void parsReason(String response, ArrayList<ReasonBean> reasonList) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("reason_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                ReasonBean reasonBean = new ReasonBean();
                reasonBean.setReason(jobj.getString("reason"));
                reasonBean.setReason_id(jobj.getString("reason_id"));
                reasonList.add(reasonBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the list from report_option_list, then stores report_max_days in preferences. That
     * store runs only when every option parsed. optInt writes 0 when the key is absent, replacing
     * any earlier stored value.
     */
    public void parseOption(String response, ArrayList<Category> categoryList) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("report_option_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                Category category = new Category(jobj.getString("report_option"), jobj.getString("report_opt_id"));
                categoryList.add(category);
            }

            PreferenceHelper.getInstance(context).putMaxDays(jso.optInt("report_max_days"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the one-argument Category constructor, so sub-categories carry only their name.
     */
    public void parseSubCategory(String response, ArrayList<Category> categoryList) {
        try {

            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("sub_category_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                Category category = new Category(jobj.getString("item_sub_category"));
                categoryList.add(category);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field uses optString. Entries with missing keys are still added with empty strings,
     * and only an entry that is not an object ends the loop.
     */
    public void parseProductMAterialItems(String response, ArrayList<MaterialItemSelectBean> products) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("item_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                MaterialItemSelectBean product = new MaterialItemSelectBean();
                product.setItem_code(jobj.optString("item_code"));
                product.setItem_name(jobj.optString("item_name"));
                product.setItem_unit(jobj.optString("item_unit"));
                products.add(product);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same item_list key as parseProductMAterialItems, but into ItemProduct with many
     * more fields, all optional.
     */
    public void parseProductItems(String response, ArrayList<ItemProduct> products) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("item_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                ItemProduct product = new ItemProduct();
                product.setItemId(jobj.optString("item_id"));
                product.setItemCode(jobj.optString("item_code"));
                product.setItemGroup(jobj.optString("item_group"));
                product.setItemLine(jobj.optString("item_line"));
                product.setItemMrp(jobj.optString("item_mrp"));

                // optString returns an empty string for a missing item_mrp, so an absent or blank
                // MRP becomes the text 0 instead of staying empty.
                if (TextUtils.isEmpty(product.getItemMrp())) {
                    product.setItemMrp("0");
                }

                product.setItemName(jobj.optString("item_name"));
                product.setItemStatus(jobj.optString("item_status"));
                product.setItemType(jobj.optString("item_type"));
                product.setItemUnit(jobj.optString("item_unit"));
                product.setItemWheel(jobj.optString("item_wheel"));
                product.setItem_vehicles(jobj.optString("item_vehicles"));
                product.setItem_devision(jobj.optString("item_devision"));
                product.setCategory_id(jobj.optString("category_id"));
                product.setControl_code(jobj.optString("control_code"));
                product.setItem_category(jobj.optString("item_category"));
                product.setDivision(jobj.optString("division"));
                product.setVehicle_brand(jobj.optString("vehicle_brand"));
                product.setSegment(jobj.optString("segment"));

                products.add(product);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * bp_id is read with getInt and must be numeric. bp_name and bp_code are required strings.
     */
    public void parseDistributors(String response, ArrayList<Distributor> distributors) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("bp_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                Distributor distributor = new Distributor();
                distributor.setBpId(jobj.getInt("bp_id"));
                distributor.setBpName(jobj.getString("bp_name"));
                distributor.setBpCode(jobj.getString("bp_code"));
                distributors.add(distributor);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field is required through getString, so a distributor missing any of its seventeen
     * keys ends the loop. The list passed in is appended to without clearing and then returned.
     */
    public ArrayList<DistributorBean> parseDistributorList(String response, ArrayList<DistributorBean> distributorBeans) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("bp_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                DistributorBean distributor = new DistributorBean();
                distributor.setBp_name(jobj.getString("bp_name"));
                distributor.setBp_code(jobj.getString("bp_code"));
                distributor.setArea_id(jobj.getString("area_id"));
                distributor.setArea_name(jobj.getString("area_name"));
                distributor.setState_id(jobj.getString("state_id"));
                distributor.setState(jobj.getString("state"));
                distributor.setZone_id(jobj.getString("zone_id"));
                distributor.setZone(jobj.getString("zone"));
                distributor.setBp_add1(jobj.getString("bp_add1"));
                distributor.setBp_add2(jobj.getString("bp_add2"));
                distributor.setBp_add3(jobj.getString("bp_add3"));
                distributor.setBp_add4(jobj.getString("bp_add4"));
                distributor.setBp_phone(jobj.getString("bp_phone"));
                distributor.setBp_pincode(jobj.getString("bp_pincode"));
                distributor.setBp_email(jobj.getString("bp_email"));
                distributor.setBp_mobile(jobj.getString("bp_mobile"));
                distributor.setBp_c_person(jobj.getString("bp_c_person"));

                distributorBeans.add(distributor);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return distributorBeans;
    }

    /**
     * Reads visit_id and visit_start_time from the top level. The object is created before the
     * reads, so a missing key still returns a RunningVisit holding only the fields read so far.
     * Text that is not JSON returns null.
     */
    public RunningVisit parseRunningVisit(String response) {
        RunningVisit visit = null;
        try {
            JSONObject jobj = new JSONObject(response);
            visit = new RunningVisit();
            visit.setVisiId(jobj.getString("visit_id"));
            visit.setVisitStartTime(jobj.getString("visit_start_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return visit;
    }

    /**
     * Reads a visit object and, only when is_completed is 0, a customer object. Any other
     * is_completed value returns the visit without customer data. Any missing required key returns
     * null, whereas parseRunningVisit returns a partly filled visit in that case.
     */
    public RunningVisit parseCheckVisitStatus(String response) {
        try {
            JSONObject jso = new JSONObject(response);
            RunningVisit visit = new RunningVisit();
            JSONObject jobj = jso.getJSONObject("visit");
            visit.setVisiId(jobj.getString("visit_id"));
            visit.setVisitStartTime(jobj.getString("visit_start_time"));
            visit.setVisitEndTime(jobj.getString("visit_end_time"));
            visit.setVisitDiscussion(jobj.getString("visit_discussion"));
            visit.setIsCompleted(jobj.getInt("is_completed"));

            // An open visit needs its customer restored. The customer fields use the same required
            // and optional split as parseCustomerList.
            if (visit.getIsCompleted() == 0) {
                jobj = jso.getJSONObject("customer");
                // Fills the Customer the visit already holds instead of creating one, so
                // getCustomer must return a non-null object.
                Customer customer = visit.getCustomer();
                customer.setCustCode(jobj.getString("cust_code"));
                customer.setCustId(jobj.getString("cust_id"));
                customer.setCustMobile(jobj.optString("cust_mobile"));
                customer.setCustName(jobj.getString("cust_name"));
                customer.setCustPhone(jobj.optString("cust_phone"));
                customer.setCustEmail(jobj.optString("cust_email"));
                customer.setCust_lat(jobj.optDouble("cust_lat", 0));
                customer.setCust_lng(jobj.optDouble("cust_lng", 0));
                customer.setCust_lat_add(jobj.optString("cust_loc_addr"));
                customer.setCustTypeId(jobj.optString("cust_type_id"));
                customer.setCustAddress(jobj.optString("cust_address"));
                customer.setCustArea(jobj.optString("area_name"));
                customer.setCustState(jobj.optString("state"));
                customer.setCustZone(jobj.optString("zone"));
                String perName = jobj.getString("cust_fname") + " " + jobj.getString("cust_lname");
                customer.setCustPerson(perName);
                customer.setCustTerritory(jobj.optString("area_id"));
            }

            return visit;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends one Leave per leave_type entry, setting only the type name and id.
     */
    public void parseLeavesType(String response, ArrayList<Leave> leaves) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("leave_type");

            for (int i = 0; i < jArr.length(); i++) {
                Leave leave = new Leave();
                JSONObject jobj = jArr.getJSONObject(i);
                leave.setLeaveType(jobj.getString("leave_type"));
                leave.setLeaveTypeId(jobj.getString("leave_type_id"));

                leaves.add(leave);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the total count first, then appends to the LeaveMain's own list. Repeated calls
     * therefore accumulate entries, while total_data holds the last value read. If total_data is
     * missing, no leaves are read.
     */
    public void parseLeaves(String response, LeaveMain leaveMain) {
        try {

            ArrayList<Leave> leaves = leaveMain.getLeaveList();

            JSONObject jso = new JSONObject(response);
            leaveMain.setTotalData(jso.getInt("total_data"));
            JSONArray jArr = jso.getJSONArray("leave_list");

            for (int i = 0; i < jArr.length(); i++) {
                Leave leave = new Leave();
                JSONObject jobj = jArr.getJSONObject(i);
                leave.setLeaveType(jobj.getString("leave_type"));
                leave.setLeaveTypeId(jobj.getString("leave_type_id"));
                leave.setLeaveId(jobj.getString("leave_id"));
                leave.setLeaveDate(jobj.getString("leave_date"));
                // leave_session and is_approved are read as integers and the other fields as
                // required strings, so a non-numeric session ends the loop.
                leave.setLeaveSession(jobj.getInt("leave_session"));
                leave.setLeaveReason(jobj.getString("leave_reason"));
                leave.setRequestDateTime(jobj.getString("request_datetime"));
                leave.setApprovedDateTime(jobj.getString("approved_datetime"));
                leave.setIsApproved(jobj.getInt("is_approved"));

                leaves.add(leave);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as parseLeaves over visit_list. is_completed is kept as text here, whereas
     * parseCheckVisitStatus reads it as an int.
     */
    public void parseEmpVisit(String response, EmpVisitMain empVisitMain) {
        try {
            ArrayList<EmpVisit> empVisits = empVisitMain.getListVisit();

            JSONObject jso = new JSONObject(response);
            empVisitMain.setTotalData(jso.getInt("total_data"));
            JSONArray jArr = jso.getJSONArray("visit_list");

            for (int i = 0; i < jArr.length(); i++) {
                EmpVisit visit = new EmpVisit();
                JSONObject jobj = jArr.getJSONObject(i);
                visit.setCustAddress(jobj.getString("cust_address"));
                visit.setCustCode(jobj.getString("cust_code"));
                visit.setEmpCode(jobj.getString("emp_code"));
                visit.setCustEmail(jobj.getString("cust_email"));
                visit.setCustMobile(jobj.getString("cust_mobile"));
                visit.setCustName(jobj.getString("cust_name"));
                visit.setIsCompleted(jobj.getString("is_completed"));
                visit.setVisitDiscussion(jobj.getString("visit_discussion"));
                visit.setVisitEndTime(jobj.getString("visit_end_time"));
                visit.setVisitStartTime(jobj.getString("visit_start_time"));
                visit.setVisitId(jobj.getString("visit_id"));

                empVisits.add(visit);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads total_data before fetching the list, with the same accumulation as the other
     * count-plus-list parsers. All seventeen order fields are required, and totals and amounts
     * stay as strings.
     */
    public void parseEmpOrder(String response, EmpOrderMain empOrderMain) {
        try {
            JSONObject jso = new JSONObject(response);
            empOrderMain.setTotalData(jso.getInt("total_data"));
            ArrayList<EmpOrder> empOrders = empOrderMain.getListOrder();

            JSONArray jArr = jso.getJSONArray("order_list");

            for (int i = 0; i < jArr.length(); i++) {
                EmpOrder empOrder = new EmpOrder();
                JSONObject jobj = jArr.getJSONObject(i);
                empOrder.setCustAddress(jobj.getString("cust_address"));
                empOrder.setCustCode(jobj.getString("cust_code"));
                empOrder.setCustEmail(jobj.getString("cust_email"));
                empOrder.setCustMobile(jobj.getString("cust_mobile"));
                empOrder.setCustName(jobj.getString("cust_name"));
                empOrder.setBpCode(jobj.getString("bp_code"));
                empOrder.setBpEmail(jobj.getString("bp_email"));
                empOrder.setBpMobile(jobj.getString("bp_mobile"));
                empOrder.setBpName(jobj.getString("bp_name"));
                empOrder.setCompletedDateTime(jobj.getString("completed_datetime"));
                empOrder.setOrderDatetime(jobj.getString("order_datetime"));
                empOrder.setOrderId(jobj.getString("order_id"));
                empOrder.setOrderTotalQty(jobj.getString("order_total_qty"));
                empOrder.setOrderTotalAmount(jobj.getString("order_total_amount"));
                empOrder.setOrderRemarks(jobj.getString("order_remarks"));
                empOrder.setOrderStatus(jobj.getString("order_status"));
                empOrder.setEmpCode(jobj.getString("emp_code"));

                empOrders.add(empOrder);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visit list seen from the customer side: each entry carries employee contact fields instead
     * of customer ones. total_data is set before the list is read.
     */
    public void parseCustomerVisit(String response, CustomerVisitMain mian) {
        try {
            ArrayList<CustomerVisit> customerVisits = mian.getListVisit();

            JSONObject jso = new JSONObject(response);
            mian.setTotalData(jso.getInt("total_data"));

            JSONArray jArr = jso.getJSONArray("visit_list");

            for (int i = 0; i < jArr.length(); i++) {
                CustomerVisit visit = new CustomerVisit();
                JSONObject jobj = jArr.getJSONObject(i);
                visit.setCustCode(jobj.getString("cust_code"));
                visit.setEmpCode(jobj.getString("emp_code"));
                visit.setEmpEmail(jobj.getString("emp_email"));
                visit.setEmpMobile(jobj.getString("emp_mobile"));
                visit.setEmpName(jobj.getString("emp_name"));
                visit.setIsCompleted(jobj.getString("is_completed"));
                visit.setVisitDiscussion(jobj.getString("visit_discussion"));
                visit.setVisitEndTime(jobj.getString("visit_end_time"));
                visit.setVisitStartTime(jobj.getString("visit_start_time"));
                visit.setVisitId(jobj.getString("visit_id"));

                customerVisits.add(visit);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Orders seen from the customer side, with employee contact fields in place of customer ones.
     * All sixteen fields are required, and they are appended to the main object's list.
     */
    public void parseCustomerOrder(String response, CustomerOrderMain customerOrderMain) {
        try {

            ArrayList<CustomerOrder> customerOrders = customerOrderMain.getListOrder();

            JSONObject jso = new JSONObject(response);
            customerOrderMain.setTotalData(jso.getInt("total_data"));
            JSONArray jArr = jso.getJSONArray("order_list");

            for (int i = 0; i < jArr.length(); i++) {
                CustomerOrder customerOrder = new CustomerOrder();
                JSONObject jobj = jArr.getJSONObject(i);
                customerOrder.setCustCode(jobj.getString("cust_code"));
                customerOrder.setEmpEmail(jobj.getString("emp_email"));
                customerOrder.setEmpMobile(jobj.getString("emp_mobile"));
                customerOrder.setEmpName(jobj.getString("emp_name"));
                customerOrder.setBpCode(jobj.getString("bp_code"));
                customerOrder.setBpEmail(jobj.getString("bp_email"));
                customerOrder.setBpMobile(jobj.getString("bp_mobile"));
                customerOrder.setBpName(jobj.getString("bp_name"));
                customerOrder.setCompletedDateTime(jobj.getString("completed_datetime"));
                customerOrder.setOrderDatetime(jobj.getString("order_datetime"));
                customerOrder.setOrderId(jobj.getString("order_id"));
                customerOrder.setOrderTotalQty(jobj.getString("order_total_qty"));
                customerOrder.setOrderTotalAmount(jobj.getString("order_total_amount"));
                customerOrder.setOrderRemarks(jobj.getString("order_remarks"));
                customerOrder.setOrderStatus(jobj.getString("order_status"));
                customerOrder.setEmpCode(jobj.getString("emp_code"));

                customerOrders.add(customerOrder);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one AttendenceDay per attendance date with its detail rows. The hours, minutes and
     * seconds of each day are summed into a decimal hour total.
     */
    public void parseAttendence(String response, Attendence attendence) {
        try {
            JSONObject jso = new JSONObject(response);
            attendence.setTotalData(jso.getInt("total_data"));

            JSONArray jArr = jso.getJSONArray("attendance_list");

            for (int i = 0; i < jArr.length(); i++) {
                AttendenceDay attendenceDay = new AttendenceDay();
                JSONObject jobj = jArr.getJSONObject(i);
                attendenceDay.setAttendanceDate(jobj.getString("attendance_date"));

                JSONArray attendeceDetailArr = jobj.getJSONArray("attendance_details");

                // Float accumulators make the later divisions fractional. With ints, 30 / 60 would
                // give 0.
                float hour = 0, minute = 0, second = 0;

                for (int j = 0; j < attendeceDetailArr.length(); j++) {
                    JSONObject attendeceJobj = attendeceDetailArr.getJSONObject(j);
                    AttendenceDetail attendenceDetail = new AttendenceDetail();
                    attendenceDetail.setAttendEndTime(attendeceJobj.getString("attend_end_time"));
                    attendenceDetail.setAttendStartTime(attendeceJobj.getString("attend_start_time"));
                    attendenceDetail.setHour(attendeceJobj.getInt("hour"));
                    attendenceDetail.setMinute(attendeceJobj.getInt("minute"));
                    attendenceDetail.setSecond(attendeceJobj.getInt("second"));
                    // Minutes and seconds are summed without carrying into larger units. The
                    // conversion below still handles totals above 59 correctly.
                    hour += attendenceDetail.getHour();
                    minute += attendenceDetail.getMinute();
                    second += attendenceDetail.getSecond();

                    attendenceDay.getListAttendenceDetail().add(attendenceDetail);
                }

                // Worked example: rows of 1h 30m 0s and 2h 45m 36s give hour 3, minute 75 and
                // second 36. totalTime is then 3 + 1.25 + 0.01 = 4.26 hours. The zero checks only
                // skip additions that would add nothing.
                double totalTime = hour;
                if (minute != 0) {
                    totalTime += minute / 60;
                }

                if (second != 0) {
                    totalTime += (second / 60) / 60;
                }

                attendenceDay.setTotalHours(totalTime);
                // A day is added only after all its rows parse. A bad row drops that day and stops
                // the remaining days, while earlier days stay in the list.
                attendence.getListAttendence().add(attendenceDay);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets fields in order, so a missing key leaves the later fields untouched while the earlier
     * ones are already set. Only app_version is optional, and total_order_amount must be numeric.
     */
    public void parseEmpSummary(String response, Summary summary) {
        try {
            JSONObject jso = new JSONObject(response);

            summary.setFromDate(jso.getString("from_date"));
            summary.setToDate(jso.getString("to_date"));
            summary.setTotalAttendance(jso.getString("total_attendance"));
            summary.setTotalOrder(jso.getString("total_order"));
            summary.setTotalOrderAmount(jso.getDouble("total_order_amount"));
            summary.setTotalOrderQuantity(jso.getString("total_order_quantity"));
            summary.setTotalVisit(jso.getString("total_visit"));
            summary.setTotalLeave(jso.getString("total_leave"));
            summary.setReturn_total_invoice(jso.getString("return_total_invoice"));
            summary.setReturn_total_amt(jso.getString("return_total_amt"));
            summary.setAppVersion(jso.optString("app_version"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * item_mrp is required here, unlike in parseProductItems, but an empty value still becomes 0.
     * item_qty and the fields from item_id on are optional. Details are appended without clearing.
     */
    public void parseEmpOrderDetail(String response, ArrayList<OrderDetail> orderDetails) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("order_details");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                OrderDetail orderDetail = new OrderDetail();
                orderDetail.setOrderId(jobj.getString("order_id"));
                orderDetail.setOrderDetailId(jobj.getString("ord_details_id"));
                orderDetail.setItemTotalAmount(jobj.getString("item_total_amount"));
                orderDetail.setItemCode(jobj.getString("item_code"));
                orderDetail.setItemMrp(jobj.getString("item_mrp"));

                if (TextUtils.isEmpty(orderDetail.getItemMrp())) {
                    orderDetail.setItemMrp("0");
                }

                orderDetail.setItemName(jobj.getString("item_name"));
                orderDetail.setItemUnit(jobj.getString("item_unit"));
                orderDetail.setItem_id(jobj.optString("item_id"));
                orderDetail.setItem_vehicles(jobj.optString("item_vehicles"));
                orderDetail.setItem_devision(jobj.optString("item_devision"));
                orderDetail.setCategory_id(jobj.optString("category_id"));
                orderDetail.setControl_code(jobj.optString("control_code"));
                orderDetail.setItem_category(jobj.optString("item_category"));
                orderDetail.setDivision(jobj.optString("division"));
                orderDetail.setVehicle_brand(jobj.optString("vehicle_brand"));
                orderDetail.setSegment(jobj.optString("segment"));

                orderDetail.setItemQuantity(jobj.optString("item_qty"));
                orderDetails.add(orderDetail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both lists first, so after a failed parse they hold no data from an earlier call.
     * visit_graph is read fully before order_graph. If order_graph is missing, the visit data
     * stays and the order list stays empty.
     */
    public void ParseGraph(String response, Graph graph) {
        try {
            graph.getListOrderGraph().clear();
            graph.getListVisiGraph().clear();
            JSONObject jso = new JSONObject(response);

            JSONArray jsonArray = jso.getJSONArray("visit_graph");

            // An empty array adds nothing and parsing moves on to the next block.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    VisitGraph visitGraph = new VisitGraph();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);

                    visitGraph.setVisitOn(jsonObj.getString("visit_on"));
                    visitGraph.setTotalVisit(jsonObj.getInt("total_visit"));
                    graph.getListVisiGraph().add(visitGraph);
                }
            }

            jsonArray = jso.getJSONArray("order_graph");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderGraph orderGraph = new OrderGraph();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    orderGraph.setOrderOn(jsonObj.getString("order_on"));
                    orderGraph.setTotalOrder(jsonObj.getInt("total_order"));
                    orderGraph.setTotalOrderQty(jsonObj.getInt("total_order_qty"));
                    // org.json getInt truncates a fractional amount; for example, 1250.75 is
                    // stored as 1250.
                    orderGraph.setTotalOrderAmt(jsonObj.getInt("total_order_amt"));

                    graph.getListOrderGraph().add(orderGraph);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list before the try, so even non-JSON input leaves it empty. Returns the same
     * list it was given.
     */
    public ArrayList<DistrictBean> parseDistrictList(String response, ArrayList<DistrictBean> districtBeens) {
        districtBeens.clear();
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("district_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                DistrictBean districtBean = new DistrictBean();
                districtBean.setDistrict_code(jobj.getString("district_code"));
                districtBean.setDistrict_name(jobj.getString("district_name"));
                districtBean.setState_name(jobj.getString("state_name"));
                districtBeens.add(districtBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return districtBeens;
    }

    /**
     * Same clear-then-fill pattern as parseDistrictList, over product_group_list. Both the group
     * id and name are required.
     */
    public ArrayList<ProductGroupBean> parseProductGroupList(String response, ArrayList<ProductGroupBean> productGroupBeans) {
        productGroupBeans.clear();
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("product_group_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                ProductGroupBean groupBean = new ProductGroupBean();

                groupBean.setGroup_id(jobj.getString("product_group_id"));
                groupBean.setGroup_name(jobj.getString("product_group"));

                productGroupBeans.add(groupBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return productGroupBeans;
    }

    /**
     * Same clear-then-fill pattern over segment_list, storing each segment name with its code.
     */
    public ArrayList<SegmentBean> parseSegmentList(String response, ArrayList<SegmentBean> segmentBeens) {
        segmentBeens.clear();
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("segment_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                SegmentBean segmentBean = new SegmentBean();

                segmentBean.setSegment(jobj.getString("segment"));
                segmentBean.setSegment_code(jobj.getString("segment_code"));

                segmentBeens.add(segmentBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return segmentBeens;
    }

    /**
     * Expects the response itself to be a JSON array, not an object holding one under a key.
     * Appends without clearing, so calling it twice on one list duplicates the rights.
     */
    public void parseEmpRights(String response, ArrayList<EmpRight> empRights) {

        try {
            JSONArray jArr = new JSONArray(response);

            if (jArr.length() > 0) {
                for (int i = 0; i < jArr.length(); i++) {
                    EmpRight right = new EmpRight();

                    JSONObject json = jArr.getJSONObject(i);
                    right.setRightId(json.getInt("rights_id"));
                    right.setRightName(json.getString("rights_name"));

                    empRights.add(right);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends twelve required fields per issue and returns the list it was given. Nothing is
     * cleared, so the caller decides whether earlier issues stay.
     */
    public ArrayList<VisitIssue> getIssueParse(String response, ArrayList<VisitIssue> visitIssue) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("issue_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                VisitIssue visit = new VisitIssue();

                visit.setDate(jobj.getString("date"));
                visit.setIssue_id(jobj.getString("issue_id"));
                visit.setIssue_type(jobj.getString("issue_type"));
                visit.setIssue_subject(jobj.getString("issue_subject"));
                visit.setIssue_image(jobj.getString("issue_image"));
                visit.setIssue_closed_date(jobj.getString("issue_closed_date"));
                visit.setIssue_closed_by(jobj.getString("issue_closed_by"));
                visit.setIssue_details(jobj.getString("issue_details"));
                visit.setIssue_closed_details(jobj.getString("issue_closed_details"));
                visit.setIssue_status(jobj.getString("issue_status"));
                visit.setIs_completed(jobj.getString("is_completed"));
                visit.setIssue_type_id(jobj.getString("issue_type_id"));

                visitIssue.add(visit);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return visitIssue;
    }


    /**
     * Clears the list first, then adds one IssueType per issue_type_list entry. The id and name
     * are both read before the object is built.
     */
    public ArrayList<IssueType> parseIssueType(String response, ArrayList<IssueType> types) {
        types.clear();
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("issue_type_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                String id = jobj.getString("issue_type_id");
                String name = jobj.getString("issue_type");
                IssueType type = new IssueType();
                type.setIssue_type(name);
                type.setIssue_type_id(id);
                types.add(type);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return types;
    }

    /**
     * Clears the list first. All thirteen fields are required, and the MRP is kept exactly as
     * sent, with no fallback to 0 as in the product parsers.
     */
    public ArrayList<SampleBean> parseSampleItems(String response, ArrayList<SampleBean> sampleBeens) {
        sampleBeens.clear();
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("item_sample_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                SampleBean bean = new SampleBean();

                bean.setCategory_id(jobj.getString("category_id"));
                bean.setControl_code(jobj.getString("control_code"));
                bean.setDivision(jobj.getString("division"));
                bean.setItem_category(jobj.getString("item_category"));
                bean.setItem_code(jobj.getString("item_code"));
                bean.setItem_devision(jobj.getString("item_devision"));
                bean.setItem_id(jobj.getString("item_id"));
                bean.setItem_mrp(jobj.getString("item_mrp"));
                bean.setItem_name(jobj.getString("item_name"));
                bean.setItem_unit(jobj.getString("item_unit"));
                bean.setItem_vehicles(jobj.getString("item_vehicles"));
                bean.setVehicle_brand(jobj.getString("vehicle_brand"));
                bean.setSegment(jobj.getString("segment"));

                sampleBeens.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sampleBeens;

    }

    /**
     * Appends notifications without clearing, with date, title, msg and time all required, and
     * returns the same list.
     */
    public ArrayList<NotiBean> parseNotification(String response, ArrayList<NotiBean> bean) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("notification_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                NotiBean notiBean = new NotiBean();
                notiBean.setDate(jobj.getString("date"));
                notiBean.setTitle(jobj.getString("title"));
                notiBean.setMsg(jobj.getString("msg"));
                notiBean.setTime(jobj.getString("time"));
                bean.add(notiBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Appends one StateBean per state_list entry, with state and state_id required, and returns
     * the list.
     */
    public ArrayList<StateBean> parseState(String response, ArrayList<StateBean> stateBeans) {
        try {
            JSONObject jso = new JSONObject(response);
            JSONArray jArr = jso.getJSONArray("state_list");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jobj = jArr.getJSONObject(i);
                StateBean bean = new StateBean();
                bean.setState(jobj.getString("state"));
                bean.setState_id(jobj.getString("state_id"));
                stateBeans.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stateBeans;
    }

    /**
     * Implemented by whoever registers through registerLoggedOutCallback. onLoggedOut runs
     * synchronously on the thread that called the status check.
     */
    public interface OnLoggedOutCallback {
        void onLoggedOut();
    }
}
