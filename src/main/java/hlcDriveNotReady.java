// Native method declaration
public class hlcDriveNotReady {
  /**
   * Called to switch off drive not ready Msg
   * from within C function
   */
  public native void turnOffDriveNotReadyMessage();
};
