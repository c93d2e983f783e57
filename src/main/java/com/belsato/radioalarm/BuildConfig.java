package com.belsato.radioalarm;

/**
 * The build's constants: this code is the paid flavour.
 */
public final class BuildConfig {
	public static final String FLAVOR = "paid";
}
