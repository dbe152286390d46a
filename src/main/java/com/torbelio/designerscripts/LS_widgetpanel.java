/*
 * Sets the scale rate to 0.3, then scales every view in the supplied map, with no per-view
 * placement.
 */
package com.torbelio.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_widgetpanel 
{

public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);

//End of generated code
		
		
	}

}
