/*
 * Connects a ListingFragment's view fields to views in an inflated layout and routes clicks on
 * txtAdd to AddButton; unbind undoes both.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellerio.ami.R;

/**
 * Defines the unified access to view references of the layout file
 */
public class ListingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a later unbind detects this and throws.
     */
    private ListingFragment target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View txtAddView;

    @UiThread
    public ListingFragment_ViewBinding(final ListingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.fragmentListView = Utils.findRequiredViewAsType(source, R.id.fragmentListView, "field 'fragmentListView'", RecyclerView.class);
        target.noItemText = Utils.findRequiredViewAsType(source, R.id.noItemText, "field 'noItemText'", TextView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
        target.txtHeadingName = Utils.findRequiredViewAsType(source, R.id.txtHeadingName, "field 'txtHeadingName'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.txtAdd, "field 'txtAdd' and method 'AddButton'");
        target.txtAdd = Utils.castView(view, R.id.txtAdd, "field 'txtAdd'", ImageView.class);
        txtAddView = view;
        // The debouncing listener drops rapid repeat clicks, so one burst of taps reaches
        // AddButton once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.AddButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ListingFragment target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentListView = null;
        target.noItemText = null;
        target.backButton = null;
        target.txtHeadingName = null;
        target.txtAdd = null;
        txtAddView.setOnClickListener(null);
        txtAddView = null;
    }
}
