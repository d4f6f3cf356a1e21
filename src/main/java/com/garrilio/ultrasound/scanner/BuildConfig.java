package com.garrilio.ultrasound.scanner;

public final class BuildConfig {

	public static final boolean DEBUG = true;

}
