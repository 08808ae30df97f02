package common;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;

public class ImpactResourceBundle
{
    ResourceBundle  sourceBundle;
    static boolean alwaysReturnKeysDefault = false;
    
    public static ImpactResourceBundle getBundle( String baseName, Locale locale ) 
    {
        ImpactResourceBundle newBundle = new ImpactResourceBundle();

        newBundle.sourceBundle = ResourceBundle.getBundle( baseName, locale );
        
        newBundle.alwaysReturnKeys = alwaysReturnKeysDefault;
        
        return( newBundle );

    }
    
    public static ImpactResourceBundle getBundle( String baseName) 
    {
        return( getBundle( baseName, Locale.getDefault() ) );
    }
        
    // In case the resource bundle is a bit nacked up in its properties files,
    // let's just put a mode that returns property file keys.
    // Good for debugging and also you're not totally screwed if you don't have
    // a file at all.
    boolean alwaysReturnKeys = true;

    public String getString( String key ) 
    {
        String  value = null;
        
        try
        {
            value = getStringWithException( key );
        }
        catch ( MissingResourceException ex )
        {
            System.err.println( ex );
            ex.printStackTrace( System.err );
            value = "!" + key + "!";
        }
        
        return( value );
    }
    
    public Object getObject( String key ) 
    {
        String  value = null;
        
        try
        {
            value = getStringWithException( key );
        }
        catch ( MissingResourceException ex )
        {
            System.err.println( ex );
            ex.printStackTrace( System.err );
            value = "!" + key + "!";
        }
        
        return( value );
    }

    protected String getStringWithException( String key )
    {
        if ( alwaysReturnKeys )
        {
            return( key );
        }
        
        return( sourceBundle.getString( key ) );
    }
    
    /**
     *  Sets the component's text from the key and its tooltip from the
     *  key with a "_TIP" suffix, falling back to the text.
     */
     public void setTipAndText( JComponent component, String key )
     {
         System.err.println( "Comp name: " + component.getName() );
         String TIP_EXTENSION = "_TIP";
         
         String  text = getString( key );
         String  tipText = text;
         
         try
         {
             tipText = getStringWithException( key + TIP_EXTENSION );
         }
         catch ( MissingResourceException ex )
         {
             // If there is no tooltip key, use the base text
             System.err.println( ex );
         }
         
         component.setToolTipText( tipText );

         Class[]  params = new Class[]{ String.class };
         
         try
         {
             Method method = component.getClass().getMethod( "setText", params );
             method.invoke( component, text );
         }
         catch ( Exception e )
         {
             throw( new RuntimeException( "Unable to invoke setText method on class: " + component.getClass(), e ) );
         }
     }

     public String toString()
     {
         return( sourceBundle.toString() );
     }
}
