package common;

import java.io.Serializable;

/**
Describes a device.
**/

public final class Device
    implements Serializable, Comparable
{
    private String        ipAddr_             = null;
    private String        name_               = null;
    private String        comment_            = null;

/**
Constructs a Device object.
**/
    public Device()
    {
        // Empty strings keep compareTo and the equals lookups in DeviceList from failing on a
        // default Device.
        ipAddr_ = new String();
        name_ = new String();
        comment_ = new String();
    }

/**
Constructs a Device object.
@param addr the IP addess of the server.
@param name the name of the server.
@param comment a comment about the server.
**/
    public Device(String addr, String name, String comment)
    {
        ipAddr_ = addr;
        name_ = name;
        comment_ = comment;
    }

/**
Sets the address of the server.
@param addr The IP address of the server.
**/
    public void setAddress(String addr)
    {
        ipAddr_ = addr;
    }

/**
Returns the address of the server.
@return The IP address of the server.
**/
    public String getAddress()
    {
        return ipAddr_;
    }

/**
Sets the name of the server.
@param name The name of the server.
**/
    public void setName(String name)
    {
        name_ = name;
    }

/**
Returns the name of the server.
@return The name of the server.
**/
    public String getName()
    {
        return name_;
    }

/**
Sets the comment about the server.
@param comment The comment about the server.
**/
    public void setComment(String comment)
    {
        comment_ = comment;
    }

/**
Returns the comment about the server.
@return The comment about the server.
**/
    public String getComment()
    {
        return comment_;
    }

    /**
     * Orders by name, then by address when names are equal. Throws ClassCastException for a
     * non-Device. Throws NullPointerException if either object has a null name, or a null address
     * when names tie; the setters and the three-argument constructor accept null.
     */
    public int compareTo(Object o)
    {
        Device dev                  = (Device)o;
        int    lastCmp              = name_.compareTo(dev.getName());
        return lastCmp != 0 ? lastCmp : ipAddr_.compareTo(dev.getAddress());
    }
}
