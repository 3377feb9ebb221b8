// Stand-in for the Acquire Intelligent Forms host (not the product): a dialog handler told about a field's chooser.
package com.acquire.intelligentforms.ide.util;

public interface ChooserEventListener
{
    /** Asked before the chooser opens: false keeps it closed. */
    boolean chooserShowing(ChooserEvent p_chooserEvent);

    /** Told after a value was chosen and put in the field. */
    void chooserActionPerformed(ChooserEvent p_chooserEvent);
}
