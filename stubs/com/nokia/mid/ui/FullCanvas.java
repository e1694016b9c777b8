/*
 * Stand-in for the Nokia UI API's FullCanvas, which Nokia phones bring and no registry serves:
 * a Canvas that takes the whole screen, with no title or soft key labels of the phone's own.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
