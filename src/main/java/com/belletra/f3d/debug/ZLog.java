package com.belletra.f3d.debug;

/**
 * The engine's name for the project log, com.belletra.base.info.debug.ZLog; it adds nothing.
 */
public class ZLog extends com.belletra.base.info.debug.ZLog {
}
