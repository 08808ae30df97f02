/*
 * Lays out up to three components, registered as LEFT, MIDDLE and RIGHT, in a row that fills the
 * container's height. The side panels get their preferred widths, which setters can override; for
 * the left panel, the override can instead be an absolute right edge. The middle panel takes
 * whatever width remains between the two sides. preferredLayoutSize and layoutContainer share the
 * gap fields and the private getPreferredSize helper.
 */
package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class ThreePanelLayout
    implements LayoutManager
{
    public static final transient String LEFT   = "LEFT";
    public static final transient String MIDDLE = "MIDDLE";
    public static final transient String RIGHT  = "RIGHT";

    private transient Component left_;
    private transient Component middle_;
    private transient Component right_;

    private transient int leftHGap_         = 0;
    private transient int middleLeftHGap_   = 0;
    private transient int middleRightHGap_  = 0;
    private transient int rightHGap_        = 0;
    private transient int vGap_             = 0;

    /**
     * A value of -1 means unset. absoluteLeftExtent_ is the x coordinate where the left panel
     * ends, and the two widths replace the side components' own preferred widths.
     */
    private transient int absoluteLeftExtent_   = -1;
    private transient int preferredLeftWidth_   = -1;
    private transient int preferredRightWidth_  = -1;

    //-----------------------------------------------------------------------------
    //                              Public Methods
    //-----------------------------------------------------------------------------
    public ThreePanelLayout()
        throws Exception
    {
        super();
    }

    public final void setAbsoluteLeftExtent(int extent) {
        absoluteLeftExtent_ = extent;
    }

    public final int getAbsoluteLeftExtent() {
        return absoluteLeftExtent_;
    }

    public final void setLeftHGap(int hGap) {
        leftHGap_ = hGap;
    }

    public final int getLeftHGap() {
        return leftHGap_;
    }

    public final void setMiddleLeftHGap(int hGap) {
        middleLeftHGap_ = hGap;
    }

    public final int getMiddleLeftHGap() {
        return middleLeftHGap_;
    }

    public final void setMiddleRightHGap(int hGap) {
        middleRightHGap_ = hGap;
    }

    public final int getMiddleRightHGap() {
        return middleRightHGap_;
    }

    public final void setRightHGap(int hGap) {
        rightHGap_ = hGap;
    }

    public final int getRightHGap() {
        return rightHGap_;
    }

    public final void setVGap(int vGap) {
        vGap_ = vGap;
    }

    public final int getVGap() {
        return vGap_;
    }

    public final void  setPreferredLeftWidth(int width) {
        preferredLeftWidth_ = width;
    }

    public final int getPreferredLeftWidth() {
        return preferredLeftWidth_;
    }

    public final void setPreferredRightWidth(int width) {
        preferredRightWidth_ = width;
    }

    public final int getPreferredRightWidth() {
        return preferredRightWidth_;
    }

    /**
     * Registering LEFT or RIGHT resets that side's width override to -1, so any width setter must
     * be called after adding. An unknown name, or a null name whose equals call throws, is
     * rethrown as IllegalArgumentException.
     */
    public final void addLayoutComponent(String name, Component component)
        throws IllegalArgumentException
    {
        try {
            if (name.equals(LEFT)) {
                left_ = component;
                preferredLeftWidth_ = -1;
            }
            else if (name.equals(MIDDLE))
                middle_ = component;
            else if (name.equals(RIGHT)) {
                right_ = component;
                preferredRightWidth_ = -1;
            }
            else
                throw new IllegalArgumentException(name);
        } catch(Exception e) {
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }

    /**
     * Only the first matching slot is cleared; a component held in no slot is ignored.
     */
    public final void removeLayoutComponent(Component component) {
        if (component == left_)
            left_ = null;
        else
            if (component == middle_)
                middle_ = null;
            else
                if (component == right_)
                    right_ = null;
    }

    public final Dimension preferredLayoutSize(Container parent) {
        Insets      parentMargin = parent.getInsets();
        Dimension   dimension = new Dimension();
        Dimension   leftSize = getPreferredSize(left_);
        Dimension   middleSize = getPreferredSize(middle_);
        Dimension   rightSize = getPreferredSize(right_);

        // An absolute extent stands in for the left width and left gap. For example, extent 200,
        // middle 300, right 100, rightHGap 5 and zero margins give 605, plus the middle gaps of
        // any registered side panels.
        if (absoluteLeftExtent_ == -1) {
            dimension.width = leftSize.width + middleSize.width + rightSize.width +
                leftHGap_ + rightHGap_ + parentMargin.left + parentMargin.right;
        } else {
            dimension.width = absoluteLeftExtent_ + middleSize.width + rightSize.width +
                rightHGap_ + parentMargin.left + parentMargin.right;
        }
        if (left_ != null)
            dimension.width += middleLeftHGap_;
        if (right_ != null)
            dimension.width += middleRightHGap_;

        // Height is the tallest panel plus one vertical gap above and one below, plus the top and
        // bottom insets.
        if (leftSize.height > middleSize.height)
            dimension.height = leftSize.height;
        else
            dimension.height = middleSize.height;

        if (dimension.height < rightSize.height)
            dimension.height = rightSize.height;
        dimension.height += (vGap_ * 2) + parentMargin.top + parentMargin.bottom;
        return dimension;
    }

    public final Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    public final void layoutContainer(Container parent) {
        Insets      parentMargin = parent.getInsets();
        Dimension   parentSize = parent.getSize();
        Dimension   leftSize = getPreferredSize(left_);
        Dimension   middleSize = getPreferredSize(middle_);
        Dimension   rightSize = getPreferredSize(right_);

        // Panels are placed inward from both edges: leftX advances past the left panel, and rightX
        // is the right panel's x, later moved left by the middle-right gap.
        int leftX = leftHGap_ + parentMargin.left;
        int rightX = parentSize.width - rightSize.width - rightHGap_ - parentMargin.right;
        int y = vGap_ + parentMargin.top;
        int height = parentSize.height - (vGap_ * 2) - parentMargin.top - parentMargin.bottom;

        // This clamp keeps the right panel from starting left of leftX when the container is
        // narrower than the preferred widths.
        if (rightX < leftX)
            rightX = leftX;

        if (absoluteLeftExtent_ == -1) {
            if (left_ != null) {
                // A zero-width left panel gets zero-size bounds at 0,0 and adds no middle-left
                // gap.
                if (leftSize.width == 0)
                    left_.setBounds(0, 0, 0, 0);
                else {
                    left_.setBounds(leftX, y, leftSize.width, height);
                    leftX += leftSize.width + middleLeftHGap_;
                }
            }
        } else {
            if (left_ != null) {
                if (leftSize.width == 0)
                    left_.setBounds(0, 0, 0, 0);
                else {
                    // The left panel is stretched to end exactly at absoluteLeftExtent_. For
                    // example, extent 150, left margin 10 and leftHGap 5 give x 15 and width 135,
                    // and the middle starts at 150 plus middleLeftHGap_.
                    left_.setBounds(leftX, y,  absoluteLeftExtent_ - leftX, height);
                    leftX = absoluteLeftExtent_ + middleLeftHGap_;
                }
            }
        }
        if (right_ != null) {
            if (rightSize.width == 0)
                right_.setBounds(0, 0, 0, 0);
            else {
                right_.setBounds(rightX, y, rightSize.width, height);
                rightX -= middleRightHGap_;
            }
        }
        // A second clamp keeps the middle width from going negative once both side panels and
        // their gaps are placed.
        if (rightX < leftX)
            rightX = leftX;

        if (middle_ != null) {
            // The middle panel's preferred width only decides whether it is shown; when it is
            // non-zero, the panel fills all space between leftX and rightX.
            if (middleSize.width == 0)
                middle_.setBounds(0, 0, 0, 0);
            else
                middle_.setBounds(leftX, y, rightX - leftX, height);
        }
    }

    //-----------------------------------------------------------------------------
    //                              Private Methods
    //-----------------------------------------------------------------------------
    private final Dimension getPreferredSize(Component component) {
        // Absent or invisible components count as 0x0 and take no space. The overrides replace
        // only the width and keep the component's own preferred height.
        Dimension dimension = new Dimension(0,0);

        if (component != null && component.isVisible()) {
            dimension = component.getPreferredSize();
            if (component == left_ && preferredLeftWidth_ != -1)
                dimension.width = preferredLeftWidth_;
            if (component == right_ && preferredRightWidth_ != -1)
                dimension.width = preferredRightWidth_;
        }
        return dimension;
    }
}
