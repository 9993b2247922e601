/*
 * Copies the five exporter fields into an insertion-ordered map when it is constructed, so later
 * reassignments of those fields don't show in the map.
 */
package app.export;

import java.util.LinkedHashMap;

/**
 * The exporter's fields by name, in the order label, content, path, extra, count.
 */
public class ExportFieldMap extends LinkedHashMap<String, Object> {

    public ExportFieldMap(JsonExporter exporter) {
        put("label", exporter.label);
        put("content", exporter.content);
        put("path", exporter.path);
        put("extra", exporter.extra);
        put("count", exporter.count);
    }
}
