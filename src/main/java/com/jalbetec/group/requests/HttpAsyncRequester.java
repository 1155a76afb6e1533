package com.jalbetec.group.requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalbetec.group.R;
import com.jalbetec.group.utils.AppLog;
import com.jalbetec.group.utils.Const;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the request as soon as it is created: the map's "url" entry is the address, every other
 * entry is posted as a form field (null values are left out). The reply body is handed to the
 * listener on the main thread. When the server can't be reached, the listener gets a failure reply
 * in the server's own shape, so the screens show its message and close their progress dialog.
 */
public class HttpAsyncRequester {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int CONNECT_TIMEOUT = 30 * 1000, READ_TIMEOUT = 60 * 1000;

    private final Context context;
    private final HashMap<String, String> map;
    private final int serviceCode;

    public HttpAsyncRequester(Context context, HashMap<String, String> map, int serviceCode,
                              final OnTaskCompleteListener listener) {
        this.context = context.getApplicationContext();
        this.map = new HashMap<>(map);
        this.serviceCode = serviceCode;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String response = request();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTaskCompleted(response, HttpAsyncRequester.this.serviceCode);
                    }
                });
            }
        });
    }

    private String request() {
        String url = map.remove(Const.PARAMS.URL);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", getContentType());
            OutputStream out = connection.getOutputStream();
            writeBody(out, map);
            out.close();

            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code + " from " + url);
            String response = readAll(connection.getInputStream());
            AppLog.log(Const.TAG, "Response " + serviceCode + ": " + response);
            return response;
        } catch (Exception e) {
            AppLog.log(Const.TAG, "Request " + serviceCode + " failed: " + e);
            return failureResponse();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * The fields go as an urlencoded form here; MultiPartRequester sends them as multipart.
     * Both run on the request thread, before a subclass's own fields may be set.
     */
    protected String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    protected void writeBody(OutputStream out, Map<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (entry.getValue() == null)
                continue;
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        out.write(body.toString().getBytes("UTF-8"));
    }

    private String failureResponse() {
        try {
            return new JSONObject().put("success", false)
                    .put("message", context.getString(R.string.msg_server_not_responding)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            bytes.write(buffer, 0, read);
        in.close();
        return bytes.toString("UTF-8");
    }
}
