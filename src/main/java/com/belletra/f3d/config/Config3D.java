package com.belletra.f3d.config;

/**
 * Engine-wide switches.
 */
public final class Config3D {

	/** Engine debug switch: WLog output and profiling times are written only while it is true. */
	public static boolean debug = true;

	private Config3D() {
	}
}
