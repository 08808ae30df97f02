/*
 * Stand-in for JBuilder's layout library (com.borland.jbcl.layout): XYLayout.
 * The tree only creates one (MemMeter keeps it in a field it never uses), so the class with
 * its constructor is all there is.
 */
package com.borland.jbcl.layout;

public class XYLayout
{
    public XYLayout()
    {
    }
}
