/*
 * Checks how ParsingController turns server replies into results. parseLogin builds an Employee
 * with its rights and keeps the attendance time in PreferenceHelper; a reply that lacks a required
 * part gives null. The isSucess family reads the success flag, shows the reply's message as a
 * toast, and calls the registered logged-out callback when is_logout is true.
 */
package com.jalbetec.group.parse;

import android.content.Context;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParsingControllerTest extends AppTest {

    /**
     * A login reply with two rights and an attendance time of 2:05:09; the first test rewrites its
     * keys with replace to take whole parts out of it.
     */
    public static final String LOGIN = "{'success':true,'location_interval':15,'emp_details':{'emp_id':2,'emp_name':'Priya Patil',"
            + "'emp_code':'E002','emp_sup_code':'','emp_email':'priya@example.com','emp_is_enable':'1','emp_login_type':'1',"
            + "'emp_city':'Pune','emp_photo':''},'emp_rights':[{'rights_id':7,'rights_name':'Add New Customer'},"
            + "{'rights_id':9,'rights_name':'Leaves'}],'emp_attendance':{'hour':2,'minute':5,'second':9}}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginReplyBecomesAnEmployeeWithRights() {
        Employee employee = ParsingController.getInstance(context).parseLogin(LOGIN);
        assertEquals("E002", employee.getEmpCode());
        assertEquals("Pune", employee.getEmpCity());
        assertEquals(15, employee.getLocationInterval());
        assertEquals(2, employee.getEmpRightList().size());
        // Rights keep the order of the reply, so index 1 is the second entry, id 9.
        assertEquals(9, employee.getEmpRightList().get(1).getRightId());
        assertEquals("Leaves", employee.getEmpRightList().get(1).getRightName());
        // The minute of emp_attendance (5) is not on the Employee; it is kept in preferences.
        assertEquals(5, PreferenceHelper.getInstance(context).getMinute());

        // rights may be left out; a missing required part gives no employee
        assertTrue(ParsingController.getInstance(context).parseLogin(LOGIN.replace("'emp_rights'", "'other'"))
                .getEmpRightList().isEmpty());
        assertNull(ParsingController.getInstance(context).parseLogin(LOGIN.replace("'emp_attendance'", "'other'")));
    }

    @Test
    public void statusChecksShowTheMessageAndLogOut() {
        ParsingController controller = ParsingController.getInstance(context);
        int[] logouts = {0};
        // An int array is used so the lambda, which may only capture effectively final locals, can
        // count the calls.
        controller.registerLoggedOutCallback(() -> logouts[0]++);
        assertTrue(controller.isSucess("{'success':true,'message':'Done'}"));
        // A successful isSucess shows no toast, so none exists yet.
        assertNull(ShadowToast.getTextOfLatestToast());

        assertFalse(controller.isSucess("{'success':false,'message':'Invalid username or password'}"));
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A failure without is_logout shows its message but does not log out.
        assertEquals(0, logouts[0]);

        assertFalse(controller.isSucess("{'success':false,'message':'Blocked','is_logout':true}"));
        assertEquals(1, logouts[0]);
        // isSucessWithoutMessage still logs out on is_logout but shows no toast, so the latest
        // toast stays Blocked from the call before.
        assertFalse(controller.isSucessWithoutMessage("{'success':false,'message':'Quiet','is_logout':true}"));
        assertEquals(2, logouts[0]);
        assertEquals("Blocked", ShadowToast.getTextOfLatestToast());

        // isSucessWithShowMsg shows the message on success too.
        assertTrue(controller.isSucessWithShowMsg("{'success':true,'message':'Customer added'}"));
        assertEquals("Customer added", ShadowToast.getTextOfLatestToast());
        // A reply that is not JSON counts as a failure rather than throwing.
        assertFalse(controller.isSucess("<html>Bad gateway</html>"));
        // With no message in the reply, getSucessMsg falls back to Not responding!.
        assertEquals("Not responding!", controller.getSucessMsg("{'success':false}"));
    }
}
