/*
 * Callback carrying the chosen app's package name and an action type.
 */
package com.telrimex.simplenavigation.utils;

public interface VISHTECHNO_PickAppListener {
    void onAppPicked(String pkg, int actionType);
}
