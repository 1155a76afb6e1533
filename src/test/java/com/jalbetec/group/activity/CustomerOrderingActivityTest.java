/*
 * Checks the customer's phone and e-mail links on the ordering screen of a running visit. The two
 * ordering helpers are shared with the product tests. One logs in and opens a visit for a customer
 * code. The other opens the screen from a given visit and waits for its loading dialog to close.
 */
package com.jalbetec.group.activity;

import android.content.Intent;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.utils.Utils;

import org.junit.Test;

import static com.jalbetec.group.activity.CustomerVisitActivityTest.runningVisit;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomerOrderingActivityTest extends AppTest {

    /** The ordering screen of a running visit of that customer, opened from the visit. */
    static CustomerOrderingActivity ordering(String custCode) throws Exception {
        return ordering(runningVisit(login(USER, PASSWORD), custCode));
    }

    /** The visit's ordering screen with its groups loaded. */
    static CustomerOrderingActivity ordering(CustomerVisitActivity visit) {
        click(visit, R.id.tvOrdering);
        CustomerOrderingActivity ordering = next(visit, CustomerOrderingActivity.class);
        // The screen loads its groups behind a progress dialog; returning sooner would let callers
        // tap before the groups exist.
        waitFor(() -> !Utils.isDialogShowing());
        return ordering;
    }

    @Test
    public void phoneDialsAndEmailWrites() throws Exception {
        CustomerOrderingActivity ordering = ordering("C0001");
        click(ordering, R.id.tvCustomerPhone);
        Intent dial = shadowOf(ordering).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9820100001", dial.getDataString());

        click(ordering, R.id.tvCustomerEmail);
        // The e-mail tap starts an intent that carries the SENDTO intent in EXTRA_INTENT, so it is
        // unwrapped; the scheme-specific part is the bare address.
        Intent mail = shadowOf(ordering).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("shreeauto@example.com", mail.getData().getSchemeSpecificPart());
    }
}
