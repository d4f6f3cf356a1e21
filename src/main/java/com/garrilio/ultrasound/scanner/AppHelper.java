package com.garrilio.ultrasound.scanner;

/**
 * State shared by the scan flow: TypeListActivity writes the chosen body part's code, ScanActivity
 * and ResultActivity read it.
 */
public class AppHelper {

	public static int btn_selection_pos;

}
