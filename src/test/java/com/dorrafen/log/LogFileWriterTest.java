/*
 * Checks that LogFileWriter names a level's file after today's date and the level, creates the log
 * folder on demand, and appends each non-empty entry as its own newline-ended line.
 */
package com.dorrafen.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void entriesAppendToTheDaysFileOfTheirLevel() throws Exception {
        File dir = new File(folder.getRoot(), "logs");
        LogFileWriter writer = new LogFileWriter(dir);
        File file = writer.getLogFile("warn");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "-warn.txt", file.getName());
        writer.write(file, "one");
        // The empty entry writes nothing: the final content has no blank line between one and two.
        writer.write(file, "");
        // A second getLogFile call for the same level on the same day returns the same file, so
        // two lands after one.
        writer.write(writer.getLogFile("warn"), "two");
        assertEquals("one\ntwo\n", new String(Files.readAllBytes(file.toPath())));
        assertTrue(dir.isDirectory());
    }
}
