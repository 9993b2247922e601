/*
 * Holds a fixed set of export values and writes them to a stream as one JSON object through the
 * ExportWriter interface. The constructor only stores its arguments. write wraps this instance in
 * an ExportFieldMap, builds a JSONObject from it and writes the result as bytes.
 */
package app.export;

import java.io.FileOutputStream;

import org.json.JSONObject;

public class JsonExporter implements ExportManager.ExportWriter {
    public final ExportManager manager;
    public final String label;
    public final String content;
    public final String path;
    public final String extra;
    public final int count;

    public JsonExporter(ExportManager manager, String label, String content, String path, String extra, int count) {
        this.manager = manager;
        this.label = label;
        this.content = content;
        this.path = path;
        this.extra = extra;
        this.count = count;
    }

    // Writes this exporter's fields to the stream as JSON.
    @Override
    public void write(FileOutputStream s) throws Exception {
        // getBytes() without a charset uses the platform default encoding. The stream is neither
        // flushed nor closed here, so the caller keeps ownership of it.
        s.write(new JSONObject(new ExportFieldMap(this)).toString().getBytes());
    }
}
