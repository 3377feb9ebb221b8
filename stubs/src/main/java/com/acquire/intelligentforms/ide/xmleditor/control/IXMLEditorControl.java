// Stand-in for the Acquire Intelligent Forms host (not the product): configures how the XML editor shows a file.
package com.acquire.intelligentforms.ide.xmleditor.control;

public interface IXMLEditorControl
{
}
