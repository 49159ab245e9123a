/*
 * Stand-in for the school's PHP backend (SMSMobile/*.php, its data folder and the passport
 * photos), which can't be had. It serves the requests of the app from the seed data it ships,
 * keeps what the app submits, and starts in-process on a free loopback port. NanoHTTPD does the
 * HTTP, commons-fileupload the multipart parsing.
 */
package schoolbackend;

import fi.iki.elonen.NanoHTTPD;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.util.Streams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class SchoolBackend extends NanoHTTPD {
    /** One kind of request; the reply is a String, or the bytes of a file. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** The multipart fields of a POST, with the uploaded file if there was one. */
    public static class Request {
        public final Map<String, String> params;
        public final File uploaded;

        Request(Map<String, String> params, File uploaded) {
            this.params = params;
            this.uploaded = uploaded;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }
    }

    public final SchoolData data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> dataFiles = new HashMap<>();

    public SchoolBackend() throws IOException {
        super("127.0.0.1", 0);
        data = new SchoolData();
        new SignInRequests(this);
        new StudentRequests(this);
        new LecturerRequests(this);
        new AdminRequests(this);
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String url() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** Serves reqID (or opCode) on the endpoint, e.g. on("Processor.php", "AUTH", handler). */
    public void on(String endpoint, String reqID, Handler handler) {
        routes.put(endpoint + "/" + reqID, handler);
    }

    /** Publishes a file under SMSMobile/data/. */
    public void putDataFile(String name, byte[] content) {
        dataFiles.put(name, content);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (session.getMethod() == Method.GET) {
                byte[] file = null;
                if (uri.startsWith("/SMSMobile/data/")) {
                    file = dataFiles.get(uri.substring("/SMSMobile/data/".length()));
                } else if (uri.startsWith("/passport/Reg")) {
                    file = data.passport(uri.substring("/passport/Reg".length()));
                }
                return file == null
                        ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found")
                        : newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                        new ByteArrayInputStream(file), file.length);
            }
            Map<String, String> params = new HashMap<>();
            File uploaded = null;
            // As PHP does, a part with a filename is an uploaded file, whether or not it has a Content-Type
            FileItemIterator parts = new FileUpload().getItemIterator(body(session));
            while (parts.hasNext()) {
                FileItemStream part = parts.next();
                if (part.isFormField()) {
                    params.put(part.getFieldName(), Streams.asString(part.openStream(), "UTF-8"));
                } else if (part.getFieldName().equals("uploaded")) {
                    uploaded = File.createTempFile("uploaded", ".xlsx");
                    uploaded.deleteOnExit();
                    Files.copy(part.openStream(), uploaded.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // Only the last path segment picks the handler, so a POST to any folder that ends in,
            // say, Processor.php reaches the same handler. A PHP server would run a script only at
            // its own path.
            String endpoint = uri.substring(uri.lastIndexOf('/') + 1);
            String kind = params.containsKey("reqID") ? params.get("reqID") : params.get("opCode");
            Handler handler = routes.get(endpoint + "/" + kind);
            Object reply;
            synchronized (data) {
                reply = handler == null ? "ERR: Unknown request" : handler.handle(new Request(params, uploaded));
            }
            if (reply instanceof byte[]) {
                byte[] bytes = (byte[]) reply;
                return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                        new ByteArrayInputStream(bytes), bytes.length);
            }
            return newFixedLengthResponse(Response.Status.OK, "text/html", (String) reply);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ERR: " + e);
        }
    }

    /** The POST body of a session, for the multipart parser. */
    private static RequestContext body(IHTTPSession session) {
        return new RequestContext() {
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public String getContentType() {
                return session.getHeaders().get("content-type");
            }

            public int getContentLength() {
                return Integer.parseInt(session.getHeaders().getOrDefault("content-length", "-1"));
            }

            public InputStream getInputStream() {
                return session.getInputStream();
            }
        };
    }
}
