// Stand-in for the host editor's preferences (see README), kept in java.util.prefs.
package com.ralravel.xmlspear;

public final class Preferences {

    private Preferences() {
    }

    public static void setStringValue(String key, String value) {
        java.util.prefs.Preferences.userNodeForPackage(Preferences.class).put(key, value);
    }
}
