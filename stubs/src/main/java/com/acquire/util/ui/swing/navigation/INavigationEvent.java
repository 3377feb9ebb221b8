// Stand-in for the Acquire Intelligent Forms host (not the product): an event that navigation can go back or forward to.
package com.acquire.util.ui.swing.navigation;

public interface INavigationEvent
{
}
