/*
 * Stand-in printer for machines without one: a javax.print.PrintService that accepts the
 * AUTOSENSE input-stream flavour and writes each job's bytes to a new file in the folder named
 * by the system property stubprinter.dir (default java.io.tmpdir). It supports no attributes.
 */
package stubprinter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.AttributeSetUtilities;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Each job copies the document's byte stream into a new job*.prn file and ignores the request
 * attributes; the service reports only its name and that it accepts jobs.
 */
public class FilePrintService implements PrintService
{
    private static final String NAME = "Stand-in file printer";

    private final PrintServiceAttributeSet attributes_;

    public FilePrintService()
    {
        PrintServiceAttributeSet attributes = new HashPrintServiceAttributeSet();
        attributes.add(new PrinterName(NAME, null));
        attributes.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        attributes_ = AttributeSetUtilities.unmodifiableView(attributes);
    }

    public String getName()
    {
        return NAME;
    }

    public DocPrintJob createPrintJob()
    {
        return new Job_();
    }

    public PrintServiceAttributeSet getAttributes()
    {
        return attributes_;
    }

    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category)
    {
        return (T) attributes_.get(category);
    }

    public DocFlavor[] getSupportedDocFlavors()
    {
        return new DocFlavor[] { DocFlavor.INPUT_STREAM.AUTOSENSE };
    }

    public boolean isDocFlavorSupported(DocFlavor flavor)
    {
        return DocFlavor.INPUT_STREAM.AUTOSENSE.equals(flavor);
    }

    public Class<?>[] getSupportedAttributeCategories()
    {
        return new Class<?>[0];
    }

    public boolean isAttributeCategorySupported(Class<? extends Attribute> category)
    {
        return false;
    }

    public Object getDefaultAttributeValue(Class<? extends Attribute> category)
    {
        return null;
    }

    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
                                              AttributeSet attributes)
    {
        return null;
    }

    public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes)
    {
        return false;
    }

    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes)
    {
        // Every attribute passed in comes back as unsupported, which matches the empty category
        // list above.
        return attributes;
    }

    public ServiceUIFactory getServiceUIFactory()
    {
        return null;
    }

    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener)
    {
        // The attributes never change.
    }

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener)
    {
    }

    /**
     * A job writes its document's bytes to a new file in the printer's folder.
     */
    private class Job_ implements DocPrintJob
    {
        public PrintService getPrintService()
        {
            return FilePrintService.this;
        }

        public PrintJobAttributeSet getAttributes()
        {
            return new HashPrintJobAttributeSet();
        }

        public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException
        {
            // The folder is read again on every print, so changing stubprinter.dir sends later
            // jobs elsewhere; if the folder is missing, createTempFile fails and the error is
            // reported as a PrintException.
            File dir = new File(System.getProperty("stubprinter.dir", System.getProperty("java.io.tmpdir")));
            try (InputStream in = doc.getStreamForBytes())
            {
                File file = File.createTempFile("job", ".prn", dir);
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            catch (IOException e)
            {
                throw new PrintException(e);
            }
        }

        // Nobody in this tree follows a job; there are no events to report.
        public void addPrintJobListener(PrintJobListener listener)
        {
        }

        public void removePrintJobListener(PrintJobListener listener)
        {
        }

        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes)
        {
        }

        public void removePrintJobAttributeListener(PrintJobAttributeListener listener)
        {
        }
    }
}
