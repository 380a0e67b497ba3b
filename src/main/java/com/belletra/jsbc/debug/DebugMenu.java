package com.belletra.jsbc.debug;

/**
 * Debug menu of MainActivity. MainActivity only declares a field of this type and never sets it,
 * so the class has no members.
 */
public class DebugMenu {
}
