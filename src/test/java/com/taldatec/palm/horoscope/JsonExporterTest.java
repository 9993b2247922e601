/*
 * Writes a JsonExporter to a temp file and parses it back. The label, content, path, extra and
 * count must come out as one JSON object, with quotes, newlines and backslashes escaped and the
 * count still an integer.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.export.ExportManager;
import app.export.JsonExporter;

@RunWith(RobolectricTestRunner.class)
public class JsonExporterTest {

    @Test
    public void writesTheFieldsAsOneJsonObject() throws Exception {
        File file = File.createTempFile("export", ".json");
        file.deleteOnExit();
        // The strings hold a quote, a newline and a backslash, each of which must be escaped for
        // the file to parse and read back unchanged.
        ExportManager.ExportWriter writer = new JsonExporter(new ExportManager(), "Leo \"today\"",
                "line one\nline two", "/data/leo.json", "a\\b", 7);
        try (FileOutputStream out = new FileOutputStream(file)) {
            writer.write(out);
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // Exactly five keys, so the writer adds nothing beyond the given fields.
        assertEquals(5, json.length());
        assertEquals("Leo \"today\"", json.getString("label"));
        assertEquals("line one\nline two", json.getString("content"));
        assertEquals("/data/leo.json", json.getString("path"));
        assertEquals("a\\b", json.getString("extra"));
        assertEquals(7, json.get("count"));
    }
}
