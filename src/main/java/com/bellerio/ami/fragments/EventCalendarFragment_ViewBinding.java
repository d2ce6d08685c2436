/*
 * Butter Knife view binding for EventCalendarFragment: the constructor fills five public fields of
 * the fragment from the given root view, and unbind sets them back to null so the fragment keeps
 * no views after teardown.
 */
package com.bellerio.ami.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bellerio.ami.R;

public class EventCalendarFragment_ViewBinding implements Unbinder {
  private EventCalendarFragment target;

  @UiThread
  public EventCalendarFragment_ViewBinding(EventCalendarFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor throw,
    // and the quoted field name appears in the message.
    target.eventCalendarView = Utils.findRequiredViewAsType(source, R.id.eventCalendarView, "field 'eventCalendarView'", MaterialCalendarView.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", FloatingActionsMenu.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.txtHeadingName = Utils.findRequiredViewAsType(source, R.id.txtHeadingName, "field 'txtHeadingName'", TextView.class);
    target.containerNotation = Utils.findRequiredViewAsType(source, R.id.containerNotation, "field 'containerNotation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCalendarFragment target = this.target;
    // Unbinding twice throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventCalendarView = null;
    target.addButton = null;
    target.backButton = null;
    target.txtHeadingName = null;
    target.containerNotation = null;
  }
}
