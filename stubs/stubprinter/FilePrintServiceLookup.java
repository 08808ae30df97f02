/*
 * Stand-in printer for machines without one: a javax.print.PrintServiceLookup, registered in
 * META-INF/services, offering the one FilePrintService. PrintManager finds it through
 * PrintServiceLookup.lookupPrintServices.
 */
package stubprinter;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Every lookup returns the same single FilePrintService, which is also the default; there are no
 * multi-document services.
 */
public class FilePrintServiceLookup extends PrintServiceLookup
{
    private final FilePrintService service_ = new FilePrintService();

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
    {
        if (null == flavor || service_.isDocFlavorSupported(flavor))
        {
            return new PrintService[] { service_ };
        }
        return new PrintService[0];
    }

    public PrintService[] getPrintServices()
    {
        return new PrintService[] { service_ };
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
    {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService()
    {
        return service_;
    }
}
