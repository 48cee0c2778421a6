package com.calbedor.net.core;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host network library's request, over Volley: GET, POST form, multipart or JSON body,
 * headers and timeouts. The reply is checked and parsed on Volley's network thread; the listener is called on
 * the main looper. When the system property garage.api is set (e.g. http://127.0.0.1:8123), the request goes
 * there with its path and query kept.
 */
public class AHRequest<T> extends Request<T> {

    /** Turns the raw reply into the delivered data. */
    public interface Parser<T> {
        T parse(String reply) throws Exception;
    }

    private static final String BOUNDARY = "----garage-part-boundary";

    private final Parser<T> parser;
    private final ResponseListener<T> listener;
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params;
    private Map<String, FilePart> parts;
    private String json;
    private IDataChecker checker;

    public AHRequest(int method, String url, Parser<T> parser, ResponseListener<T> listener) {
        super(method, route(url), null);
        this.parser = parser;
        this.listener = listener;
        setShouldCache(false);
    }

    /** The URL the request goes to: garage.api's origin with the URL's path and query, or the URL itself. */
    public static String route(String url) {
        String api = System.getProperty("garage.api", "");
        if (api.isEmpty()) {
            return url;
        }
        int host = url.indexOf("://");
        int path = host < 0 ? -1 : url.indexOf('/', host + 3);
        return api.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    public AHRequest<T> setBody(Map<String, String> params, Map<String, FilePart> parts, String json) {
        this.params = params;
        this.parts = parts;
        this.json = json;
        return this;
    }

    public AHRequest<T> setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<>() : headers;
        return this;
    }

    public AHRequest<T> setTimeout(int timeoutMs, boolean retry) {
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retry ? 1 : 0, 1f));
        return this;
    }

    public AHRequest<T> setChecker(IDataChecker checker) {
        this.checker = checker;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        if (json != null) {
            return "application/json; charset=UTF-8";
        }
        if (parts != null && !parts.isEmpty()) {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (json != null) {
            return json.getBytes(StandardCharsets.UTF_8);
        }
        try {
            if (parts != null && !parts.isEmpty()) {
                return multipart();
            }
            if (params == null || params.isEmpty()) {
                return null;
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return form.toString().getBytes(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AuthFailureError("request body: " + e.getMessage());
        }
    }

    private byte[] multipart() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
            }
        }
        for (Map.Entry<String, FilePart> e : parts.entrySet()) {
            FilePart part = e.getValue();
            write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + part.name + "\"\r\nContent-Type: " + part.mimeType + "\r\n\r\n");
            out.write(Files.readAllBytes(Paths.get(part.filePath)));
            write(out, "\r\n");
        }
        write(out, "--" + BOUNDARY + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String reply = new String(response.data, java.nio.charset.Charset.forName(
                HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        if (checker != null) {
            CheckerResult check = checker.checkData(reply);
            if (!check.isValid) {
                return Response.error(new CheckError(check));
            }
        }
        try {
            return Response.success(parser.parse(reply), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T data) {
        if (listener != null) {
            listener.onReceiveData(data, EDataFrom.FromNet, null);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onFailure(toAHError(error), null);
        }
    }

    private static AHError toAHError(VolleyError error) {
        if (error instanceof CheckError) {
            CheckerResult check = ((CheckError) error).check;
            return new AHError(EErrorType.NET_NATIVE_DATA_CHECK_ERROR, check.code, check.message);
        }
        if (error instanceof TimeoutError) {
            return new AHError(EErrorType.NET_NATIVE_TIMEOUT_ERROR, -1, "timeout");
        }
        if (error instanceof ParseError) {
            Throwable cause = error.getCause();
            return new AHError(EErrorType.NET_NATIVE_PARSE_ERROR, -1, cause == null ? "parse" : cause.getMessage());
        }
        if (error.networkResponse != null) {
            return new AHError(EErrorType.NET_NATIVE_SERVER_ERROR, error.networkResponse.statusCode, "server error");
        }
        return new AHError(EErrorType.NET_NATIVE_NETWORK_ERROR, -1,
                error instanceof NoConnectionError ? "no connection" : String.valueOf(error.getMessage()));
    }

    private static final class CheckError extends VolleyError {
        final CheckerResult check;

        CheckError(CheckerResult check) {
            super(check.message);
            this.check = check;
        }
    }
}
