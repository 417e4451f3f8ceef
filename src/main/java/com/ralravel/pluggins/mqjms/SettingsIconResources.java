package com.ralravel.pluggins.mqjms;

/**
 * The load and save icons of the settings tool bar are looked up beside this class.
 */
public final class SettingsIconResources {

    private SettingsIconResources() {
    }
}
