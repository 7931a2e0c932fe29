/*
 * Abstract base dialog that builds its content at creation in a fixed order: first no title, then
 * the view from createView, then setupDialog. The self-referencing type parameter lets subclasses
 * name their own type.
 */
package com.bradalin.pack;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Base of the SDK's dialogs. onCreate builds the content with {@link #createView()}, then lets the
 * dialog set itself up with {@link #setupDialog()}, which may read and change the window's
 * attributes.
 *
 * @param <T> the concrete dialog type
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /**
     * The context passed in, kept for subclasses to inflate views and look up resources.
     */
    protected Context context;

    /** @param fullScreen every dialog passes false and keeps the theme's dialog size */
    public BaseDialog(Context context, boolean fullScreen) {
        super(context);
        this.context = context;
    }

    /** Inflates the dialog's content and looks up its views. */
    public abstract View createView();

    /** Called after the content is set: fills the views and sets listeners and window options. */
    public abstract void setupDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because Android rejects
        // window features requested after the content is set; these three calls cannot be
        // reordered.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView());
        setupDialog();
    }
}
