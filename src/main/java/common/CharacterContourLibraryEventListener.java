package common;

/**
 * Defines the interface method
 *
 */
public interface CharacterContourLibraryEventListener {

  /**
   * characterContourLibraryEdited
   *
   * @param evt CharacterContourLibraryEvent
   */
  public void characterContourLibraryEdited(CharacterContourLibraryEvent evt);

}
