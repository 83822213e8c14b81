package com.telrimex.simplenavigation.utils;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver; once the user activates it, the bar services may lock the screen.
 */
public class VISHTECHNO_ButtonAdmin extends DeviceAdminReceiver {
}
