/*
 * Overrides both body hooks of HttpAsyncRequester. getContentType announces multipart with a
 * boundary. writeBody writes one part per non-null field, streaming the file's bytes for values
 * that are absolute paths to existing files, and then closes the form.
 */
package com.jalbetec.group.requests;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Same as HttpAsyncRequester, but the fields are sent as multipart/form-data, and a field whose
 * value names an existing file (the photo paths: emp_photo, cust_photo, issue_image) is sent as
 * that file.
 */
public class MultiPartRequester extends HttpAsyncRequester {

    /**
     * Static and fixed for the process, because the superclass constructor starts the request
     * before this object's own fields would be set. getContentType and writeBody must use this
     * same value.
     */
    private static final String BOUNDARY = "----FieldForceBoundary" + System.nanoTime();
    private static final String LINE_END = "\r\n";

    public MultiPartRequester(Context context, HashMap<String, String> map, int serviceCode,
                              OnTaskCompleteListener listener) {
        super(context, map, serviceCode, listener);
    }

    @Override
    protected String getContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    protected void writeBody(OutputStream out, Map<String, String> fields) throws IOException {
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            String value = entry.getValue();
            if (value == null)
                continue;
            File file = new File(value);
            StringBuilder header = new StringBuilder("--").append(BOUNDARY).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
            // A value becomes a file part only if it is an absolute path to an existing regular
            // file. An existing "/sdcard/a.jpg" is streamed with filename a.jpg and the type
            // image/jpeg; "12" or a missing path is sent as plain text.
            if (file.isAbsolute() && file.isFile()) {
                // When no type can be guessed from the name, the part falls back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                header.append("; filename=\"").append(file.getName()).append('"').append(LINE_END)
                        .append("Content-Type: ").append(type != null ? type : "application/octet-stream")
                        .append(LINE_END).append(LINE_END);
                out.write(header.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
                in.close();
            } else {
                header.append(LINE_END).append(LINE_END).append(value);
                out.write(header.toString().getBytes("UTF-8"));
            }
            out.write(LINE_END.getBytes("UTF-8"));
        }
        // The closing boundary ends with "--"; without it the form is incomplete.
        out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
    }
}
