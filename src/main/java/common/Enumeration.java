/*
 * Holds an integer choice as a WTInteger with value, minimum and maximum, plus a private copy of
 * item labels. Getters read through the WTInteger and report 0 when there is none; each setter
 * writes into it, or creates one from the single given number when absent. equals and hashCode
 * combine the three numbers with the items.
 */
package common;

import vdcomm.WTInteger;

public class Enumeration

{

  private WTInteger wtInteger_;
  private String[] items_;

  public Enumeration() { }

  public Enumeration(WTInteger wtInteger, String[] items)
  {
    wtInteger_ = wtInteger;
    // Copies the array so later changes to the caller's array do not reach this object; a null
    // items array throws.
    items_ = new String[items.length];
    for (int i=0;i<items_.length;++i) items_[i] = items[i];
  }

/**
  * Test for equality.
  * @param object The object to check for equality.
  * @return TRUE iff the object has the same value, range and items as the current one, else FALSE.
 **/
  public boolean equals(Object object)
  {
    if (object instanceof Enumeration)
    {
      Enumeration other = (Enumeration)object;

      if ( other.getValue() == getValue() &&
         ( other.getMin() == getMin() &&
         ( other.getMax() == getMax() ) ) )
      {
        // One null items array against a non-null one falls through to false; only two nulls or
        // element-wise equal arrays match.
        if (other.items_ != null)
        {
          if (items_ != null)
          {
            if (other.items_.length != items_.length) return false;
            for (int i=0;i<items_.length;++i)
            {
              if (!items_[i].equals(other.items_[i])) return false;   // return FALSE
            }
            return true; // else return TRUE
          }
        }
        else if (items_ == null) return true; // both null, return TRUE
      }
    }
    return false;
  }

  public int hashCode()
  {
    // Value 2, min 0 and max 5 start the hash at 7, then each item's hash is added.
    int hash = getValue() + getMin() + getMax();
    if (items_ != null)
    {
      for (int i=0;i<items_.length;++i) hash += items_[i].hashCode();
    }
  return hash;
  }

  public void setItems(String[] items)
  {
    items_ = new String[items.length];
    for (int i=0;i<items.length;++i) items_[i] = items[i];
  }

  /**
   * Returns the stored array itself, so changes to it alter this object.
   */
  public String[] getItems()
  {
    return items_;
  }

  public int getValue()
  {
    if (wtInteger_ != null) return wtInteger_.getVal();
    return 0;
  }

  public void setValue(int value) 
  {
    if (wtInteger_ != null) wtInteger_.setVal(value);
    else wtInteger_ = new WTInteger(value, value, value);
  }

  public int getMin()
  {
    if (wtInteger_ != null) return wtInteger_.getMin();
    return 0;
  }

  public void setMin(int min)
  {
    if (wtInteger_ != null) wtInteger_.setMin(min);
    else wtInteger_ = new WTInteger(min, min, min);
  }

  public int getMax()
  {
    if (wtInteger_ != null) return wtInteger_.getMax();
    return 0;
  }

  public void setMax(int max)
  {
    if (wtInteger_ != null) wtInteger_.setMax(max);
    else wtInteger_ = new WTInteger(max, max, max);
  }

  public String toString()
  {
    return Integer.toString(getValue());
  }

}
