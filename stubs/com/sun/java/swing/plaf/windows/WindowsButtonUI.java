/*
 * Stand-in for the Windows look-and-feel's button UI (com.sun.java.swing.plaf.windows), which
 * only Windows JDKs have. NoBorderButtonUI extends it; here it is the basic button UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicButtonUI;

public class WindowsButtonUI extends BasicButtonUI
{
}
