/*
 * The school backend stand-in's reading of a multipart POST body as PHP reads it: a part with a
 * filename is an uploaded file ($_FILES) whether or not it carries a Content-Type, the others are
 * fields ($_POST). NanoHTTPD's parseBody takes a part without a Content-Type for text, and Ion sends
 * none for an .xlsx file.
 */
package schoolbackend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");

    /** Puts the fields of the session's body into params; returns the file of the part named "uploaded", or null. */
    static File read(NanoHTTPD.IHTTPSession session, Map<String, String> params) throws IOException {
        String type = session.getHeaders().getOrDefault("content-type", "");
        int length = Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"));
        // ISO-8859-1 maps each byte to one char, so a file part's bytes come back unchanged
        String body = new String(session.getInputStream().readNBytes(length), ISO_8859_1);
        File uploaded = null;
        for (String part : body.split(Pattern.quote("--" + type.replaceAll(".*boundary=", "")))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(start < 0 ? "" : part.substring(0, start));
            if (!name.find()) {
                continue;
            }
            byte[] content = part.substring(start + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (name.group(1).equals("uploaded") && part.substring(0, start).contains("filename=")) {
                uploaded = File.createTempFile("uploaded", ".xlsx");
                uploaded.deleteOnExit();
                Files.write(uploaded.toPath(), content);
            } else {
                params.put(name.group(1), new String(content, UTF_8));
            }
        }
        return uploaded;
    }
}
