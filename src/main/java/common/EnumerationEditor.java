/*
 * Exposes an Enumeration value to bean property sheets as a choice list: its items are the tags,
 * and text maps to and from the index of its current value.
 */
package common;

import java.beans.PropertyEditorSupport;

/**
Provides a PropertyEditor for Enumeration property objects.
**/

public class EnumerationEditor
  extends PropertyEditorSupport
{

  private Enumeration enumValue_;

  public EnumerationEditor()
  {
  }

  public String[] getTags()
  {
    String[] tags = new String[0];

    if (enumValue_ != null) tags = enumValue_.getItems();

    return tags;
  }

  /**
   * Picks the first item equal to the text and fires a change; unknown text is ignored.
   */
  public void setAsText(String text)
    throws IllegalArgumentException
  {
    if (text == null || enumValue_ == null || enumValue_.getItems() == null) return;

    String[] tags = enumValue_.getItems();

    for (int i=0;i<tags.length;++i)
    {
      if (text.equals(tags[i]))
      {
        enumValue_.setValue(i);
        firePropertyChange();
        return;
      }
    }

  }

  public String getAsText()
  {
    String text = "";

    if (enumValue_ != null && enumValue_.getItems() != null)
    {
      String[] tags = enumValue_.getItems();
      int value = enumValue_.getValue();
      // An index outside the items yields an empty string.
      if (value >= 0 && value < tags.length)
        text = tags[value];
    }

  return text;
  }

  public void setValue(Object newValue)
  {
    if (newValue == null) return;

    if (newValue instanceof Enumeration)
    {
      // Holds the passed object itself, so setAsText changes it directly; null or other types keep
      // the previous value.
      enumValue_ = (Enumeration)newValue;
    }

  }

  public Object getValue()
  {
    return enumValue_;
  }

}
