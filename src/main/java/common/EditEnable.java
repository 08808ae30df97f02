package common;

/**
  * Container class to encapsulate changes in the edit enable of an
  * editable item.
  */
public class EditEnable {
    private boolean enableDelete_;
    private boolean enableCopy_;
    private boolean enablePaste_;

    public EditEnable(boolean delete, boolean copy, boolean paste) 
    {
        enableDelete_ = delete;
        enableCopy_ = copy;
        enablePaste_ = paste;
    }
    
    public boolean isDeleteEnabled()
    {
        return enableDelete_;
    }
    public boolean isCopyEnabled()
    {
        return enableCopy_;
    }
    public boolean isPasteEnabled()
    {
        return enablePaste_;
    }

}
