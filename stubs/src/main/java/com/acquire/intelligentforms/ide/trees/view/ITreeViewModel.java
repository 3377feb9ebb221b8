// Stand-in for the Acquire Intelligent Forms host (not the product): a view of the IDE's entity tree: a tree model, possibly laid over another view.
package com.acquire.intelligentforms.ide.trees.view;

import javax.swing.tree.TreeModel;

public interface ITreeViewModel extends TreeModel
{
}
