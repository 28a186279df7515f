/*
 * Checks that the update check can read a descriptor from a file URL whose DOCTYPE names
 * updates.dtd. That DTD is never written into the temporary folder, so the test passes only if
 * parsing does not need to load it.
 */
package com.install4j.api.update;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The IDE's update check reads the update descriptor that the server gives it.
 */
public class UpdateCheckerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void descriptorDeclaringAnAbsentDtd() throws Exception {
        File descriptor = temp.newFile("updates.xml");
        Files.write(descriptor.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE updateDescriptor SYSTEM \"updates.dtd\">\n"
                + "<updateDescriptor><baseUrl>http://localhost/dl</baseUrl>"
                + "<entry><fileName>hello_unix_2_0.sh</fileName><newVersion>2.0</newVersion><fileSize>1234</fileSize></entry>"
                + "</updateDescriptor>").getBytes(StandardCharsets.UTF_8));
        // The descriptor is given as a file: URI string, the same form as a server URL.
        UpdateDescriptor updateDescriptor = UpdateChecker.getUpdateDescriptor(descriptor.toURI().toString(), ApplicationDisplayMode.GUI);
        assertEquals("http://localhost/dl", updateDescriptor.getBaseUrl());
        // Entries come from the entry elements in document order; only the first one is present
        // here.
        assertEquals("hello_unix_2_0.sh", updateDescriptor.getEntries()[0].getFileName());
    }
}
