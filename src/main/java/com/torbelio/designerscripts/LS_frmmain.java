/*
 * Sets text sizes and positions for a fixed set of views looked up by name in the supplied map.
 * Three size methods share one structure: each casts chosen views to the text-size interface and
 * assigns point sizes. LS_general scales every view, then places two side-by-side panels, their
 * labels, text views and lists, a full-size info panel, a web view and a button at fractions of
 * the given width and height. Each method sets the scale rate to 0.3 before anything else.
 */
package com.torbelio.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_frmmain 
{

/**
 * Every key read here must be in views. A missing name makes get return null, and the .vw access
 * then throws NullPointerException. A view that does not implement DesignerTextSizeMethod makes
 * the cast throw ClassCastException. The width, height and scale parameters are not read.
 */
public static void LS_320x480_1 (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.DesignerTextSizeMethod vwlabel1 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label1").vw;
vwlabel1.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwlabel2 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label2").vw;
vwlabel2.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwtxtlocationrequestmessage = (LayoutBuilder.DesignerTextSizeMethod)views.get("txtlocationrequestmessage").vw;
vwtxtlocationrequestmessage.setTextSize((float)(12));
LayoutBuilder.DesignerTextSizeMethod vwlabel3 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label3").vw;
vwlabel3.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwlabel4 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label4").vw;
vwlabel4.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwtxtpanicmessage = (LayoutBuilder.DesignerTextSizeMethod)views.get("txtpanicmessage").vw;
vwtxtpanicmessage.setTextSize((float)(12));

//End of generated code
		
		
	}
/**
 * Assigns the same sizes as LS_320x480_1: 14 for the four labels and 12 for the two message views.
 */
public static void LS_640x360_1 (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.DesignerTextSizeMethod vwlabel1 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label1").vw;
vwlabel1.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwlabel2 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label2").vw;
vwlabel2.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwtxtlocationrequestmessage = (LayoutBuilder.DesignerTextSizeMethod)views.get("txtlocationrequestmessage").vw;
vwtxtlocationrequestmessage.setTextSize((float)(12));
LayoutBuilder.DesignerTextSizeMethod vwlabel3 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label3").vw;
vwlabel3.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwlabel4 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label4").vw;
vwlabel4.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwtxtpanicmessage = (LayoutBuilder.DesignerTextSizeMethod)views.get("txtpanicmessage").vw;
vwtxtpanicmessage.setTextSize((float)(12));

//End of generated code
		
		
	}
/**
 * Differs from the other two size methods only in label1 and label3, which get 16 instead of 14.
 */
public static void LS_1920x1080_3 (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.DesignerTextSizeMethod vwlabel1 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label1").vw;
vwlabel1.setTextSize((float)(16));
LayoutBuilder.DesignerTextSizeMethod vwlabel2 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label2").vw;
vwlabel2.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwtxtlocationrequestmessage = (LayoutBuilder.DesignerTextSizeMethod)views.get("txtlocationrequestmessage").vw;
vwtxtlocationrequestmessage.setTextSize((float)(12));
LayoutBuilder.DesignerTextSizeMethod vwlabel3 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label3").vw;
vwlabel3.setTextSize((float)(16));
LayoutBuilder.DesignerTextSizeMethod vwlabel4 = (LayoutBuilder.DesignerTextSizeMethod)views.get("label4").vw;
vwlabel4.setTextSize((float)(14));
LayoutBuilder.DesignerTextSizeMethod vwtxtpanicmessage = (LayoutBuilder.DesignerTextSizeMethod)views.get("txtpanicmessage").vw;
vwtxtpanicmessage.setTextSize((float)(12));

//End of generated code
		
		
	}
public static void LS_general (java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3);
// scaleAll runs before the explicit placement below, so each setLeft, setWidth, setTop and
// setHeight that follows replaces the value scaleAll left for that coordinate of that view.
LayoutBuilder.scaleAll(views);

// Each size is the right or bottom fraction minus the left or top fraction, and the int cast
// truncates the difference rather than each term. With width 800 and height 480 this panel gets
// left 8, width (int)(392 - 8) = 384, top (int)9.6 = 9 and height (int)(470.4 - 9.6) = 460.
views.get("panlocationrequest").vw.setLeft((int)((0.01d * width)));
views.get("panlocationrequest").vw.setWidth((int)((0.49d * width) - (0.01d * width)));
views.get("panlocationrequest").vw.setTop((int)((0.02d * height)));
views.get("panlocationrequest").vw.setHeight((int)((0.98d * height) - (0.02d * height)));
// The fractions for labels, text views and lists are taken of the full width and height passed in,
// as for the panels. With width 800, label1 therefore gets left 8 and width (int)(376 - 8) = 368.
views.get("label1").vw.setLeft((int)((0.01d * width)));
views.get("label1").vw.setWidth((int)((0.47d * width) - (0.01d * width)));
views.get("label1").vw.setTop((int)((0.01d * height)));
views.get("label1").vw.setHeight((int)((0.08d * height) - (0.01d * height)));
views.get("label2").vw.setLeft((int)((0.01d * width)));
views.get("label2").vw.setWidth((int)((0.16d * width) - (0.01d * width)));
views.get("label2").vw.setTop((int)((0.08d * height)));
views.get("label2").vw.setHeight((int)((0.22d * height) - (0.08d * height)));
views.get("txtlocationrequestmessage").vw.setLeft((int)((0.17d * width)));
views.get("txtlocationrequestmessage").vw.setWidth((int)((0.47d * width) - (0.17d * width)));
views.get("txtlocationrequestmessage").vw.setTop((int)((0.08d * height)));
views.get("txtlocationrequestmessage").vw.setHeight((int)((0.22d * height) - (0.08d * height)));
views.get("lstlocationrequestlist").vw.setLeft((int)((0.01d * width)));
views.get("lstlocationrequestlist").vw.setWidth((int)((0.47d * width) - (0.01d * width)));
views.get("lstlocationrequestlist").vw.setTop((int)((0.23d * height)));
views.get("lstlocationrequestlist").vw.setHeight((int)((0.94d * height) - (0.23d * height)));
// Mirrors panlocationrequest on the right, from 0.51 to 0.99 of the width, which leaves 0.02 of
// the width between the two panels. The child views below reuse the fractions of the left panel's
// children.
views.get("panpanic").vw.setLeft((int)((0.51d * width)));
views.get("panpanic").vw.setWidth((int)((0.99d * width) - (0.51d * width)));
views.get("panpanic").vw.setTop((int)((0.02d * height)));
views.get("panpanic").vw.setHeight((int)((0.98d * height) - (0.02d * height)));
views.get("label3").vw.setLeft((int)((0.01d * width)));
views.get("label3").vw.setWidth((int)((0.47d * width) - (0.01d * width)));
views.get("label3").vw.setTop((int)((0.01d * height)));
views.get("label3").vw.setHeight((int)((0.08d * height) - (0.01d * height)));
views.get("label4").vw.setLeft((int)((0.01d * width)));
views.get("label4").vw.setWidth((int)((0.16d * width) - (0.01d * width)));
views.get("label4").vw.setTop((int)((0.08d * height)));
views.get("label4").vw.setHeight((int)((0.22d * height) - (0.08d * height)));
views.get("txtpanicmessage").vw.setLeft((int)((0.17d * width)));
views.get("txtpanicmessage").vw.setWidth((int)((0.47d * width) - (0.17d * width)));
views.get("txtpanicmessage").vw.setTop((int)((0.08d * height)));
views.get("txtpanicmessage").vw.setHeight((int)((0.22d * height) - (0.08d * height)));
views.get("lstpaniclist").vw.setLeft((int)((0.01d * width)));
views.get("lstpaniclist").vw.setWidth((int)((0.47d * width) - (0.01d * width)));
views.get("lstpaniclist").vw.setTop((int)((0.23d * height)));
views.get("lstpaniclist").vw.setHeight((int)((0.94d * height) - (0.23d * height)));
views.get("paninfo").vw.setLeft((int)((0.0d * width)));
views.get("paninfo").vw.setWidth((int)((1d * width) - (0.0d * width)));
views.get("paninfo").vw.setTop((int)((0.0d * height)));
views.get("paninfo").vw.setHeight((int)((1d * height) - (0.0d * height)));
views.get("webview1").vw.setLeft((int)((0.02d * width)));
views.get("webview1").vw.setWidth((int)((0.98d * width) - (0.02d * width)));
views.get("webview1").vw.setTop((int)((0.02d * height)));
views.get("webview1").vw.setHeight((int)((0.85d * height) - (0.02d * height)));
views.get("cmdok").vw.setLeft((int)((0.85d * width)));
views.get("cmdok").vw.setWidth((int)((0.98d * width) - (0.85d * width)));
views.get("cmdok").vw.setTop((int)((0.86d * height)));
views.get("cmdok").vw.setHeight((int)((0.98d * height) - (0.86d * height)));

//End of generated code


}

}
