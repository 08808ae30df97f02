package common;

import java.io.Serializable;
import java.util.Vector;

public class PaletteOrder implements Serializable
{
    private Vector groups_ = new Vector();

    public PaletteOrder()
    {
    }
    /**
     * Stores the GroupNames and entries of each group in right order.
     * @param groups contains the palette groups
     */
    public void setGroups(Vector groups)
    {
        groups_ = groups;
    }
    /**
     * Returns the GroupNames and entries of each group in right order.
     * @return the groups
     */
    public Vector getGroups()
    {
        return groups_;
    }
    /**
     * Adds one group and its tabs to the list of groups.
     * @param group is one group with its tabs
     */
    public void addGroup(PaletteGroup group)
    {
        groups_.add(group);
    }

}
