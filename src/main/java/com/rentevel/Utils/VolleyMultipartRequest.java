/*
 * Builds and sends a multipart/form-data request through Volley: getBody writes each text field
 * from getParams, then each file from getByteData, each framed by the same boundary, and ends with
 * the closing boundary line. getBodyContentType sends that boundary in the header so the server
 * can split the parts. The response is passed on whole, with cache headers parsed, to the listener
 * given to the constructor. Subclasses supply fields and files by overriding getParams and
 * getByteData.
 */
package com.rentevel.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

/**
 * A Volley request that posts a multipart/form-data body (RFC 7578): each getParams() entry as a
 * form field and each getByteData() entry as a file. The listener gets the raw response.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Fixed when the request object is built and read by both the header and every part, so the
     * two always agree, for example "apiclient-1700000000000".
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * The files to send, keyed by form field name. Subclasses override it.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returning null means no file parts, so getBody writes only text fields and the closing
        // line.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, which skips the text-field loop.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    writeText(bos, TWO_HYPHENS + boundary + LINE_END);
                    writeText(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    // The charset named here comes from getParamsEncoding, the same encoding
                    // writeText uses for the bytes, so declaration and bytes agree.
                    writeText(bos, "Content-Type: text/plain; charset=" + getParamsEncoding() + LINE_END);
                    // The empty line ends the part headers; the value follows.
                    writeText(bos, LINE_END);
                    writeText(bos, entry.getValue() + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    writeText(bos, TWO_HYPHENS + boundary + LINE_END);
                    writeText(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
                    writeText(bos, "Content-Type: " + part.getType() + LINE_END);
                    writeText(bos, LINE_END);
                    // File bytes go in raw, not through writeText, so binary content is not
                    // re-encoded; the line break after them ends the part.
                    bos.write(part.getContent());
                    writeText(bos, LINE_END);
                }
            }
            // The closing delimiter is the boundary with two trailing hyphens, for example
            // "--apiclient-123--".
            writeText(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // An IOException while writing is rethrown as AuthFailureError, the checked exception
            // getBody is allowed to throw.
            throw new AuthFailureError("Could not write the multipart body", e);
        }
        return bos.toByteArray();
    }

    private void writeText(ByteArrayOutputStream bos, String text) throws UnsupportedEncodingException {
        // Encodes with getParamsEncoding, which is UTF-8 by Volley default.
        byte[] bytes = text.getBytes(getParamsEncoding());
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Wraps the raw response without decoding, so the listener gets status, headers and body
        // bytes as received.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file of the body: its name, its bytes and its content type, which is guessed from the
     * file name ("image/png" for "a.png") and is "application/octet-stream" when unknown.
     */
    public static class DataPart {
        private String fileName;
        /**
         * The array is stored as passed, not copied, so changes the caller makes before the body
         * is written show in it.
         */
        private byte[] content;
        private String type;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
            String guessed = URLConnection.guessContentTypeFromName(fileName);
            this.type = guessed != null ? guessed : "application/octet-stream";
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
