package common;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class will hold any groups of the operator palette.
 * It will also store the entries and tooltips inside each palette group.
 */

public class PaletteGroup implements Serializable
{
    private String groupName_;
    /**
     * Starts empty, while the localized name starts null until it is set.
     */
    private String groupNameNonLocalized_ = "";
    /**
     * Entries and tooltips are separate lists, and nothing keeps their lengths equal.
     */
    private Vector entryNames_ = new Vector();
    private Vector tooltips_ = new Vector();

    public PaletteGroup()
    {
    }
    /**
     * Assigns the name of the group.
     */
    public void setGroupName(String name)
    {
        groupName_ = name;
    }
    /**
    * Returns the group name.
    */
    public String getGroupName()
    {
        return groupName_;
    }
    /**
    * Assigns the non-localized name of the group.
    */
    public void setNonLocalizedGroupName(String name)
    {
        groupNameNonLocalized_ = name;
    }
    /**
    * Returns the non-localized group name.
    */
    public String getNonLocalizedGroupName()
    {
        return groupNameNonLocalized_;
    }
    /**
    * Stores the entries of each palette group.
    */
    public void setEntries(String[] entries)
    {
        // This replaces every entry, and a null array throws before anything is added.
        entryNames_.removeAllElements();
        for (int i = 0; i < entries.length; i++)
        {
            entryNames_.add(entries[i]);
        }
    }
    /**
    * Returns the entries of each palette tab.
    */
    public String[] getEntries()
    {
        // This returns a new array, so changes to it leave the group unchanged.
        String[] entries = new String[entryNames_.size()];
        for (int i = 0; i < entryNames_.size(); i++)
        {
            entries[i] = (String) entryNames_.get(i);
        }
        return entries;
    }
    /**
    * Add one entry to the entries.
    */
    public void addEntry(String entry)
    {
        // No tooltip is added here, so the tooltip list can become shorter than the entry list.
        entryNames_.add(entry);
    }

   /**
    * Stores the tooltips for each palette tab.
    */
    public void setTooltips(String[] tooltips)
    {
        // This replaces every tooltip, and a null array throws before anything is added.
        tooltips_.removeAllElements();
        for (int i = 0; i < tooltips.length; i++)
        {
            tooltips_.add(tooltips[i]);
        }
    }
    /**
    * Returns the tooltips of each palette tab.
    */
    public String[] getTooltips()
    {
        String[] tooltips = new String[tooltips_.size()];
        for (int i = 0; i < tooltips_.size(); i++)
        {
            tooltips[i] = (String)tooltips_.get(i);
        }
        return tooltips;
    }

}
