package com.ralravel.pluggins.mqjms;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves an ExportSetting as XML. A failure is printed, as the caller has no try.
 */
public final class SettingsWriter {

    private SettingsWriter() {
    }

    public static void write(ExportSetting setting, File file) {
        try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
            encoder.writeObject(setting);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
