package com.jalbetec.group.activity;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.utils.PreferenceHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void seededEmployeeLogsInAndSeesHome() {
        MainHomeActivity home = login(USER, PASSWORD);
        assertTrue(PreferenceHelper.getInstance(home).isLogin());
        assertEquals("E001", new DBAdapter(home).getUser().getEmpCode());
    }
}
