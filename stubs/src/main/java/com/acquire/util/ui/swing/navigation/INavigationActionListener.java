// Stand-in for the Acquire Intelligent Forms host (not the product): hears navigation going back or forward.
package com.acquire.util.ui.swing.navigation;

public interface INavigationActionListener
{
    enum ENavigationActionResult { DONE, FAILED }

    ENavigationActionResult navigationActionPerformed(INavigationEvent p_event, boolean p_isBack);

    void navigationEventAdded(INavigationEvent p_newEvent);
}
