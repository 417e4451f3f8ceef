/*
 * Reads one ExportSetting from an XML file written by XMLEncoder and closes the stream whether or
 * not decoding succeeds.
 */
package com.ralravel.pluggins.mqjms;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads an ExportSetting that SettingsWriter saved.
 */
public final class SettingsReader {

    private SettingsReader() {
    }

    public static ExportSetting read(File file) throws IOException {
        try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
            // Throws ClassCastException when the file's first object is not an ExportSetting.
            return (ExportSetting) decoder.readObject();
        }
    }
}
