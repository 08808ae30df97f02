package common;

public interface ThresholdListener
{
   // Indicates that the user has actually initiated the closing of the
   // window, which is the appropriate time to handle going into the
   // sleep state
   public void thresholdStartedClosing();

   // Indicates that all closing processes have been completed successfully.
   public void thresholdFinishedClosing();

   // Indicates that the window was reopened in the case we were sleeping,
   // or it was just opened for the first time.
   public void thresholdOpened();
}
