/*
 * A LinearLayout menu row that inflates residemenu_item into itself and keeps references to the
 * icon and title views it finds. Both constructors inflate first, so those references exist before
 * any title or icon is applied.
 */
package com.bellerio.ami.residemenu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerio.ami.R;

public class ResideMenuItem extends LinearLayout {

  /** menu item  icon */
  public ImageView resideMenuImage;
  /** menu item  title */
  public TextView resideMenuTitleTV;

  /**
   * Boxed, so it stays null until setIsSelected is called; unboxing it before then would throw.
   */
  Boolean isSelected;

  public Boolean getIsSelected() {
    return isSelected;
  }

  public void setIsSelected(Boolean isSelected) {
    this.isSelected = isSelected;
  }

  public ResideMenuItem(Context context) {
    super(context);
    initViews(context);
  }

  public ResideMenuItem(Context context, String title, int icon) {
    super(context);
    initViews(context);
    this.resideMenuTitleTV.setText(title);
    this.resideMenuImage.setImageResource(icon);
  }

  /**
   * Inflating with this as root attaches the layout's views to this item, so findViewById can find
   * them.
   */
  private void initViews(Context context){
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.residemenu_item, this);
    resideMenuTitleTV = (TextView) findViewById(R.id.resideMenuTitleTV);
    resideMenuImage = (ImageView) findViewById(R.id.resideMenuImage);
  }

  public void setTitle(int titleResId) {
    resideMenuTitleTV.setText(titleResId);
  }

  /**
   * Ignores its argument and only bolds the current title typeface; the null check returns quietly
   * if the title view was not found.
   */
  public void setSelected(int titleResId) {

      if(resideMenuTitleTV == null){
          return;
      }

      resideMenuTitleTV.setTypeface(resideMenuTitleTV.getTypeface(), Typeface.BOLD);
  }

  public void setTitle(String title) {
    resideMenuTitleTV.setText(title);
  }

}
