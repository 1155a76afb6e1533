/*
 * Walks the login path from the splash screen. An empty user name and an empty password each set a
 * field error. A wrong password brings the server's toast and keeps the screen open. The right
 * password opens home, stores the employee and its rights through DBAdapter, and stores the code
 * and password in PreferenceHelper. drawerEntries reads the drawer's titles, and the test compares
 * them for two employees whose rights differ.
 */
package com.jalbetec.group.activity;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.EmpRight;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    /** The entries the drawer shows under its header. */
    private static List<String> drawerEntries(MainHomeActivity home) {
        RecyclerView list = home.findViewById(R.id.listViewDrawer);
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the header at position 0. Each position is bound to a new holder of
        // its view type, so rows the RecyclerView has not laid out are read too.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tvMenuItem)).getText().toString());
        }
        return names;
    }

    @Test
    public void loginChecksInputThenOpensHomeWithTheEmployeesDrawer() {
        SplashActivity splash = start(SplashActivity.class, null);
        click(splash, R.id.btnLogin);
        LoginActivity login = next(splash, LoginActivity.class);
        ShadowDialog.getLatestDialog().dismiss();
        EditText user = login.findViewById(R.id.etUserName), password = login.findViewById(R.id.etPassword);
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.msg_enter_user_name), String.valueOf(user.getError()));
        type(login, R.id.etUserName, USER);
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.msg_enter_password), String.valueOf(password.getError()));
        type(login, R.id.etPassword, "rahul@124");
        click(login, R.id.btnLogin);
        // The refusal arrives asynchronously, so the test waits for the toast text instead of
        // asserting at once.
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.etPassword, PASSWORD);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        MainHomeActivity home = next(login, MainHomeActivity.class);
        settle();
        assertTrue(home.isFragmentShowing("fragment_home"));
        Employee employee = new DBAdapter(home).getUser();
        assertEquals("Rahul Sharma", employee.getEmpName());
        List<Integer> rights = new ArrayList<>();
        for (EmpRight right : employee.getEmpRightList())
            rights.add(right.getRightId());
        // Right ids come back in stored order, 5 through 10.
        assertEquals(asList(5, 6, 7, 8, 9, 10), rights);
        assertEquals("E001", PreferenceHelper.getInstance(home).getEmpCode());
        assertEquals(PASSWORD, PreferenceHelper.getInstance(home).getPassword());
        assertEquals(asList("Home", "Samples", "Customer Visit", "Material Return", "Price List", "My History",
                "Attendance", "Leaves", "Logout"), drawerEntries(home));

        // A second employee with other rights logs in, and the drawer drops and adds entries to
        // match those rights.
        home = login("priya", "priya@123");
        assertEquals(asList("Home", "Add Customer", "Material Return", "My History", "Attendance", "Leaves",
                "Logout"), drawerEntries(home));
    }
}
