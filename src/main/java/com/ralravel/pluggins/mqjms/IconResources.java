package com.ralravel.pluggins.mqjms;

/**
 * The icons of the queue manager tree and the queue table lie beside this class.
 */
public final class IconResources {

    private IconResources() {
    }
}
