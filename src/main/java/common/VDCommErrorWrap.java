package common;

import java.lang.reflect.Field;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

/**
 * Provides a Java exception to wrap a ErrorType returned by a VDComm method. By providing a
 * subclass of Throwable that wraps the returned ErrorType, we get the benefits of stack tracing
 * and a human-comprehensible name for the error code, found by reflection.
 */
public class VDCommErrorWrap extends Exception
{

   private ErrorType vdmErrorCode;


   public VDCommErrorWrap(String message)
   {
      super(message);
   }


   /** Creates an exception based on an original VDComm <code>ErrorType</code>.
    * Uses reflection to look through constants, starting with "k", held in
    * <code>ErrorType</code> and assigning a meaningful String to this
    * exception based on the matching constant/parameter pair. */
   public static VDCommErrorWrap getExceptionFromError(ErrorType cause)
   {
      String refErrorName = "Unknown ErrorType (could not locate)";

      Field[] f = ErrorType.class.getFields();
      for (int i = 0; i < f.length; i++)
      {
         Field field = f[i];
         if (field.getName().startsWith("k"))
         {
            try
            {
               if (field.get(null).equals(cause))
               {
                  refErrorName = field.getName();
                  break;
               }
            }
            catch (IllegalAccessException e)
            {
               // inaccessible constant, skip it
            }
         }
      }

      return new VDCommErrorWrap(refErrorName);
   }


   /** Creates an exception based on the <code>ErrorType</code> held by the
    * given holder. */
   public static VDCommErrorWrap getExceptionFromError(ErrorTypeHolder cause)
   {

      return getExceptionFromError(cause.value);
   }


   /**
    * Determines whether the ErrorType instance is one that indicates success.
    * 
    * @param err the ErrorType to test
    * @return true if the value of err indicates success
    */
   public static boolean isOk(ErrorType err)
   {
      return err.equals(ErrorType.kOk);
   }


   /**
    * Determines whether the ErrorType instance is one that indicates success.
    * 
    * @param err the ErrorType holder to test
    * @return true if the value of err indicates success
    */
   public static boolean isOk(ErrorTypeHolder err)
   {
      return isOk(err.value);
   }


   /**
    * Utility method that will throw the exception corresponding to err if err
    * is not ErrorType.kOk. If err indicates success, this does nothing.
    * 
    * @param err the ErrorType to test
    */
   public static void throwIfNotOk(ErrorType err) throws VDCommErrorWrap
   {
      if (!isOk(err))
      {
         throw getExceptionFromError(err);
      }
   }


   /**
    * Utility method that will throw the exception corresponding to err if err
    * is not ErrorType.kOk. If err indicates success, this does nothing.
    * 
    * @param err the ErrorType holder to test
    */
   public static void throwIfNotOk(ErrorTypeHolder err) throws VDCommErrorWrap
   {
      if (!isOk(err))
      {
         throw getExceptionFromError(err);
      }
   }

}
