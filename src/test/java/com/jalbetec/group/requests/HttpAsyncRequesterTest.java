/*
 * Checks HttpAsyncRequester end to end. The params map gives the target in its url entry and the
 * form fields in the rest. The requester hands the reply body and the request code it was given to
 * the callback on the main looper. The post helper blocks until that callback runs, then parses
 * the reply as JSON. A failed connection must still reach the callback, with a JSON failure reply
 * built from a string resource.
 */
package com.jalbetec.group.requests;

import android.os.Looper;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.utils.Const;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class HttpAsyncRequesterTest extends AppTest {

    /**
     * A one-element array lets the callback lambda hand back the reply; post clears it first so
     * waitFor does not see the reply of the request before.
     */
    private final String[] reply = new String[1];

    private JSONObject post(HashMap<String, String> params) throws Exception {
        reply[0] = null;
        new HttpAsyncRequester(RuntimeEnvironment.getApplication(), params, 29, (response, code) -> {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            assertEquals(29, code);
            reply[0] = response;
        });
        waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    @Test
    public void postsTheFormAndAnswersOnTheMainThreadAlsoOnFailure() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.EMP_FORGOT_PASS);
        params.put("emp_username", "priya");
        // A null field value must not stop the form from being sent.
        params.put("emp_device_imei", null);
        assertEquals("Your password has been sent to your registered e-mail priya.patil@example.com",
                post(params).getString("message"));

        // Binding to port 0 picks a free local port; closing the socket at once leaves nothing
        // listening there, so the request below fails to connect.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        params.put("url", "http://127.0.0.1:" + socket.getLocalPort() + "/vir_mobile_app_webservice/emp_login.php");
        JSONObject failure = post(params);
        assertFalse(failure.getBoolean("success"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_server_not_responding),
                failure.getString("message"));
    }
}
