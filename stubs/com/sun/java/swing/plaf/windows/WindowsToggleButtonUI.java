/*
 * Stand-in for the Windows look-and-feel's toggle button UI (com.sun.java.swing.plaf.windows),
 * which only Windows JDKs have. NoBorderToggleButtonUI extends it; here it is the basic toggle
 * button UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicToggleButtonUI;

public class WindowsToggleButtonUI extends BasicToggleButtonUI
{
}
