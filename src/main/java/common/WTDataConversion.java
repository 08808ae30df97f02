/*
 * Maps a numeric data type code to the classes used on the WT side, and converts values between
 * plain Java objects and WTBase wrappers in both directions. getClassesForDataType lists the Java
 * classes a code accepts, with the first as the default, while getWTClassForDataType gives the
 * single wrapper class for the code; both return null for codes they do not list. getWTFromObject
 * and getObjectFromWT roughly reverse each other: Boolean, Integer, Double, String, their arrays
 * and Color become WT wrappers and come back again, and other WTBase values pass through
 * unchanged. Integer ports with enum names are the only case that consults the tool, through
 * getEnumNames called with the last colon-separated segment of the port name.
 */
package common;

import java.awt.Color;

import vdcomm.ErrorChecker;
import vdcomm.VdmObject;
import vdcomm.WTBase;
import vdcomm.WTBlobList;
import vdcomm.WTBoolean;
import vdcomm.WTBooleanList;
import vdcomm.WTCircle;
import vdcomm.WTCircleCorrelationModel;
import vdcomm.WTColor;
import vdcomm.WTColorImageList;
import vdcomm.WTColorTemplateModel;
import vdcomm.WTContourModel;
import vdcomm.WTCorrelationModel;
import vdcomm.WTDateAndTime;
import vdcomm.WTFontData;
import vdcomm.WTFontLibrary;
import vdcomm.WTFontVerificationLibrary;
import vdcomm.WTGreyScaleTemplateModel;
import vdcomm.WTImage;
import vdcomm.WTImageList;
import vdcomm.WTInteger;
import vdcomm.WTIntegerList;
import vdcomm.WTLineSegment;
import vdcomm.WTLineSegmentList;
import vdcomm.WTMultiResContourModel;
import vdcomm.WTOrigin;
import vdcomm.WTOriginList;
import vdcomm.WTPatternFindModel;
import vdcomm.WTPatternFindModelList;
import vdcomm.WTPatternSortModelLibrary;
import vdcomm.WTPlane;
import vdcomm.WTPoint;
import vdcomm.WTPoint3D;
import vdcomm.WTPointList;
import vdcomm.WTPointList3D;
import vdcomm.WTPointMap3D;
import vdcomm.WTRange1D;
import vdcomm.WTReal;
import vdcomm.WTRealList;
import vdcomm.WTRect;
import vdcomm.WTRectList;
import vdcomm.WTShape;
import vdcomm.WTShapeList;
import vdcomm.WTSize;
import vdcomm.WTString;
import vdcomm.WTStringList;
import vdcomm.WTTolerance;
import vdcomm.WTWideCircularArc;
import vdcomm.WTWideLineSegment;
import vdcomm.WTWideLineSegmentList;

import vdm.DataType;
import vdm.ErrorTypeHolder;

/**
 * Class for converting between WT data types and Vd data types
 */
public class WTDataConversion {

  /**
   * get the wt data type for a vd data type
   * Since a vd data type may be a Color or an Integer with enums
   * we need to allow multiple classes for a vd data type
   * the first element in an array is the default data type
   */
  static public Class[] getClassesForDataType(DataType type, VdmObject tool, String port) {
    // Stays null for any code not listed below, so callers get null rather than an empty array.
    Class[] classes = null;
    // Scalar and list codes map to primitive, array, String or Color types, while structured codes
    // map straight to their WT classes; codes 10 and 46 both give WTImage.
    switch (type.value()) {
      case 2:
        classes = new Class[]{WTBlobList.class};
        break;
      case 3:
        classes = new Class[]{boolean.class};
        break;
      case 4:
        classes = new Class[]{boolean[].class};
        break;
      case 7:
        classes = new Class[]{WTContourModel.class};
        break;
      case 10:
      case 46:
        classes = new Class[]{WTImage.class};
        break;
      case 11:
        classes = new Class[]{int.class};
        // Without both a tool and a port the enum lookup is skipped and only int is offered.
        if (tool != null && port != null) {
          ErrorTypeHolder eh = new ErrorTypeHolder();
          try {
            // get the short port name
            String shortPortname = port;
            // Keeps only the text after the last colon, so a port named "a:b:c" is looked up as
            // "c", and a name with no colon is used whole.
            int index = port.lastIndexOf(":");
            if (index != -1) {
              shortPortname = port.substring(index + 1);
            }
            String[] names = tool.getEnumNames(shortPortname, eh);
            // Enumeration is added as a second choice only when names come back, the error holder
            // reports no error and at least one name exists; int stays first, so it remains the
            // default.
            if (names != null && ErrorChecker.notError(eh) && names.length > 0) {
              classes = new Class[]{int.class, Enumeration.class};
            }
          } catch (Exception e) {
            // Since this call is non essential just catch all exceptions
          }
        }
        break;
      case 12:
        classes = new Class[]{int[].class};
        break;
      case 13:
        classes = new Class[]{WTLineSegment.class};
        break;
      case 14:
        classes = new Class[]{WTLineSegmentList.class};
        break;
      case 15:
        classes = new Class[]{WTMultiResContourModel.class};
        break;
      case 16:
        classes = new Class[]{WTOrigin.class};
        break;
      case 17:
        classes = new Class[]{WTOriginList.class};
        break;
      case 18:
        classes = new Class[]{WTPoint.class};
        break;
      case 19:
        classes = new Class[]{WTPointList.class};
        break;
      case 31:
        classes = new Class[]{WTTolerance.class};
        break;
      case 22:
        classes = new Class[]{WTRange1D.class};
        break;
      case 23:
        classes = new Class[]{double.class};
        break;
      case 24:
        classes = new Class[]{double[].class};
        break;
      case 25:
        classes = new Class[]{WTRect.class};
        break;
      case 26:
        classes = new Class[]{WTRectList.class};
        break;
      case 29:
        classes = new Class[]{WTSize.class};
        break;
      case 30:
        classes = new Class[]{String.class};
        break;
      case 35:
        classes = new Class[]{WTCircle.class};
        break;
      case 36:
        classes = new Class[]{WTShape.class};
        break;
      case 37:
        classes = new Class[]{WTCorrelationModel.class};
        break;
      case 38:
        classes = new Class[]{WTFontLibrary.class};
        break;
      case 39:
        classes = new Class[]{WTGreyScaleTemplateModel.class};
        break;
      case 40:
        classes = new Class[]{WTShapeList.class};
        break;
      case 41:
        classes = new Class[]{WTImageList.class};
        break;
      case 42:
        classes = new Class[]{WTWideLineSegment.class};
        break;
      case 43:
        classes = new Class[]{WTWideLineSegmentList.class};
        break;
      case 44:
        classes = new Class[]{WTWideCircularArc.class};
        break;
      case 45:
        classes = new Class[]{WTCircleCorrelationModel.class};
        break;
      case 47:
        classes = new Class[]{java.awt.Color.class};
        break;
      case 48:
        classes = new Class[]{String[].class};
        break;
      case 50:
        classes = new Class[]{WTFontVerificationLibrary.class};
        break;
      case 54:
        classes = new Class[]{WTColorTemplateModel.class};
        break;
      case 55:
        classes = new Class[]{WTColorImageList.class};
        break;
      case 58:
        classes = new Class[]{WTPatternFindModel.class};
        break;
      case 59:
        classes = new Class[]{WTPatternFindModelList.class};
        break;
      case 60:
        classes = new Class[]{WTPatternSortModelLibrary.class};
        break;
      case 61:
        classes = new Class[]{WTPoint3D.class};
        break;
      case 62:
        classes = new Class[]{WTPointList3D.class};
        break;
      case 63:
        classes = new Class[]{WTPlane.class};
        break;
      case 64:
        classes = new Class[]{WTPointMap3D.class};
        break;
      case 65:
        classes = new Class[]{WTDateAndTime.class};
        break;
      case 66:
        classes = new Class[]{WTFontData.class};
        break;
      default:
    }
    // Null for any unlisted code, for example 1.
    return classes;
  }


  /**
   * get the standard wt class for a vd data type
   */
  static public Class getWTClassForDataType(DataType type, VdmObject tool, String port) {
    // Unlike getClassesForDataType, this returns a wrapper class for every listed code, so code 11
    // always yields WTInteger whether or not the port has enum names, and code 47 yields WTColor
    // rather than java.awt.Color.
    Class classType = null;
    switch (type.value()) {
      case 2:
        classType = WTBlobList.class;
        break;
      case 3:
        classType = WTBoolean.class;
        break;
      case 4:
        classType = WTBooleanList.class;
        break;
      case 7:
        classType = WTContourModel.class;
        break;
      case 10:
      case 46:
        classType = WTImage.class;
        break;
      case 11:
        classType = WTInteger.class;
        break;
      case 12:
        classType = WTIntegerList.class;
        break;
      case 13:
        classType = WTLineSegment.class;
        break;
      case 14:
        classType = WTLineSegmentList.class;
        break;
      case 15:
        classType = WTMultiResContourModel.class;
        break;
      case 16:
        classType = WTOrigin.class;
        break;
      case 17:
        classType = WTOriginList.class;
        break;
      case 18:
        classType = WTPoint.class;
        break;
      case 19:
        classType = WTPointList.class;
        break;
      case 22:
        classType = WTRange1D.class;
        break;
      case 31:
        classType = WTTolerance.class;
        break;
      case 23:
        classType = WTReal.class;
        break;
      case 24:
        classType = WTRealList.class;
        break;
      case 25:
        classType = WTRect.class;
        break;
      case 26:
        classType = WTRectList.class;
        break;
      case 29:
        classType = WTSize.class;
        break;
      case 30:
        classType = WTString.class;
        break;
      case 35:
        classType = WTCircle.class;
        break;
      case 36:
        classType = WTShape.class;
        break;
      case 37:
        classType = WTCorrelationModel.class;
        break;
      case 38:
        classType = WTFontLibrary.class;
        break;
      case 39:
        classType = WTGreyScaleTemplateModel.class;
        break;
      case 40:
        classType = WTShapeList.class;
        break;
      case 41:
        classType = WTImageList.class;
        break;
      case 42:
        classType = WTWideLineSegment.class;
        break;
      case 43:
        classType = WTWideLineSegmentList.class;
        break;
      case 44:
        classType = WTWideCircularArc.class;
        break;
      case 45:
        classType = WTCircleCorrelationModel.class;
        break;
      case 47:
        classType = WTColor.class;
        break;
      case 48:
        classType = WTStringList.class;
        break;
      case 50:
        classType = WTFontVerificationLibrary.class;
        break;
      case 54:
        classType = WTColorTemplateModel.class;
        break;
      case 55:
        classType = WTColorImageList.class;
        break;
      case 58:
        classType = WTPatternFindModel.class;
        break;
      case 59:
        classType = WTPatternFindModelList.class;
        break;
      case 60:
        classType = WTPatternSortModelLibrary.class;
        break;
      case 61:
        classType = WTPoint3D.class;
        break;
      case 62:
        classType = WTPointList3D.class;
        break;
      case 63:
        classType = WTPlane.class;
        break;
      case 64:
        classType = WTPointMap3D.class;
        break;
      case 65:
        classType = WTDateAndTime.class;
        break;
      case 66:
        classType = WTFontData.class;
        break;
      default:
    }
    // Null for unlisted codes; the listed codes are the same set as in getClassesForDataType.
    return classType;
  }

  /**
   * get a wt baseclass object from an object
   * Need to handle possibility of an Enumeration object if the port is
   * a integer based enum port with values
   */
  static public WTBase getWTFromObject(Object data, VdmObject tool, String port) {
    // Stays null when data is null or of a type no branch handles, so the method returns null in
    // those cases.
    Object o = null;
    // Branches are tested in order, and WTBase comes last, so a value already of a WTBase type
    // that matches no earlier branch is returned unchanged.
    if (data instanceof Boolean) {
      o = new WTBoolean(((Boolean) data).booleanValue());
    } else if (data instanceof Boolean[]) {
      // convert from Boolean[] to boolean[]
      Boolean[] bdata = (Boolean[]) data;
      // Boxed arrays are copied element by element into primitive arrays because the list wrappers
      // take primitive arrays; an empty array gives an empty list.
      boolean[] bools = new boolean[bdata.length];
      for (int i = 0; i < bdata.length; i++)
        bools[i] = bdata[i].booleanValue();
      o = new WTBooleanList(bools);
    } else if (data instanceof boolean[]) {
      o = new WTBooleanList((boolean[]) data);
    } else if (data instanceof Integer) {
      o = new WTInteger(((Integer) data).intValue());
    } else if (data instanceof Integer[]) {
      // convert from Integer[] to int[]
      Integer[] idata = (Integer[]) data;
      int[] ints = new int[idata.length];
      for (int i = 0; i < idata.length; i++)
        ints[i] = idata[i].intValue();
      o = new WTIntegerList(ints);
    } else if (data instanceof int[]) {
      o = new WTIntegerList((int[]) data);
    } else if (data instanceof Double) {
      o = new WTReal((Double) data);
    } else if (data instanceof Double[]) {
      // convert from Double[] to double[]
      Double[] ddata = (Double[]) data;
      double[] doubles = new double[ddata.length];
      for (int i = 0; i < ddata.length; i++)
        doubles[i] = ddata[i].doubleValue();
      o = new WTRealList(doubles);
    } else if (data instanceof double[]) {
      o = new WTRealList((double[]) data);
    } else if (data instanceof String) {
      o = new WTString((String) data);
    } else if (data instanceof String[]) {
      o = new WTStringList((String[]) data);
    } else if (data instanceof Enumeration) {
      Enumeration e = (Enumeration) data;
      // An Enumeration becomes a WTInteger that carries its value together with its min and max
      // bounds, so the range survives the conversion.
      o = new WTInteger(e.getValue(), e.getMin(), e.getMax());
    } else if (data instanceof Color) {
      Color color = (Color) data;
      // Each 0 to 255 channel is scaled to 0 to 100 by dividing by 2.55: red 255 gives 100.0 and
      // 128 gives about 50.2. Alpha is not passed on.
      double red = color.getRed() / 2.55;
      double green = color.getGreen() / 2.55;
      double blue = color.getBlue() / 2.55;
      o = new WTColor(red, green, blue);
    } else if (data instanceof WTBase) {
      o = data;
    }
    return (WTBase) o;
  }

  /**
   * get a object from a WTBase object based on the class
   * Need to handle possibility of an Enumeration object if the port is
   * a integer based enum port with values and the class is Enumeration
   */
  static public Object getObjectFromWT(WTBase wtData, VdmObject tool, String port, Class type) {
    // Stays null for a null wtData, and also for a WTInteger requested as Enumeration when the
    // tool, the port or the enum names are unavailable.
    Object newObject = null;
    if (wtData instanceof WTBoolean) {
      // Scalars are boxed into new wrapper objects, while list types return whatever getList
      // yields without further conversion.
      newObject = new Boolean(((WTBoolean) wtData).getVal());
    } else if (wtData instanceof WTBooleanList) {
      newObject = ((WTBooleanList) wtData).getList();
    } else if (wtData instanceof WTInteger) {
      // The requested type decides the form of an integer: Enumeration pairs the value with the
      // port's enum names, and any other class gives a plain Integer.
      if (type == Enumeration.class) {
        if (tool != null && port != null) {
          ErrorTypeHolder eh = new ErrorTypeHolder();
          try {
            // get the short port name
            String shortPortname = port;
            // Uses the same short-name rule as getClassesForDataType: only the segment after the
            // last colon is passed to getEnumNames.
            int index = port.lastIndexOf(":");
            if (index != -1) {
              shortPortname = port.substring(index + 1);
            }
            String[] names = tool.getEnumNames(shortPortname, eh);
            // Unlike getClassesForDataType, an empty names array still passes this check and
            // builds an Enumeration.
            if (names != null && ErrorChecker.notError(eh)) {
              newObject = new Enumeration((WTInteger) wtData, names);
            }
          } catch (Exception e) {
            // Since this call is non essential just catch all exceptions
          }
        }
      } else {
        newObject = new Integer(((WTInteger) wtData).getVal());
      }
    } else if (wtData instanceof WTIntegerList) {
      newObject = ((WTIntegerList) wtData).getList();
    } else if (wtData instanceof WTReal) {
      newObject = new Double(((WTReal) wtData).getVal());
    } else if (wtData instanceof WTRealList) {
      newObject = ((WTRealList) wtData).getList();
    } else if (wtData instanceof WTString) {
      newObject = new String(((WTString) wtData).getStr());
    } else if (wtData instanceof WTStringList) {
      newObject = ((WTStringList) wtData).getList();
    } else if (wtData instanceof WTColor) {
      WTColor wtColor = (WTColor) wtData;
      // Reverses the scaling in getWTFromObject: 50.0 times 2.55 is 127.5, which rounds to 128,
      // and 100.0 gives 255. Values outside 0 to 100 would give channels outside 0 to 255, which
      // the Color constructor rejects with an IllegalArgumentException.
      int red = (int) Math.round(wtColor.getR() * 2.55);
      int green = (int) Math.round(wtColor.getG() * 2.55);
      int blue = (int) Math.round(wtColor.getB() * 2.55);
      newObject = new Color(red, green, blue);
    } else if (wtData instanceof WTBase) {
      // Any other WTBase value is returned unchanged, so the type argument only matters for
      // WTInteger.
      newObject = wtData;
    }

    return newObject;
  }
}
