/*
 * Callback contract through which listeners are told of font-data edits, deletions, renames,
 * golden-character changes, saves and loads, each delivered as a FontDataEvent.
 */
package common;

import java.util.EventListener;

public interface FontDataEventListener extends EventListener
{
    public void FontDataEdited( FontDataEvent ev );
    
    public void FontDataDelete( FontDataEvent ev );
    
    public void FontDataDeleteAll( FontDataEvent ev );
    
    public void FontDataRename( FontDataEvent ev );
    
    public void FontDataSetGoldenChar( FontDataEvent ev );
    
    public void FontDataSave( FontDataEvent ev );
    
    public void FontDataLoad( FontDataEvent ev );
}
