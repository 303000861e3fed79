/*
 * Abstract base for menu presenters that keeps the shared context, menu, inflater, listener and
 * owner as public fields, turns down item expansion and collapse, and reports its id field.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class BaseDialogItem
implements MenuPresenter {
    public Context baseContext;
    public Context appContext;
    public MenuBuilder menu;
    public LayoutInflater inflater;
    public PanelListener listener;
    public int style;
    public int flags;
    public PresenterView owner;
    public int id;

    /**
     * Expand and collapse are both final and return false, so a subclass cannot take over item
     * expansion here.
     */
    @Override
    public final boolean collapseItem(MenuEntry menuEntry) {
        return false;
    }

    @Override
    public final boolean expandItem(MenuEntry menuEntry) {
        return false;
    }

    @Override
    public final int getId() {
        return this.id;
    }
}
