/*
 * Places a view as a full-width strip 100 pixels high at the given top margin; the view must
 * already hold RelativeLayout.LayoutParams, or the cast throws.
 */
package com.norvolio.utils;

import android.view.View;
import android.widget.RelativeLayout;

public class ViewUtil {

	public static void setPosYOnTestButton(View v,int posY)
	{
    	RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = 100;
        params.topMargin = posY;
        v.setLayoutParams(params);
	}
	
}
