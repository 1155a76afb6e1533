/*
 * Exercises DBAdapter directly against the application's database: it saves the logged-in employee
 * with their rights and reads them back, and it upgrades an older database file. Employees come
 * from ParsingController.parseLogin on ParsingControllerTest's LOGIN text, so the expected values
 * follow that text.
 */
package com.jalbetec.group.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.parse.ParsingControllerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.jalbetec.group.materialreturn.MaterialReturnTest.line;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DBAdapterTest extends AppTest {

    @Test
    public void storesTheLoggedInEmployeeAndReadsItBack() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        Employee first = ParsingController.getInstance(RuntimeEnvironment.getApplication())
                .parseLogin(ParsingControllerTest.LOGIN.replace("E002", "E009"));
        db.createEmpUser(first);
        Employee employee = ParsingController.getInstance(RuntimeEnvironment.getApplication())
                .parseLogin(ParsingControllerTest.LOGIN);
        // LOGIN carries two rights. Removing the first leaves one, right 9 "Leaves", and that is
        // all that must be read back.
        employee.getEmpRightList().remove(0);
        db.createEmpUser(employee);

        Employee stored = db.getUser();
        assertEquals("E002", stored.getEmpCode());
        assertEquals("Priya Patil", stored.getEmpName());
        assertEquals("priya@example.com", stored.getEmpEmail());
        assertEquals(1, stored.getEmpRightList().size());
        assertEquals(9, stored.getEmpRightList().get(0).getRightId());
        assertEquals("Leaves", stored.getEmpRightList().get(0).getRightName());

        // After deleteUser, getUser returns null rather than an empty employee.
        db.deleteUser();
        assertNull(db.getUser());
    }

    @Test
    public void upgradingAVersionOneDatabaseAddsTheMaterialReturnTables() {
        Context app = RuntimeEnvironment.getApplication();
        // A "Unominda" file at version 1 holding only user_location mimics an older install.
        // Opening DBAdapter must upgrade it, or the material-return insert below would have no
        // table.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Unominda"), null);
        old.execSQL("create table user_location(rowid integer primary key autoincrement, emp_lat text not null,"
                + " emp_lng text not null)");
        old.setVersion(1);
        old.close();
        DBAdapter db = new DBAdapter(app);
        db.addMaterialItem(new ArrayList<>(Arrays.asList(line("HL-001", "2", "250"))));
        assertEquals("HL-001", db.getAllMaterialReturn(new ArrayList<>()).get(0).getItem_code());
    }
}
