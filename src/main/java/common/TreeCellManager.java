package common;

import java.awt.Component;

/**
 * Every cell's component is passed back to update, changeCellState and dispose together with its
 * value. Each method may throw any Exception.
 */
public interface TreeCellManager
{
   public Component createTreeCellComponent(JContainerTree tree,
    Object value) throws Exception;

   public void updateTreeCellComponent(Component component, Object value)
    throws Exception;

   public void disposeOfTreeCellComponent(Component component, Object value)
    throws Exception;

   // The state is passed to only the first cell which has changed.  The
   // cells immediately beneath it need to also change state and they will
   // only test against the first cell who's state has just changed.  So state
   // for those cells need to be cleared so that they can track the state of
   // the containers of more remote cell.  This method will be expected to
   // accept either a true state value (in which the selected state is
   // updated), or a false state value (in which the *state* is updated (the
   // state will indeed be false) but no visible selection changes are
   // expected to occur.
   public void changeCellState(Component component, Object value,
    boolean selected, boolean hasFocus) throws Exception;
}
