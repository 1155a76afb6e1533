/*
 * Stand-in for the company's web service: the endpoints' work. The data is one JSON object of named
 * lists, read from the seed file (setting jalbetec.seed) and changed in memory by what the app sends.
 * Each endpoint answers in the shape that ParsingController and the screens read.
 */
package com.jalbetec.group.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Serves the app's endpoints from one in-memory JSON object of named lists. reset() loads that
 * object from the seed file. call() finds the handler by endpoint name, checks the caller's
 * employee code and device session, then runs the handler. Handlers read and change the lists
 * through table, rows, row and remove, and answer through ok or fail. rows returns the stored
 * objects themselves, so a put on a found row changes the data, and handlers copy a row before
 * adding display fields to it. The entry points are synchronized on this object, and reset() must
 * run before any call because db starts null.
 */
public class Services {

    /**
     * Fields of each customer_list and visit_check_status entry, in this order; pick fills any the
     * row lacks with "".
     */
    static final String[] CUSTOMER_KEYS = {"cust_id", "cust_code", "cust_name", "cust_fname", "cust_lname",
            "cust_mobile", "cust_phone", "cust_email", "cust_type_id", "cust_address", "area_name", "area_id", "state",
            "zone", "cust_lat", "cust_lng", "cust_loc_addr"};
    /**
     * Fields of master_details; area_name, state and zone come from placeOf inside customerView,
     * not from the stored customer.
     */
    static final String[] MASTER_KEYS = {"cust_type_id", "area_name", "cust_fname", "cust_lname", "cust_shop_name",
            "cust_code", "cust_nick_name", "cust_mobile", "cust_other_mobile", "cust_phone", "cust_email",
            "cust_address", "cust_pincode", "left_addrs", "right_addrs", "opp_addrs", "cust_loc_addr", "zone",
            "state", "cust_photo"};
    /**
     * Fields of distributor_details; the id, name and zone entries are filled by placeOf on a copy
     * of the distributor.
     */
    static final String[] DISTRIBUTOR_KEYS = {"bp_name", "bp_code", "area_id", "area_name", "state_id", "state",
            "zone_id", "zone", "bp_add1", "bp_add2", "bp_add3", "bp_add4", "bp_phone", "bp_pincode", "bp_email",
            "bp_mobile", "bp_c_person"};
    /**
     * Fields of every item itemView answers; item_group, item_category and division are set there
     * from the category and group rows.
     */
    static final String[] ITEM_KEYS = {"item_id", "item_code", "item_name", "item_unit", "item_mrp", "item_group",
            "item_line", "item_status", "item_type", "item_wheel", "item_vehicles", "item_devision", "category_id",
            "control_code", "item_category", "division", "vehicle_brand", "segment"};
    /**
     * Fields of each order_list entry, after orderRows merged in the employee, customer and
     * distributor details.
     */
    static final String[] ORDER_KEYS = {"order_id", "order_datetime", "order_total_qty", "order_total_amount",
            "order_remarks", "order_status", "completed_datetime", "emp_code", "emp_name", "emp_email", "emp_mobile",
            "cust_code", "cust_name", "cust_address", "cust_email", "cust_mobile", "bp_code", "bp_name", "bp_email",
            "bp_mobile"};
    /**
     * Fields of each visit_list entry; visitRows sets is_completed and merges the names and
     * contacts.
     */
    static final String[] VISIT_KEYS = {"visit_id", "visit_start_time", "visit_end_time", "visit_discussion",
            "is_completed", "emp_code", "emp_name", "emp_email", "emp_mobile", "cust_code", "cust_name",
            "cust_address", "cust_email", "cust_mobile"};
    /**
     * Fields of each issue_list entry; issue_type and is_completed are derived in
     * customerIssueList.
     */
    static final String[] ISSUE_KEYS = {"issue_id", "date", "issue_type_id", "issue_type", "issue_subject",
            "issue_details", "issue_image", "issue_status", "is_completed", "issue_closed_date", "issue_closed_by",
            "issue_closed_details"};
    /**
     * Every stored timestamp uses this form, so the first ten characters are an ISO date, and
     * comparing them as strings orders them by day; seconds() parses with it and throws on a time
     * stored in any other form.
     */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    // visit status: open, ended, cancelled
    static final int OPEN = 0, ENDED = 1, CANCELLED = 2;

    /** A request's fields: form, query or multipart text, and the uploaded files by field name. */
    static class Req {
        /**
         * Text fields by name, as received; read them through get or num so absent and "null"
         * values behave alike.
         */
        final Map<String, String> params = new HashMap<>();
        /**
         * Uploaded file bytes by form field name, for example emp_photo, cust_photo or
         * issue_image.
         */
        final Map<String, byte[]> files = new HashMap<>();

        /** Missing, empty and the text "null" all read as "". */
        String get(String key) {
            // For example " 12 " reads as "12" and "null" reads as "", so handlers test only
            // isEmpty for a missing field.
            String value = params.get(key);
            return value == null || value.equals("null") ? "" : value.trim();
        }

        /**
         * An empty or non-numeric field, for example "" or "abc", gives the fallback, since
         * parseInt throws on both.
         */
        int num(String key, int otherwise) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /**
     * emp is the caller's employee row from call; it is null only for login and forgot-password.
     */
    interface Handler {
        JSONObject handle(Req r, JSONObject emp) throws Exception;
    }

    /**
     * Endpoint name to handler; two names share locationUpdate.
     */
    private final Map<String, Handler> handlers = new HashMap<>();
    /**
     * File name to bytes of every upload since the last reset; save derives each new name from the
     * map's size.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Null until reset() runs; every handler reads and changes this object in place.
     */
    private JSONObject db;

    /**
     * Registers each endpoint under the name the app sends; call answers null for any name not put
     * here.
     */
    Services() {
        handlers.put("emp_login", this::empLogin);
        handlers.put("emp_forgot_password", this::empForgotPassword);
        handlers.put("emp_logout", this::empLogout);
        handlers.put("emp_change_pswd", this::empChangePassword);
        handlers.put("emp_get_profile", this::empGetProfile);
        handlers.put("emp_update_profile", this::empUpdateProfile);
        handlers.put("customer_type", this::customerType);
        handlers.put("emp_territory", this::empTerritory);
        handlers.put("customer_list", this::customerList);
        handlers.put("add_customer", this::addCustomer);
        handlers.put("get_segment", this::getSegment);
        handlers.put("get_addrs_lat_lng", this::getAddressLatLng);
        handlers.put("master_details", this::masterDetails);
        handlers.put("customer_location_update", this::customerLocationUpdate);
        handlers.put("visit_check_status", this::visitCheckStatus);
        handlers.put("visit_start", this::visitStart);
        handlers.put("visit_end", this::visitEnd);
        handlers.put("visit_cancel", this::visitCancel);
        handlers.put("item_group", this::itemGroup);
        handlers.put("item_category", this::itemCategory);
        handlers.put("item_list", this::itemList);
        handlers.put("state_list", this::stateList);
        handlers.put("distributor_list_state", this::distributorListState);
        handlers.put("place_order", this::placeOrder);
        handlers.put("emp_order_list", this::empOrderList);
        handlers.put("customer_order_list", this::customerOrderList);
        handlers.put("emp_order_details", this::empOrderDetails);
        handlers.put("emp_visit_list", this::empVisitList);
        handlers.put("customer_visit_list", this::customerVisitList);
        handlers.put("emp_attendance_list", this::empAttendanceList);
        handlers.put("emp_summary", this::empSummary);
        handlers.put("emp_graph", this::empGraph);
        handlers.put("report_option_list", this::reportOptionList);
        handlers.put("report_submit", this::reportSubmit);
        handlers.put("leave_type", this::leaveType);
        handlers.put("leave_request", this::leaveRequest);
        handlers.put("leave_list", this::leaveList);
        handlers.put("customer_issue_list", this::customerIssueList);
        handlers.put("get_issue_type", this::getIssueType);
        handlers.put("add_issue", this::addIssue);
        handlers.put("update_issue", this::updateIssue);
        handlers.put("close_issue", this::closeIssue);
        handlers.put("remove_issue", this::removeIssue);
        handlers.put("distributor_details", this::distributorDetails);
        handlers.put("update_distributor", this::updateDistributor);
        handlers.put("emp_sample_list", this::empSampleList);
        handlers.put("emp_sample_update", this::empSampleUpdate);
        handlers.put("notification_list", this::notificationList);
        handlers.put("return_material_reason_list", this::returnReasonList);
        handlers.put("return_material_add", this::returnMaterialAdd);
        handlers.put("emp_location_update_new", this::locationUpdate);
        handlers.put("emp_offline_location", this::locationUpdate);
        handlers.put("emp_gps_status", this::gpsStatus);
    }

    static String seedPath() {
        return System.getProperty("jalbetec.seed", "stubs/server/seed.json");
    }

    /**
     * The seed is read and parsed before db is assigned, so a missing file or bad JSON throws and
     * leaves the previous data and uploads as they were.
     */
    synchronized void reset() throws Exception {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath())), StandardCharsets.UTF_8));
        uploads.clear();
    }

    synchronized String stored(String name) {
        // table adds an empty list for an unknown name, so asking for one also creates it.
        return table(name).toString();
    }

    synchronized void put(String name, String json) throws Exception {
        // Text starting with "[" becomes a list, anything else an object, for example the settings
        // object that reportOptionList and empSummary read.
        db.put(name, json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json));
    }

    synchronized byte[] upload(String name) {
        // Null when no upload has that name.
        return uploads.get(name);
    }

    /**
     * Runs the endpoint of that name, or answers null when there is none. Every endpoint but login
     * and forgot-password needs a known emp_code, and a device other than the one of the
     * employee's open session gets is_logout.
     */
    synchronized JSONObject call(String name, Req r) throws Exception {
        // Null, not a failure answer, for an unknown endpoint name.
        Handler handler = handlers.get(name);
        if (handler == null)
            return null;
        // These two run without an employee check, so their handlers get null for emp.
        if (name.equals("emp_login") || name.equals("emp_forgot_password"))
            return handler.handle(r, null);
        // The employee is looked up afresh on each call by the emp_code field.
        JSONObject emp = row("employees", "emp_code", r.get("emp_code"));
        if (emp == null)
            return fail("Unknown employee").put("is_logout", true);
        // The device check needs an active session with a stored device id and a request that
        // sends one; if they differ, for example stored "A" and sent "B", the caller is told to
        // log out, while a request without emp_device_imei passes.
        JSONObject session = row("sessions", "emp_code", emp.getString("emp_code"));
        String imei = r.get("emp_device_imei");
        if (session != null && session.optBoolean("active") && !imei.isEmpty()
                && !session.optString("emp_device_imei").isEmpty()
                && !imei.equals(session.optString("emp_device_imei")))
            return fail("You are logged in on another device").put("is_logout", true);
        return handler.handle(r, emp);
    }

    // ---------------------------------------------------------------- session and profile

    JSONObject empLogin(Req r, JSONObject none) throws Exception {
        // The username matches ignoring case, the password must match exactly.
        JSONObject emp = first("employees", e -> e.optString("emp_username").equalsIgnoreCase(r.get("emp_username")));
        if (emp == null || !emp.optString("emp_password").equals(r.get("emp_password")))
            return fail("Invalid username or password");
        String code = emp.getString("emp_code");
        // One session row per employee, created on the first login and reused after.
        JSONObject session = row("sessions", "emp_code", code);
        if (session == null)
            table("sessions").put(session = obj("emp_code", code));
        // The new login's device replaces the stored one, so the device logged in before gets
        // is_logout from call on its next request.
        session.put("emp_device_imei", r.get("emp_device_imei")).put("emp_regid", r.get("emp_regid"))
                .put("emp_device_model", r.get("emp_device_model")).put("is_gps_on", r.get("is_gps_on"))
                .put("active", true);
        // A session is opened only when none is open, so logging in twice does not start a second
        // attendance row.
        if (openAttendance(code) == null)
            table("attendance").put(obj("emp_code", code, "attend_start_time", now(), "attend_end_time", ""));

        // Each rights id is answered with its name; an id with no rights row gets an empty name.
        JSONArray rights = new JSONArray();
        JSONArray ids = emp.optJSONArray("rights");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject right = row("rights", "rights_id", ids.optString(i));
            rights.put(obj("rights_id", ids.getInt(i), "rights_name", right == null ? "" : right.optString("rights_name")));
        }
        // Includes the session just opened, counted up to now; for example 5400 seconds gives hour
        // 1, minute 30, second 0.
        long seconds = workedSeconds(code, today(), today());
        // location_interval is 10 when the employee row has none.
        return ok("location_interval", emp.optInt("location_interval", 10),
                "emp_details", pick(emp, "emp_id", "emp_name", "emp_code", "emp_sup_code", "emp_email",
                        "emp_is_enable", "emp_login_type", "emp_city", "emp_photo"),
                "emp_rights", rights,
                "emp_attendance", obj("hour", seconds / 3600, "minute", seconds / 60 % 60, "second", seconds % 60));
    }

    JSONObject empForgotPassword(Req r, JSONObject none) throws Exception {
        // Only the answer mentions the e-mail; nothing is sent or changed here.
        JSONObject emp = first("employees", e -> e.optString("emp_username").equalsIgnoreCase(r.get("emp_username")));
        if (emp == null)
            return fail("User not found");
        return ok("message", "Your password has been sent to your registered e-mail " + emp.optString("emp_email"));
    }

    /** Closes the open attendance session and the device session; push stops for the emp_regid sent. */
    JSONObject empLogout(Req r, JSONObject emp) throws Exception {
        // Only the open attendance row is ended; closed ones keep their times.
        JSONObject attendance = openAttendance(emp.getString("emp_code"));
        if (attendance != null)
            attendance.put("attend_end_time", now());
        JSONObject session = row("sessions", "emp_code", emp.getString("emp_code"));
        // With the session inactive, call no longer compares device ids for this employee until
        // the next login.
        if (session != null) {
            session.put("active", false);
            // The push id is cleared only when the one sent matches the stored one.
            if (session.optString("emp_regid").equals(r.get("emp_regid")))
                session.put("emp_regid", "");
        }
        return ok("message", "Logged out");
    }

    JSONObject empChangePassword(Req r, JSONObject emp) throws Exception {
        // The old password must match exactly before anything changes.
        if (!emp.optString("emp_password").equals(r.get("old_pswd")))
            return fail("Current password is wrong");
        if (r.get("new_pswd").isEmpty())
            return fail("Please enter the new password");
        emp.put("emp_password", r.get("new_pswd"));
        return ok("message", "Password changed successfully");
    }

    JSONObject empGetProfile(Req r, JSONObject emp) throws Exception {
        // The supervisor is the employee whose emp_code is this one's emp_sup_code; with none,
        // emp_head_name is "".
        JSONObject head = row("employees", "emp_code", emp.optString("emp_sup_code"));
        JSONObject details = pick(emp, "emp_name", "emp_email", "emp_code", "designation", "emp_mobile", "state",
                "zone", "emp_sup_code", "emp_join_date", "emp_leave_date", "emp_dob", "emp_division", "emp_photo");
        details.put("city_name", emp.optString("emp_city"))
                .put("emp_head_name", head == null ? "" : head.optString("emp_name"));
        return ok("emp_details", details);
    }

    JSONObject empUpdateProfile(Req r, JSONObject emp) throws Exception {
        // save answers null for a missing or empty file, which is answered as no photo chosen.
        String url = save("emp_" + emp.getString("emp_code"), r.files.get("emp_photo"));
        if (url == null)
            return fail("Please choose a photo");
        emp.put("emp_photo", url);
        return ok("message", "Profile picture updated", "emp_photo", url);
    }

    // ---------------------------------------------------------------- customers and distributors

    JSONObject customerType(Req r, JSONObject emp) throws Exception {
        // Every customer type, each reduced to its name and id.
        return ok("customer_type", list(rows("customer_types", x -> true), "cust_type", "cust_type_id"));
    }

    /** The areas of the city the app sends (the employee's own when it sends none). */
    JSONObject empTerritory(Req r, JSONObject emp) throws Exception {
        // Areas match the city ignoring case.
        String city = r.get("emp_city").isEmpty() ? emp.optString("emp_city") : r.get("emp_city");
        return ok("territory_list", list(rows("areas", a -> a.optString("city").equalsIgnoreCase(city)),
                "area_id", "area_name"));
    }

    /** Customers of a type and area; type 3 lists the area's distributors in the customers' shape. */
    JSONObject customerList(Req r, JSONObject emp) throws Exception {
        // Area ids are compared through optString, so a stored number 5 matches the sent text "5".
        String type = r.get("customer_type_id"), area = r.get("area_id");
        List<JSONObject> found = type.equals("3")
                ? rows("distributors", d -> d.optString("area_id").equals(area))
                : rows("customers", c -> c.optString("cust_type_id").equals(type) && c.optString("area_id").equals(area));
        JSONArray customers = new JSONArray();
        // customerView gives distributors the customers' field names and adds area, state and zone
        // names, so both kinds share one shape.
        for (JSONObject c : found)
            customers.put(pick(customerView(c), CUSTOMER_KEYS));
        return ok("customer_list", customers);
    }

    JSONObject addCustomer(Req r, JSONObject emp) throws Exception {
        // Type 3 is refused here because those entries are distributors, listed from their own
        // table.
        if (row("customer_types", "cust_type_id", r.get("cust_type_id")) == null || r.get("cust_type_id").equals("3"))
            return fail("Please select customer type");
        if (row("areas", "area_id", r.get("area_id")) == null)
            return fail("Please select territory");
        // The message names the field without its "cust_" prefix, for example cust_shop_name gives
        // "Please enter shop name".
        for (String key : new String[]{"cust_fname", "cust_lname", "cust_shop_name", "cust_mobile", "cust_address",
                "cust_pincode"})
            if (r.get(key).isEmpty())
                return fail("Please enter " + key.substring(5).replace('_', ' '));
        // Only the length is checked: any ten or more characters pass.
        if (r.get("cust_mobile").length() < 10)
            return fail("Please enter a valid mobile number");
        // For example id 7 gives code "C0007"; from id 10000 on the code has five digits.
        int id = nextId("customers", "cust_id");
        String code = String.format(Locale.ENGLISH, "C%04d", id);
        JSONArray segments = new JSONArray();
        // Only codes found in the segments list are kept; spaces around each code are dropped.
        for (String segment : r.get("cust_segment_code").split(","))
            if (row("segments", "segment_code", segment.trim()) != null)
                segments.put(segment.trim());
        // The photo is saved only after all checks passed, so a refused request stores no upload.
        String photo = save("cust_" + code, r.files.get("cust_photo"));
        // cust_id is stored as text; nextId reads it back through optInt, which parses numeric
        // text.
        JSONObject customer = obj("cust_id", String.valueOf(id), "cust_code", code,
                "cust_type_id", r.get("cust_type_id"), "area_id", Integer.parseInt(r.get("area_id")),
                "cust_nick_name", r.get("nick_name"), "cust_other_mobile", r.get("other_mobile"),
                "segments", segments, "cust_photo", photo == null ? "" : photo);
        // Absent fields are stored as "", since get reads them so.
        for (String key : new String[]{"cust_shop_name", "cust_fname", "cust_lname", "cust_mobile", "cust_phone",
                "cust_email", "cust_address", "cust_pincode", "left_addrs", "right_addrs", "opp_addrs",
                "cust_loc_addr", "cust_lat", "cust_lng"})
            customer.put(key, r.get(key));
        table("customers").put(customer);
        return ok("message", "Customer added successfully", "cust_code", code);
    }

    JSONObject getSegment(Req r, JSONObject emp) throws Exception {
        // Every segment, reduced to its name and code.
        return ok("segment_list", list(rows("segments", x -> true), "segment", "segment_code"));
    }

    JSONObject getAddressLatLng(Req r, JSONObject emp) throws Exception {
        // The two fields are joined as "lat,lng"; a missing or non-numeric one makes nearestPlace
        // answer null.
        JSONObject place = nearestPlace(r.get("lat") + "," + r.get("lng"));
        return place == null ? fail("Address not found") : ok("address", place.optString("formatted_address"));
    }

    /** Google's reverse geocoding: the nearest seeded place to "lat,lng". */
    synchronized JSONObject geocode(String latLng) throws Exception {
        // Answers in the reverse geocoding response shape, with at most one result holding only
        // formatted_address, and status ZERO_RESULTS when no place was found.
        JSONObject place = nearestPlace(latLng);
        JSONArray results = new JSONArray();
        if (place != null)
            results.put(obj("formatted_address", place.optString("formatted_address")));
        return obj("results", results, "status", place == null ? "ZERO_RESULTS" : "OK");
    }

    JSONObject masterDetails(Req r, JSONObject emp) throws Exception {
        // customerRecord also finds distributors, so a bp_code works here too.
        JSONObject record = customerRecord(r.get("customer_code"));
        if (record == null)
            return fail("Customer not found");
        JSONObject details = pick(customerView(record), MASTER_KEYS);
        JSONArray segments = new JSONArray();
        JSONArray codes = record.optJSONArray("segments");
        // Distributors have no segments list, so they get an empty segment_list; unknown codes are
        // skipped.
        for (int i = 0; codes != null && i < codes.length(); i++) {
            JSONObject segment = row("segments", "segment_code", codes.optString(i));
            if (segment != null)
                segments.put(obj("segment", segment.optString("segment")));
        }
        return ok("master_details", details.put("segment_list", segments));
    }

    JSONObject customerLocationUpdate(Req r, JSONObject emp) throws Exception {
        // A distributor found by bp_code gets these fields too, and customerView reads them back
        // for it.
        JSONObject record = customerRecord(r.get("customer_code"));
        if (record == null)
            return fail("Customer not found");
        record.put("cust_lat", r.get("cust_lat")).put("cust_lng", r.get("cust_lng"))
                .put("cust_loc_addr", r.get("cust_loc_addr"));
        return ok("message", "Location updated successfully");
    }

    JSONObject stateList(Req r, JSONObject emp) throws Exception {
        // An unknown area leaves own empty, so no state is moved to the front.
        JSONObject area = row("areas", "area_id", r.get("area_id"));
        String own = area == null ? "" : area.optString("state_id");
        // Only states holding at least one distributor, through the distributor's area, are
        // listed.
        List<JSONObject> states = rows("states", s -> !rows("distributors",
                d -> s.optString("state_id").equals(areaState(d))).isEmpty());
        // List.sort is stable, so the area's own state moves to the front and the others keep
        // their stored order.
        states.sort((a, b) -> Boolean.compare(!a.optString("state_id").equals(own), !b.optString("state_id").equals(own)));
        return ok("state_list", list(states, "state", "state_id"));
    }

    JSONObject distributorListState(Req r, JSONObject emp) throws Exception {
        // A distributor belongs to the state of its area; bp_id is "" where the row has none.
        return ok("bp_list", list(rows("distributors", d -> r.get("state_id").equals(areaState(d))),
                "bp_id", "bp_name", "bp_code"));
    }

    JSONObject distributorDetails(Req r, JSONObject emp) throws Exception {
        // The app sends the distributor's bp_code in customer_code.
        JSONObject distributor = row("distributors", "bp_code", r.get("customer_code"));
        if (distributor == null)
            return fail("Distributor not found");
        // A copy, so the names placeOf adds are not written into the stored distributor.
        JSONObject details = new JSONObject(distributor.toString());
        placeOf(details, details.optString("area_id"));
        return ok("bp_list", new JSONArray().put(pick(details, DISTRIBUTOR_KEYS)));
    }

    JSONObject updateDistributor(Req r, JSONObject emp) throws Exception {
        JSONObject distributor = row("distributors", "bp_code", r.get("bp_code"));
        if (distributor == null)
            return fail("Distributor not found");
        // Only fields the request carries change; one sent as "null" or blank is stored as "".
        for (String key : new String[]{"bp_name", "bp_add1", "bp_add2", "bp_add3", "bp_add4", "bp_pincode",
                "bp_phone", "bp_email", "bp_mobile", "bp_c_person"})
            if (r.params.containsKey(key))
                distributor.put(key, r.get(key));
        return ok("message", "Distributor updated successfully");
    }

    // ---------------------------------------------------------------- visits

    JSONObject visitCheckStatus(Req r, JSONObject emp) throws Exception {
        // No open visit, or one whose customer is gone, answers only success false.
        JSONObject visit = openVisit(emp.getString("emp_code"));
        JSONObject record = visit == null ? null : customerRecord(visit.optString("cust_code"));
        if (record == null)
            return obj("success", false);
        // is_completed is always 0 here, since the visit is still open.
        return ok("visit", obj("visit_id", visit.optString("visit_id"),
                        "visit_start_time", visit.optString("visit_start_time"), "visit_end_time", "",
                        "visit_discussion", visit.optString("visit_discussion"), "is_completed", 0),
                "customer", pick(customerView(record), CUSTOMER_KEYS));
    }

    /** A visit needs a known customer, no other open visit, and the day's samples chosen. */
    JSONObject visitStart(Req r, JSONObject emp) throws Exception {
        // The checks run in this order: customer, today's samples, then any open visit; the sample
        // failure alone carries sample "0".
        String code = emp.getString("emp_code");
        if (customerRecord(r.get("customer_code")) == null)
            return fail("Customer not found");
        if (rows("samples", s -> s.optString("emp_code").equals(code)
                && s.optString("sample_date").equals(today())).isEmpty())
            return fail("Please select today's samples first").put("sample", "0");
        if (openVisit(code) != null)
            return fail("Please end your running visit first");
        // The start time is taken once, so the stored visit and the answer show the same value.
        String id = String.valueOf(nextId("visits", "visit_id")), start = now();
        table("visits").put(obj("visit_id", id, "emp_code", code, "cust_code", r.get("customer_code"),
                "visit_start_time", start, "visit_end_time", "", "visit_discussion", "", "status", OPEN));
        return ok("message", "Visit started", "visit_id", id, "visit_start_time", start);
    }

    JSONObject visitEnd(Req r, JSONObject emp) throws Exception {
        // An open visit that does not match the sent visit_id counts as none.
        JSONObject visit = runningVisit(r, emp);
        if (visit == null)
            return fail("No running visit");
        visit.put("visit_end_time", now()).put("visit_discussion", r.get("visit_discussion")).put("status", ENDED);
        return ok("message", "Visit ended");
    }

    JSONObject visitCancel(Req r, JSONObject emp) throws Exception {
        JSONObject visit = runningVisit(r, emp);
        if (visit == null)
            return fail("No running visit");
        // Cancelled visits keep their discussion and are left out of visit lists, summaries and
        // graphs, which count ENDED only.
        visit.put("visit_end_time", now()).put("status", CANCELLED);
        return ok("message", "Visit cancelled");
    }

    /** The employee's open visit of that visit_id, or the open one when none is sent. */
    private JSONObject runningVisit(Req r, JSONObject emp) throws JSONException {
        // For example, with open visit "12", a request for visit "9" answers null, while a request
        // with no visit_id gets visit 12.
        JSONObject visit = openVisit(emp.getString("emp_code"));
        return visit != null && (r.get("visit_id").isEmpty() || r.get("visit_id").equals(visit.optString("visit_id")))
                ? visit : null;
    }

    JSONObject empVisitList(Req r, JSONObject emp) throws Exception {
        // Paged with skip_data and get_data, filtered by from_date and to_date through visitRows.
        return page("visit_list", visitRows(v -> v.optString("emp_code").equals(emp.optString("emp_code")), r), r, false);
    }

    JSONObject customerVisitList(Req r, JSONObject emp) throws Exception {
        // Lists the visits of any employee to the customer sent.
        return page("visit_list", visitRows(v -> v.optString("cust_code").equals(r.get("customer_code")), r), r, false);
    }

    /** Ended visits only, newest first, with the customer's and the employee's details. */
    private List<JSONObject> visitRows(Predicate<JSONObject> which, Req r) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        // Only ended visits within the request's date range are listed, newest start first.
        for (JSONObject v : newestFirst(rows("visits", v -> which.test(v) && v.optInt("status") == ENDED
                && inRange(v.optString("visit_start_time"), r)), "visit_start_time")) {
            // A copy, so the merged names and is_completed are not written into the stored visit.
            JSONObject shown = new JSONObject(v.toString()).put("is_completed", "1");
            merge(shown, employeeOf(v), "emp_name", "emp_email", "emp_mobile");
            // A customer no longer found gives "" for each merged field, as customerView answers
            // an empty object for null.
            merge(shown, customerView(customerRecord(v.optString("cust_code"))), "cust_name", "cust_address",
                    "cust_email", "cust_mobile");
            out.add(pick(shown, VISIT_KEYS));
        }
        return out;
    }

    // ---------------------------------------------------------------- items, orders

    JSONObject itemGroup(Req r, JSONObject emp) throws Exception {
        // The group's id is its division_code, which items and categories refer to.
        return ok("group_list", list(rows("item_groups", x -> true), "item_group", "division_code"));
    }

    JSONObject itemCategory(Req r, JSONObject emp) throws Exception {
        // Categories of the group sent; with no item_group only categories whose division_code is
        // empty match.
        return ok("category_list", list(rows("categories",
                c -> c.optString("division_code").equals(r.get("item_group"))), "item_category", "category_id"));
    }

    JSONObject itemList(Req r, JSONObject emp) throws Exception {
        JSONArray items = new JSONArray();
        // An empty group or category means no filter on it, so with neither sent every item is
        // listed.
        for (JSONObject item : rows("items", i -> (r.get("item_group").isEmpty()
                || i.optString("division_code").equals(r.get("item_group")))
                && (r.get("item_category").isEmpty() || i.optString("category_id").equals(r.get("item_category")))))
            items.put(itemView(item));
        return ok("item_list", items);
    }

    /**
     * Stores the order with its lines for the employee's open visit. Prices are the stand-in's own
     * MRPs where it knows the item; the totals are computed from the lines.
     */
    JSONObject placeOrder(Req r, JSONObject emp) throws Exception {
        // cart_details holds item_details lines and order_remarks; text that is not JSON throws
        // out of the handler.
        JSONObject cart = new JSONObject(r.get("cart_details").isEmpty() ? "{}" : r.get("cart_details"));
        JSONArray lines = cart.optJSONArray("item_details");
        if (lines == null || lines.length() == 0)
            return fail("Your cart is empty");
        if (customerRecord(r.get("customer_code")) == null)
            return fail("Customer not found");
        if (row("distributors", "bp_code", r.get("bp_code")) == null)
            return fail("Please select a distributor");
        String id = String.valueOf(nextId("orders", "order_id"));
        JSONArray items = new JSONArray();
        // Line ids continue after the highest one in any order, so they are unique across all
        // orders.
        int totalQty = 0, detailId = nextDetailId();
        double totalAmount = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = row("items", "item_code", line.optString("item_code"));
            int qty = line.optInt("item_qty");
            // A known item's stored MRP replaces the price the app sent; only unknown items keep
            // the sent one.
            String mrp = item != null ? item.optString("item_mrp") : line.optString("item_mrp");
            // For example 3 at MRP "120.50" gives 361.5; an MRP that does not parse counts as 0.
            double amount = qty * parse(mrp);
            items.put(obj("ord_details_id", String.valueOf(detailId++), "item_code", line.optString("item_code"),
                    "item_name", item != null ? item.optString("item_name") : line.optString("item_name"),
                    "item_unit", item != null ? item.optString("item_unit") : line.optString("item_unit"),
                    "item_mrp", mrp, "item_qty", String.valueOf(qty), "item_total_amount", amount));
            totalQty += qty;
            totalAmount += amount;
        }
        // With no open visit the order is still stored, with visit_id "".
        JSONObject visit = openVisit(emp.getString("emp_code"));
        table("orders").put(obj("order_id", id, "emp_code", emp.getString("emp_code"),
                "cust_code", r.get("customer_code"), "bp_code", r.get("bp_code"),
                "visit_id", visit == null ? "" : visit.optString("visit_id"), "order_datetime", now(),
                "order_total_qty", totalQty, "order_total_amount", totalAmount,
                "order_remarks", cart.optString("order_remarks"),
                "order_status", "Pending", "completed_datetime", "", "items", items));
        return ok("message", "Order placed successfully", "order_id", id);
    }

    JSONObject empOrderList(Req r, JSONObject emp) throws Exception {
        return page("order_list", orderRows(o -> o.optString("emp_code").equals(emp.optString("emp_code")), r), r, false);
    }

    JSONObject customerOrderList(Req r, JSONObject emp) throws Exception {
        return page("order_list", orderRows(o -> o.optString("cust_code").equals(r.get("customer_code")), r), r, false);
    }

    private List<JSONObject> orderRows(Predicate<JSONObject> which, Req r) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        // Orders within the request's date range, newest first.
        for (JSONObject o : newestFirst(rows("orders", o -> which.test(o)
                && inRange(o.optString("order_datetime"), r)), "order_datetime")) {
            JSONObject shown = new JSONObject(o.toString());
            merge(shown, employeeOf(o), "emp_name", "emp_email", "emp_mobile");
            merge(shown, customerView(customerRecord(o.optString("cust_code"))), "cust_name", "cust_address",
                    "cust_email", "cust_mobile");
            // A distributor no longer found gives "" for its three fields.
            merge(shown, row("distributors", "bp_code", o.optString("bp_code")), "bp_name", "bp_email", "bp_mobile");
            out.add(pick(shown, ORDER_KEYS));
        }
        return out;
    }

    JSONObject empOrderDetails(Req r, JSONObject emp) throws Exception {
        // Any order can be fetched by id, whoever placed it.
        JSONObject order = row("orders", "order_id", r.get("order_id"));
        if (order == null)
            return fail("Order not found");
        JSONArray details = new JSONArray();
        JSONArray lines = order.getJSONArray("items");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject item = row("items", "item_code", line.optString("item_code"));
            // An item no longer in the list leaves only the order line's own fields.
            JSONObject detail = item == null ? new JSONObject() : itemView(item);
            // The line's values are put over the current item's, so the MRP and name are those
            // stored at order time.
            merge(detail, line, "ord_details_id", "item_code", "item_name", "item_unit", "item_mrp", "item_qty",
                    "item_total_amount");
            details.put(detail.put("order_id", order.optString("order_id")));
        }
        return ok("order_details", details);
    }

    // ---------------------------------------------------------------- samples

    JSONObject empSampleList(Req r, JSONObject emp) throws Exception {
        JSONArray samples = new JSONArray();
        // Only samples chosen today are listed; codes of removed items are skipped.
        for (JSONObject s : rows("samples", s -> s.optString("emp_code").equals(emp.optString("emp_code"))
                && s.optString("sample_date").equals(today()))) {
            JSONObject item = row("items", "item_code", s.optString("item_code"));
            if (item != null)
                samples.put(itemView(item));
        }
        return ok("item_sample_list", samples);
    }

    /** Today's samples become the item codes sent; unknown codes are left out. */
    JSONObject empSampleUpdate(Req r, JSONObject emp) throws Exception {
        String code = emp.getString("emp_code");
        // Today's choice is replaced as a whole; an empty item_code leaves no samples for today,
        // which blocks visitStart.
        remove("samples", s -> s.optString("emp_code").equals(code) && s.optString("sample_date").equals(today()));
        // A code sent twice is stored twice.
        for (String item : r.get("item_code").split(","))
            if (row("items", "item_code", item.trim()) != null)
                table("samples").put(obj("emp_code", code, "sample_date", today(), "item_code", item.trim()));
        return ok("message", "Samples updated successfully");
    }

    // ---------------------------------------------------------------- issues

    JSONObject customerIssueList(Req r, JSONObject emp) throws Exception {
        List<JSONObject> issues = new ArrayList<>();
        // Issues of the customer sent, newest date first.
        for (JSONObject issue : newestFirst(rows("issues",
                i -> i.optString("cust_code").equals(r.get("customer_code"))), "date")) {
            JSONObject type = row("issue_types", "issue_type_id", issue.optString("issue_type_id"));
            JSONObject visit = row("visits", "visit_id", issue.optString("visit_id"));
            JSONObject out = new JSONObject(issue.toString())
                    .put("issue_type", type == null ? "" : type.optString("issue_type"))
                    .put("is_completed", visit != null && visit.optInt("status") == OPEN ? "0" : "1");
            issues.add(pick(out, ISSUE_KEYS));
        }
        return page("issue_list", issues, r, false);
    }

    JSONObject getIssueType(Req r, JSONObject emp) throws Exception {
        // Every issue type, reduced to its id and name.
        return ok("issue_type_list", list(rows("issue_types", x -> true), "issue_type_id", "issue_type"));
    }

    JSONObject addIssue(Req r, JSONObject emp) throws Exception {
        if (customerRecord(r.get("customer_code")) == null)
            return fail("Customer not found");
        JSONObject visit = openVisit(emp.getString("emp_code"));
        // A sent visit_id wins; without one the open visit's id is used, or "" when there is none.
        String visitId = r.get("visit_id").isEmpty() && visit != null ? visit.optString("visit_id") : r.get("visit_id");
        String id = String.valueOf(nextId("issues", "issue_id"));
        JSONObject issue = obj("issue_id", id, "emp_code", emp.getString("emp_code"),
                "cust_code", r.get("customer_code"), "visit_id", visitId, "date", now(), "issue_status", "0",
                "issue_image", "", "issue_closed_date", "", "issue_closed_by", "", "issue_closed_details", "");
        // editIssue checks before saving any photo, so a refused issue is never stored and keeps
        // no upload.
        String error = editIssue(issue, r);
        if (error != null)
            return fail(error);
        table("issues").put(issue);
        return ok("message", "Issue added successfully");
    }

    /** The customer's issue of that id gets the new type, subject, details and photo. */
    JSONObject updateIssue(Req r, JSONObject emp) throws Exception {
        // Both the id and the customer must match, so an issue cannot be edited under another
        // customer.
        JSONObject issue = first("issues", i -> i.optString("issue_id").equals(r.get("issue_id"))
                && i.optString("cust_code").equals(r.get("customer_code")));
        if (issue == null)
            return fail("Issue not found");
        String error = editIssue(issue, r);
        return error != null ? fail(error) : ok("message", "Issue updated successfully");
    }

    /** Sets type, subject, details and a new photo; answers what is wrong, or null. */
    private String editIssue(JSONObject issue, Req r) throws JSONException {
        if (row("issue_types", "issue_type_id", r.get("issue_type_id")) == null)
            return "Please select issue type";
        if (r.get("issue_subject").isEmpty() || r.get("issue_details").isEmpty())
            return "Please enter subject and details";
        // Without a new file the issue keeps its earlier image.
        String photo = save("issue_" + issue.optString("issue_id"), r.files.get("issue_image"));
        issue.put("issue_type_id", r.get("issue_type_id")).put("issue_subject", r.get("issue_subject"))
                .put("issue_details", r.get("issue_details"))
                .put("issue_image", photo != null ? photo : issue.optString("issue_image"));
        return null;
    }

    JSONObject closeIssue(Req r, JSONObject emp) throws Exception {
        // Any issue can be closed by id; the closer's name is that of the calling employee.
        JSONObject issue = row("issues", "issue_id", r.get("issue_id"));
        if (issue == null)
            return fail("Issue not found");
        issue.put("issue_status", "1").put("issue_closed_date", now())
                .put("issue_closed_by", emp.optString("emp_name"))
                .put("issue_closed_details", r.get("issue_closed_details"));
        return ok("message", "Issue closed successfully");
    }

    JSONObject removeIssue(Req r, JSONObject emp) throws Exception {
        // remove answers how many rows it dropped, so 0 means no issue had that id.
        if (remove("issues", i -> i.optString("issue_id").equals(r.get("issue_id"))) == 0)
            return fail("Issue not found");
        return ok("message", "Issue removed successfully");
    }

    // ---------------------------------------------------------------- leaves, attendance, reports

    JSONObject leaveType(Req r, JSONObject emp) throws Exception {
        // Every leave type, reduced to its name and id.
        return ok("leave_type", list(rows("leave_types", x -> true), "leave_type", "leave_type_id"));
    }

    /** One pending leave row per day from..to; a day already asked for is refused. */
    JSONObject leaveRequest(Req r, JSONObject emp) throws Exception {
        String code = emp.getString("emp_code");
        if (row("leave_types", "leave_type_id", r.get("leave_type_id")) == null)
            return fail("Please select leave type");
        // Dates must be ISO yyyy-MM-dd; date answers null for anything else.
        LocalDate from = date(r.get("leave_from_date")), to = date(r.get("leave_to_date"));
        if (from == null || to == null)
            return fail("Please select the dates");
        if (to.isBefore(from))
            return fail("To date must not be before from date");
        // Every day is checked before any is stored, so a request either stores all its days or
        // none; earlier rows with is_approved 2 do not block a day.
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            String d = day.toString();
            if (first("leaves", l -> l.optString("emp_code").equals(code) && l.optString("leave_date").equals(d)
                    && l.optInt("is_approved") != 2) != null)
                return fail("Leave already requested for " + d);
        }
        String request = now();
        // For example the 3rd to the 5th stores three rows; each nextId sees the row put before
        // it, so the ids run on by one.
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1))
            table("leaves").put(obj("leave_id", String.valueOf(nextId("leaves", "leave_id")), "emp_code", code,
                    "leave_type_id", r.get("leave_type_id"), "leave_date", day.toString(),
                    "leave_session", r.num("leave_session", 1), "leave_reason", r.get("leave_reason"),
                    "request_datetime", request, "approved_datetime", "", "is_approved", 0));
        return ok("message", "Leave request sent");
    }

    JSONObject leaveList(Req r, JSONObject emp) throws Exception {
        List<JSONObject> leaves = new ArrayList<>();
        // Leaves of the caller within the date range, newest leave date first.
        for (JSONObject leave : newestFirst(rows("leaves", l -> l.optString("emp_code").equals(emp.optString("emp_code"))
                && inRange(l.optString("leave_date"), r)), "leave_date")) {
            JSONObject type = row("leave_types", "leave_type_id", leave.optString("leave_type_id"));
            leaves.add(pick(new JSONObject(leave.toString()).put("leave_type", type == null ? "" : type.optString("leave_type")),
                    "leave_id", "leave_type", "leave_type_id", "leave_date", "leave_session", "leave_reason",
                    "request_datetime", "approved_datetime", "is_approved"));
        }
        return page("leave_list", leaves, r, false);
    }

    /** Sessions grouped by day, newest day first, paged by day; an open session runs until now. */
    JSONObject empAttendanceList(Req r, JSONObject emp) throws Exception {
        // Keys are "yyyy-MM-dd" days in reverse order, so the newest day comes first; within a day
        // sessions keep their stored order.
        TreeMap<String, JSONArray> days = new TreeMap<>(Collections.reverseOrder());
        for (JSONObject a : rows("attendance", a -> a.optString("emp_code").equals(emp.optString("emp_code"))
                && inRange(a.optString("attend_start_time"), r))) {
            // An open session is shown ending now, and seconds counts it up to now too.
            String end = a.optString("attend_end_time").isEmpty() ? now() : a.optString("attend_end_time");
            long seconds = seconds(a);
            days.computeIfAbsent(a.optString("attend_start_time").substring(0, 10), d -> new JSONArray())
                    .put(obj("attend_start_time", a.optString("attend_start_time"), "attend_end_time", end,
                            "hour", seconds / 3600, "minute", seconds / 60 % 60, "second", seconds % 60));
        }
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, JSONArray> day : days.entrySet())
            list.add(obj("attendance_date", day.getKey(), "attendance_details", day.getValue()));
        // Paging counts days, not sessions.
        return page("attendance_list", list, r, false);
    }

    JSONObject reportOptionList(Req r, JSONObject emp) throws Exception {
        // getJSONObject throws when the data has no settings object.
        return ok("report_option_list", list(rows("report_options", x -> true), "report_option", "report_opt_id"),
                "report_max_days", db.getJSONObject("settings").optInt("report_max_days"));
    }

    JSONObject reportSubmit(Req r, JSONObject emp) throws Exception {
        if (row("report_options", "report_opt_id", r.get("report_option_id")) == null)
            return fail("Please select report option");
        LocalDate day = date(r.get("report_date"));
        int maxDays = db.getJSONObject("settings").optInt("report_max_days");
        // Today and up to maxDays back are accepted, 30 when the setting is missing or not
        // positive; with 7, seven days ago passes and eight days ago is refused.
        if (day == null || day.isAfter(LocalDate.now()) || day.isBefore(LocalDate.now().minusDays(maxDays > 0 ? maxDays : 30)))
            return fail("Please select a valid report date");
        if (r.get("report_remarks").isEmpty())
            return fail("Please enter remarks");
        table("reports").put(obj("report_id", String.valueOf(nextId("reports", "report_id")),
                "emp_code", emp.getString("emp_code"), "report_option_id", r.get("report_option_id"),
                "report_date", day.toString(), "report_first_time", r.get("report_first_time"),
                "report_last_time", r.get("report_last_time"), "report_remarks", r.get("report_remarks")));
        return ok("message", "Report submitted successfully");
    }

    // ---------------------------------------------------------------- dashboard

    /**
     * Figures for a period: filter_by 1 takes from/to, filter_by 2 today (1), this week (2), this
     * month (3) or this year (4). Attendance is hours when the period is only today, else days.
     */
    JSONObject empSummary(Req r, JSONObject emp) throws Exception {
        String code = emp.getString("emp_code");
        // With no filter the period is today.
        LocalDate today = LocalDate.now(), from = today, to = today;
        // Any filter_by other than "1" falls through to filter_duration; a date that does not
        // parse becomes today.
        if (r.get("filter_by").equals("1")) {
            from = date(r.get("from_date")) != null ? date(r.get("from_date")) : today;
            to = date(r.get("to_date")) != null ? date(r.get("to_date")) : today;
        } else if (r.get("filter_duration").equals("2")) {
            // Monday of the current ISO week, which is today when today is Monday.
            from = today.with(DayOfWeek.MONDAY);
        } else if (r.get("filter_duration").equals("3")) {
            from = today.withDayOfMonth(1);
        } else if (r.get("filter_duration").equals("4")) {
            from = today.withDayOfYear(1);
        }
        String f = from.toString(), t = to.toString();
        // A stored time counts when its first ten characters fall in the period; shorter text
        // never counts.
        Predicate<String> in = s -> s.length() >= 10 && s.substring(0, 10).compareTo(f) >= 0
                && s.substring(0, 10).compareTo(t) <= 0;

        String attendance;
        // Only today: whole hours worked, for example 5400 seconds gives "1"; otherwise the count
        // of distinct days on which a session started.
        if (from.equals(today) && to.equals(today))
            attendance = String.valueOf(workedSeconds(code, f, t) / 3600);
        else
            attendance = String.valueOf(rows("attendance", a -> a.optString("emp_code").equals(code)
                    && in.test(a.optString("attend_start_time"))).stream()
                    .map(a -> a.optString("attend_start_time").substring(0, 10)).distinct().count());
        // Orders are counted by their order time, with their stored totals summed.
        List<JSONObject> orders = rows("orders", o -> o.optString("emp_code").equals(code)
                && in.test(o.optString("order_datetime")));
        int qty = 0;
        double amount = 0;
        for (JSONObject o : orders) {
            qty += o.optInt("order_total_qty");
            amount += o.optDouble("order_total_amount", 0);
        }
        // Returns are counted by created_at; number prints a whole total without ".0".
        List<JSONObject> returns = rows("returns", m -> m.optString("emp_code").equals(code)
                && in.test(m.optString("created_at")));
        double returned = 0;
        for (JSONObject m : returns)
            returned += m.optDouble("total_amount", 0);
        return ok("from_date", f, "to_date", t, "total_attendance", attendance,
                "total_order", String.valueOf(orders.size()), "total_order_amount", amount,
                "total_order_quantity", String.valueOf(qty),
                "total_visit", String.valueOf(rows("visits", v -> v.optString("emp_code").equals(code)
                        && v.optInt("status") == ENDED && in.test(v.optString("visit_start_time"))).size()),
                "total_leave", String.valueOf(rows("leaves", l -> l.optString("emp_code").equals(code)
                        && l.optInt("is_approved") == 1 && in.test(l.optString("leave_date"))).size()),
                "return_total_invoice", String.valueOf(returns.size()), "return_total_amt", number(returned),
                "app_version", db.getJSONObject("settings").optString("app_version"));
    }

    /**
     * Ended visits and orders of this week by day (filter_duration 2), this month by day (3) or this
     * year by month (4).
     */
    JSONObject empGraph(Req r, JSONObject emp) throws Exception {
        String code = emp.getString("emp_code");
        String duration = r.get("filter_duration");
        LocalDate today = LocalDate.now();
        // Filter 3 starts on the month's first day, 4 on the year's first day, and anything else
        // is the current week from Monday.
        LocalDate start = duration.equals("3") ? today.withDayOfMonth(1)
                : duration.equals("4") ? today.withDayOfYear(1) : today.with(DayOfWeek.MONDAY);
        // One bucket per day of the week or month, or per month of the year.
        int size = duration.equals("3") ? today.lengthOfMonth() : duration.equals("4") ? 12 : 7;
        int[] visits = new int[size], orders = new int[size], quantity = new int[size];
        double[] amount = new double[size];
        for (JSONObject v : rows("visits", v -> v.optString("emp_code").equals(code) && v.optInt("status") == ENDED)) {
            int i = bucket(v.optString("visit_start_time"), start, duration, size);
            if (i >= 0)
                visits[i]++;
        }
        for (JSONObject o : rows("orders", o -> o.optString("emp_code").equals(code))) {
            int i = bucket(o.optString("order_datetime"), start, duration, size);
            if (i >= 0) {
                orders[i]++;
                quantity[i] += o.optInt("order_total_qty");
                amount[i] += o.optDouble("order_total_amount", 0);
            }
        }
        JSONArray visitGraph = new JSONArray(), orderGraph = new JSONArray();
        for (int i = 0; i < size; i++) {
            // Labels are "Jan" to "Dec" for the year, day numbers from "1" for the month, and
            // "Mon" to "Sun" for the week.
            String label = duration.equals("4") ? Month.of(i + 1).getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                    : duration.equals("3") ? String.valueOf(i + 1)
                    : start.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
            visitGraph.put(obj("visit_on", label, "total_visit", visits[i]));
            orderGraph.put(obj("order_on", label, "total_order", orders[i], "total_order_qty", quantity[i],
                    "total_order_amt", (int) amount[i]));
        }
        return ok("visit_graph", visitGraph, "order_graph", orderGraph);
    }

    private static int bucket(String dateTime, LocalDate start, String duration, int size) {
        // Only the date part of the stored time is used; text that is not a date counts nowhere.
        LocalDate day = date(dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime);
        if (day == null)
            return -1;
        // For the year, the month index within start's year; otherwise the days since start, for
        // example a Wednesday in a week starting Monday gives 2 and last Sunday gives -1.
        int i = duration.equals("4") ? (day.getYear() == start.getYear() ? day.getMonthValue() - 1 : -1)
                : (int) ChronoUnit.DAYS.between(start, day);
        return i >= 0 && i < size ? i : -1;
    }

    // ---------------------------------------------------------------- notifications, returns, locations

    /** The employee's and everyone's notifications; get_data is the end of the page here, as the app counts. */
    JSONObject notificationList(Req r, JSONObject emp) throws Exception {
        List<JSONObject> notes = new ArrayList<>();
        // Rows with an empty emp_code go to every employee.
        for (JSONObject n : rows("notifications", n -> n.optString("emp_code").isEmpty()
                || n.optString("emp_code").equals(emp.optString("emp_code"))))
            notes.add(pick(n, "date", "time", "title", "msg"));
        // With get_data as the end, skip 10 and get 20 give rows 10 to 19.
        return page("notification_list", notes, r, true);
    }

    JSONObject returnReasonList(Req r, JSONObject emp) throws Exception {
        // Every return reason, reduced to its text and id.
        return ok("reason_list", list(rows("return_reasons", x -> true), "reason", "reason_id"));
    }

    /** Stores a distributor's return; quantities and amounts are computed from the lines. */
    JSONObject returnMaterialAdd(Req r, JSONObject emp) throws Exception {
        // The app sends the distributor's bp_code in customer_code.
        if (row("distributors", "bp_code", r.get("customer_code")) == null)
            return fail("Distributor not found");
        JSONObject details = new JSONObject(r.get("item_details").isEmpty() ? "{}" : r.get("item_details"));
        JSONArray lines = details.optJSONArray("item_details");
        if (lines == null || lines.length() == 0)
            return fail("Please add items");
        JSONArray items = new JSONArray();
        int totalQty = 0;
        double totalAmount = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            // The quantity is cut to a whole number, for example "2.7" gives 2; a rate that does
            // not parse counts as 0.
            int qty = (int) parse(line.optString("item_qty"));
            double amount = qty * parse(line.optString("item_rate"));
            items.put(obj("item_code", line.optString("item_code"), "item_unit", line.optString("item_unit"),
                    "item_qty", qty, "item_rate", line.optString("item_rate"), "item_amount", amount,
                    "reason_id", line.optString("reason_id")));
            totalQty += qty;
            totalAmount += amount;
        }
        JSONObject stored = obj("return_id", String.valueOf(nextId("returns", "return_id")),
                "emp_code", emp.getString("emp_code"), "cust_code", r.get("customer_code"),
                "total_qty", totalQty, "total_amount", totalAmount, "items", items, "created_at", now());
        // Absent fields are stored as "".
        for (String key : new String[]{"c_person", "phone_no", "invoice_no", "invoice_date", "lr_no", "lr_date",
                "trans_name", "no_of_box", "plant_name"})
            stored.put(key, r.get(key));
        table("returns").put(stored);
        return ok("message", "Material return submitted successfully");
    }

    /** Keeps each point of location_json (a JSON array or object) with the request's other fields. */
    JSONObject locationUpdate(Req r, JSONObject emp) throws Exception {
        String json = r.get("location_json");
        // A list, one object, or anything else, which becomes one empty point, so a missing
        // location_json still stores a point with the request's fields.
        JSONArray points = json.startsWith("[") ? new JSONArray(json)
                : new JSONArray().put(json.startsWith("{") ? new JSONObject(json) : new JSONObject());
        for (int i = 0; i < points.length(); i++) {
            // A copy of each point, so the parsed input is not shared with the stored rows.
            JSONObject point = new JSONObject(points.getJSONObject(i).toString());
            // Request fields fill only the keys a point lacks, so the point's own values win.
            for (Map.Entry<String, String> field : r.params.entrySet())
                if (!field.getKey().equals("location_json") && !point.has(field.getKey()))
                    point.put(field.getKey(), r.get(field.getKey()));
            table("locations").put(point);
        }
        return ok();
    }

    JSONObject gpsStatus(Req r, JSONObject emp) throws Exception {
        // Each call appends a row, keeping every change; the session holds only the latest value.
        table("gps_status").put(obj("emp_code", emp.getString("emp_code"), "is_gps_on", r.get("is_gps_on")));
        JSONObject session = row("sessions", "emp_code", emp.getString("emp_code"));
        if (session != null)
            session.put("is_gps_on", r.get("is_gps_on"));
        return ok();
    }

    // ---------------------------------------------------------------- data helpers

    /** The list of that name, made empty when the data has none. */
    JSONArray table(String name) {
        try {
            // A missing list is added, so later puts on the result are kept in db.
            if (!db.has(name))
                db.put(name, new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // A name that holds an object, not a list, answers a new list that is not in db.
        JSONArray table = db.optJSONArray(name);
        return table != null ? table : new JSONArray();
    }

    List<JSONObject> rows(String name, Predicate<JSONObject> which) {
        JSONArray table = table(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < table.length(); i++) {
            // Entries that are not objects are skipped; the found objects are the stored ones, not
            // copies.
            JSONObject o = table.optJSONObject(i);
            if (o != null && which.test(o))
                out.add(o);
        }
        return out;
    }

    JSONObject first(String name, Predicate<JSONObject> which) {
        List<JSONObject> found = rows(name, which);
        // The first match in stored order, or null.
        return found.isEmpty() ? null : found.get(0);
    }

    JSONObject row(String name, String key, String value) {
        // Values are compared as text through optString, so 5 and "5" match and a missing key
        // reads as "".
        return first(name, o -> o.optString(key).equals(value));
    }

    int remove(String name, Predicate<JSONObject> which) {
        // The list is rebuilt from the kept entries and put back under the same name, replacing
        // the old list object.
        JSONArray table = table(name), kept = new JSONArray();
        for (int i = 0; i < table.length(); i++)
            if (!which.test(table.optJSONObject(i)))
                kept.put(table.opt(i));
        int removed = table.length() - kept.length();
        try {
            db.put(name, kept);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return removed;
    }

    int nextId(String name, String key) {
        // For example ids "3" and "7" give 8, and an empty list gives 1; optInt reads numeric text
        // and counts other text as 0, and removing the highest row lets its id be given again.
        int max = 0;
        for (JSONObject o : rows(name, x -> true))
            max = Math.max(max, o.optInt(key));
        return max + 1;
    }

    private int nextDetailId() {
        int max = 0;
        // Scans the lines of every order, not only the caller's.
        for (JSONObject o : rows("orders", x -> true)) {
            JSONArray items = o.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++)
                max = Math.max(max, items.optJSONObject(i).optInt("ord_details_id"));
        }
        return max + 1;
    }

    private JSONObject openVisit(String empCode) {
        // optInt reads a missing status as 0, so a visit without one counts as open.
        return first("visits", v -> v.optString("emp_code").equals(empCode) && v.optInt("status") == OPEN);
    }

    private JSONObject openAttendance(String empCode) {
        // An empty end time marks the session still running.
        return first("attendance", a -> a.optString("emp_code").equals(empCode)
                && a.optString("attend_end_time").isEmpty());
    }

    private long workedSeconds(String empCode, String from, String to) {
        long total = 0;
        // Sessions are chosen by the day they started, compared as "yyyy-MM-dd" text against from
        // and to.
        for (JSONObject a : rows("attendance", a -> a.optString("emp_code").equals(empCode)
                && a.optString("attend_start_time").substring(0, 10).compareTo(from) >= 0
                && a.optString("attend_start_time").substring(0, 10).compareTo(to) <= 0))
            total += seconds(a);
        return total;
    }

    private static long seconds(JSONObject attendance) {
        String end = attendance.optString("attend_end_time");
        // For example 09:00:00 to 17:30:15 gives 30615; an open session runs to now.
        return ChronoUnit.SECONDS.between(LocalDateTime.parse(attendance.optString("attend_start_time"), DATE_TIME),
                end.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(end, DATE_TIME));
    }

    /** A customer, or a distributor (customer type 3) under its bp_code. */
    private JSONObject customerRecord(String code) {
        JSONObject customer = row("customers", "cust_code", code);
        // Customers are searched first, so a code used by both gives the customer.
        return customer != null ? customer : row("distributors", "bp_code", code);
    }

    /** A customer or distributor in the customers' shape, with its area, state and zone names. */
    private JSONObject customerView(JSONObject record) throws JSONException {
        // Null gives an empty object, so callers that merge from it get "" for each field.
        if (record == null)
            return new JSONObject();
        JSONObject view;
        // Distributors are told apart by having a bp_code.
        if (record.has("bp_code")) {
            // Non-empty address lines are joined with ", ", for example "A", "", "B" gives "A, B".
            StringBuilder address = new StringBuilder();
            for (String key : new String[]{"bp_add1", "bp_add2", "bp_add3", "bp_add4"})
                if (!record.optString(key).isEmpty())
                    address.append(address.length() > 0 ? ", " : "").append(record.optString(key));
            // A null value from opt, such as a missing cust_lat, leaves that key out, since
            // JSONObject.put with null removes the key.
            view = obj("cust_id", record.optString("bp_id"), "cust_code", record.optString("bp_code"),
                    "cust_type_id", "3", "cust_shop_name", record.optString("bp_name"),
                    "cust_fname", record.optString("bp_c_person"), "cust_lname", "",
                    "cust_mobile", record.optString("bp_mobile"), "cust_phone", record.optString("bp_phone"),
                    "cust_email", record.optString("bp_email"), "cust_address", address.toString(),
                    "cust_pincode", record.optString("bp_pincode"), "area_id", record.opt("area_id"),
                    "cust_lat", record.opt("cust_lat"), "cust_lng", record.opt("cust_lng"),
                    "cust_loc_addr", record.optString("cust_loc_addr"));
        } else {
            // A copy, so the added names are not written into the stored customer.
            view = new JSONObject(record.toString());
        }
        // For distributors this is bp_name, put into cust_shop_name above.
        view.put("cust_name", view.optString("cust_shop_name"));
        placeOf(view, view.optString("area_id"));
        return view;
    }

    private JSONObject employeeOf(JSONObject row) {
        return row("employees", "emp_code", row.optString("emp_code"));
    }

    private void placeOf(JSONObject target, String areaId) throws JSONException {
        // Each missing link in area, state, zone makes that name and the ones after it "".
        JSONObject area = row("areas", "area_id", areaId);
        JSONObject state = area == null ? null : row("states", "state_id", area.optString("state_id"));
        JSONObject zone = state == null ? null : row("zones", "zone_id", state.optString("zone_id"));
        target.put("area_name", area == null ? "" : area.optString("area_name"))
                .put("state_id", state == null ? "" : state.optString("state_id"))
                .put("state", state == null ? "" : state.optString("state"))
                .put("zone_id", zone == null ? "" : zone.optString("zone_id"))
                .put("zone", zone == null ? "" : zone.optString("zone"));
    }

    private String areaState(JSONObject distributor) {
        // "" when the distributor's area is unknown, which matches no state.
        JSONObject area = row("areas", "area_id", distributor.optString("area_id"));
        return area == null ? "" : area.optString("state_id");
    }

    /** An item with its category's and group's names; item_group is the group's id. */
    private JSONObject itemView(JSONObject item) throws JSONException {
        JSONObject category = row("categories", "category_id", item.optString("category_id"));
        // The group row is found by the item's division_code.
        JSONObject group = row("item_groups", "division_code", item.optString("division_code"));
        // A copy; item_group becomes the group's id and division its name.
        JSONObject view = new JSONObject(item.toString())
                .put("item_group", item.optString("division_code"))
                .put("item_category", category == null ? "" : category.optString("item_category"))
                .put("division", group == null ? "" : group.optString("item_group"));
        return pick(view, ITEM_KEYS);
    }

    private JSONObject nearestPlace(String latLng) {
        // Text without a comma or with non-numbers throws inside the try, which answers null.
        String[] parts = latLng.split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return null;
        }
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        // The nearest place by squared difference in degrees; a tie keeps the earlier place, and
        // no places gives null.
        for (JSONObject place : rows("places", x -> true)) {
            double dLat = place.optDouble("lat") - lat, dLng = place.optDouble("lng") - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place;
            }
        }
        return nearest;
    }

    /** Keeps an upload and answers its URL; null when there is no file. */
    private String save(String prefix, byte[] data) {
        if (data == null || data.length == 0)
            return null;
        // The number is the upload count plus one, for example the third upload for C0007 gives
        // "cust_C0007_3.jpg"; names stay unique until reset clears the map.
        String name = prefix + "_" + (uploads.size() + 1) + ".jpg";
        uploads.put(name, data);
        // The URL is the host URL followed by UPLOADS_PATH without its first character and then
        // the name.
        return WebServiceStandIn.hostUrl() + WebServiceStandIn.UPLOADS_PATH.substring(1) + name;
    }

    // ---------------------------------------------------------------- JSON and paging helpers

    static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        // Arguments alternate key and value; an odd count or a key that is not a String throws.
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static JSONObject ok(Object... keysAndValues) throws JSONException {
        // success is put last, so it replaces any success key passed in.
        return obj(keysAndValues).put("success", true);
    }

    static JSONObject fail(String message) throws JSONException {
        return obj("success", false, "message", message);
    }

    /** Only those keys, in the stored types; a missing one becomes "". */
    static JSONObject pick(JSONObject source, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String key : keys) {
            Object value = source.opt(key);
            // A missing key or JSON null becomes "", so every listed key is present in the answer.
            o.put(key, value == null || value == JSONObject.NULL ? "" : value);
        }
        return o;
    }

    static void merge(JSONObject target, JSONObject source, String... keys) throws JSONException {
        for (String key : keys)
            target.put(key, source == null ? "" : source.optString(key));
    }

    static JSONArray list(List<JSONObject> rows, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        // Each row is reduced to the keys given, in a new object.
        for (JSONObject row : rows)
            out.put(pick(row, keys));
        return out;
    }

    /** total_data and the page from skip_data: get_data rows, or up to get_data when it is an end. */
    static JSONObject page(String key, List<JSONObject> rows, Req r, boolean getDataIsEnd) throws JSONException {
        // Without get_data every row after skip is answered; a negative skip counts as 0.
        int skip = Math.max(0, r.num("skip_data", 0)), get = r.num("get_data", rows.size());
        // For example with 25 rows, skip 10 and get 10 answer rows 10 to 19, or none when get_data
        // is the end, since the end is then 10.
        int end = Math.min(rows.size(), getDataIsEnd ? get : skip + get);
        JSONArray out = new JSONArray();
        for (int i = skip; i < end; i++)
            out.put(rows.get(i));
        return ok("total_data", rows.size(), key, out);
    }

    /** Latest first; of two at the same time, the one stored later first. */
    static List<JSONObject> newestFirst(List<JSONObject> rows, String key) {
        // Sorts the given list in place and returns it; reversing first makes the stable sort put
        // later-stored rows first among equal keys.
        Collections.reverse(rows);
        rows.sort((a, b) -> b.optString(key).compareTo(a.optString(key)));
        return rows;
    }

    /** The date part of a date or date-time lies within from_date..to_date; "" is no bound. */
    static boolean inRange(String dateTime, Req r) {
        // ISO dates compare as text in date order; a value shorter than ten characters is compared
        // whole.
        String day = dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
        return (r.get("from_date").isEmpty() || day.compareTo(r.get("from_date")) >= 0)
                && (r.get("to_date").isEmpty() || day.compareTo(r.get("to_date")) <= 0);
    }

    static LocalDate date(String text) {
        try {
            // Only ISO yyyy-MM-dd parses; anything else, null included, gives null.
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double parse(String number) {
        try {
            // Text that does not parse counts as 0.
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String number(double value) {
        // For example 250.0 gives "250" and 12.5 gives "12.5".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static String now() {
        // The system's default time zone gives the local time.
        return LocalDateTime.now().format(DATE_TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }
}
