/*
 * Holds the ExportWriter callback type, which writes one export to a given stream.
 */
package app.export;

import java.io.FileOutputStream;

public class ExportManager {

    /**
     * Writes one export to an open stream; the caller owns and closes the stream.
     */
    public interface ExportWriter {
        void write(FileOutputStream s) throws Exception;
    }
}
