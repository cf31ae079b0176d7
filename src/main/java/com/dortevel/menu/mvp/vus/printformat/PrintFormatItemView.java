/*
 * Renders one row of the print format list. inflate builds the row and caches its title view, bind
 * sets the title from a String item, and getView returns the row, so inflate must run before the
 * other two.
 */
package com.dortevel.menu.mvp.vus.printformat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.mvp.view.ItemView;

public class PrintFormatItemView implements ItemView {

       private View rootView;

       private TextView titleView;

       @Override
       public void inflate(LayoutInflater inflater, ViewGroup container) {
              // Passing false for attachToRoot leaves adding the row to the caller, while
              // container still supplies the row's layout params.
              rootView = inflater.inflate(R.layout.print_format_item, container, false);
              titleView = (TextView) rootView.findViewById(R.id.tv_item_title);
       }

       @Override
       public void bind(int position, Object obj) {
              // Items that are not Strings leave the title as it was.
              if (obj instanceof String) {
                  titleView.setText((String)obj);
              }
       }

       @Override
       public View getView() {
              return rootView;
       }
}
