/*
 * Dialog base whose show applies the subclass's window attributes once the window is up; getBitMap
 * decodes an image resource into a drawable.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public Drawable getBitMap(int resId) {
        return new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeResource(getContext().getResources(), resId));
    }

    public abstract void setDialogWindowAttr();

    @Override
    public void show() {
        // super.show comes first, so the window exists and is attached when subclasses set its
        // attributes.
        super.show();
        setDialogWindowAttr();
    }
}
