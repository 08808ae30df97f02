/*
 * Computes statistics of band 0 of a raster in one pass at construction: mean, standard deviation,
 * minimum, maximum, value range, a 256-bin histogram, per-column means and each column's offset
 * from the average column mean. Getters return these stored results, and toHtml formats the first
 * five for display. The raster is kept so that getHotPixels and getColdPixels can later scan it
 * for pixels above or below a threshold, capped at MAX_HOT_OR_COLD_PIXELS.
 */
package common;

import java.awt.Point;
import java.awt.image.Raster;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ImageStatistics
{
    protected Raster                   img;
    protected Double                   mean;
    protected Integer                  lowestPixelValue;
    protected Integer                  highestPixelValue;
    protected Integer                  pixelValueRange;
    protected Double                   standardDeviation;
    protected Double []                columnMeans;
    protected Double []                columnMeanDeltas;
    /**
     * One bin per 8-bit sample value, so samples must lie in 0..255 or the histogram update
     * overruns the array.
     */
    protected int []                   histoBins = new int [256];
    
    private   static final NumberFormat formatter = NumberFormat.getNumberInstance();
    
    public    static final int         MAX_HOT_OR_COLD_PIXELS = 256;
   

    // All statistics, including the column means, are computed here from
    // the raster's first band.
    public ImageStatistics( Raster r )
    {
        img = r;
        double sum = 0;
        double sumsquares = 0;
        int count=0;
        // min starts high and max starts low so the first sample replaces both; an empty raster
        // leaves min 255 and max 0 and gives a NaN mean.
        int min = 255;
        int max = 0;
        
        for ( int i = 0; i < 256; i++ )
        {
            histoBins[ i ] = 0;
        }
        
        columnMeans = new Double[ r.getWidth() ];
        columnMeanDeltas = new Double[ columnMeans.length ];
        double allColumnMean = 0.0; // The mean of the column means
        // The raster may start at a nonzero origin; arrays are indexed from x - getMinX() so that
        // column getMinX() lands in slot 0.
        for ( int x = r.getMinX(); x < r.getMinX() + r.getWidth(); x++ ) 
        {
            double columnSum = 0.0;
            for ( int y = r.getMinY(); y < r.getMinY() + r.getHeight(); y++ )
            {
                count++;
                int p = r.getSample(x, y, 0);
                
                histoBins[ p ]++;
                
                columnSum += p;
                sum += p;
                sumsquares += p*p;
                
                if ( p < min ) 
                {
                    min = p;
                }
                if ( p > max ) 
                {
                    max = p;
                }
            }
            double thisColumnMean = columnSum / r.getHeight();
            allColumnMean += thisColumnMean;
            columnMeans[ x - r.getMinX() ] = new Double( thisColumnMean );
        }

        // Every column has the same height, so this average of column means equals the overall
        // mean; each column's delta below is measured against it.
        allColumnMean /= r.getWidth();
        mean = new Double( sum/count );
        lowestPixelValue = new Integer( min );
        highestPixelValue = new Integer( max );
        // Counts both ends: samples spanning 10..20 give a range of 11.
        pixelValueRange = new Integer( max - min + 1 );        
        
        // Population variance computed as mean of squares minus squared mean; for samples 2 and 4
        // that is 10 - 9 = 1, giving a deviation of 1.
        double variance = sumsquares/count - Math.pow( mean, 2 );
        standardDeviation = new Double( Math.sqrt( variance ) );
        
        for ( int i = 0; i < columnMeans.length; i++ )
        {
            double colMean = columnMeans[ i ];
            double colDelta = colMean - allColumnMean;
            columnMeanDeltas[ i ] = new Double( colDelta );
        }
    }
    
    public Integer getHighestPixelValue()
    {
        return highestPixelValue;
    }
    
    public Integer getLowestPixelValue()
    {
        return lowestPixelValue;
    }
    
    public Double getMean()
    {
        return mean;
    }
    
    public Integer getPixelValueRange()
    {
        return pixelValueRange;
    }

    public Double getStandardDeviation()
    {
        return standardDeviation;
    }
    
    /**
     * compareToTarget is the sign Integer.compareTo must return: 1 keeps samples above the
     * threshold, -1 keeps those below, and samples equal to the threshold are never kept. Points
     * use raster coordinates, and if no raster is held the result is an empty array.
     */
    protected Point[] getThresholdedPixels( int threshold, int compareToTarget )
    {
        Integer  t = new Integer( threshold );
        List     thresholdedPixels = new ArrayList();
        
        // Collect at most MAX_HOT_OR_COLD_PIXELS pixels in the event of
        // horribly noisy raw images!
        if ( null != img )
        {
            // Both loops also stop once the cap is hit, so at most 256 matches are returned,
            // namely the first ones in row-major order.
            for ( int y = img.getMinY(); ( y < ( img.getMinY() + img.getHeight()) ) && ( thresholdedPixels.size() < MAX_HOT_OR_COLD_PIXELS ); y++ )
            {
                for ( int x = img.getMinX(); ( x < ( img.getMinX() + img.getWidth()) ) && ( thresholdedPixels.size() < MAX_HOT_OR_COLD_PIXELS ); x++ )
                {
                    Integer  pixelValue = new Integer( img.getSample( x, y, 0 ) );
                    
                    if ( pixelValue.compareTo( t ) == compareToTarget )
                    {
                        thresholdedPixels.add( new Point( x, y ) );
                    }
                }
            }
        }
        
        Point[]  pixels = new Point[ thresholdedPixels.size() ];
        
        for ( int i = 0; i < pixels.length; i++ )
        {
            pixels[ i ] = (Point) thresholdedPixels.get( i );
        }
        
        return( pixels );
    }

    public Point[] getHotPixels( int threshold )
    {
        // Evaluates to 1, selecting samples greater than the threshold.
        int  compareToTarget = (new Integer( 1 )).compareTo( new Integer( 0 ) );
        return( getThresholdedPixels( threshold, compareToTarget ) );
    }
    
    public Point[] getColdPixels( int threshold )
    {
        // Evaluates to -1, selecting samples less than the threshold.
        int  compareToTarget = (new Integer( -1 )).compareTo( new Integer( 0 ) );
        return( getThresholdedPixels( threshold, compareToTarget ) );
    }

    public Double [] getColumnMeans()
    {
        return( columnMeans );
    }

    public Double [] getColumnMeanDeltas()
    {
        return( columnMeanDeltas );
    }
    
    /**
     *  Get number of pixels with a specified value.
     */
    public int getHistoCount( int pixelValue )
    {
        // No bounds check: a pixelValue outside 0..255 throws ArrayIndexOutOfBoundsException.
        return( histoBins[ pixelValue ] );
    }
    
    public String toHtml()
    {
        StringWriter    string = new StringWriter();
        PrintWriter     out = new PrintWriter( string );
        
        out.println( "<html><body>" );
        out.print( "Mean: " );
        // Uses the default locale's number format, so the separators and the number of decimals
        // shown follow that locale.
        out.print( formatter.format( getMean() ) );
        out.println( "<br>" );
        out.print( "Standard Dev: " );
        out.print( formatter.format( getStandardDeviation() ) );
        out.println( "<br>" );
        out.print( "Range: " );
        out.print( getLowestPixelValue() );
        out.print( " - " );
        out.print( getHighestPixelValue() );
        out.print( " [" );
        out.print( getPixelValueRange() );
        out.println( "]<br>" );
        out.println( "</body></html>" );
        
        return( string.toString() );
    }
}
