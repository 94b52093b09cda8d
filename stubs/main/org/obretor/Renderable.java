package org.obretor;

import java.io.IOException;

/**
 * Stand-in: the part of an outside HTML rendering library that RenderableWrapper names; no served
 * package has this package name. A component that writes itself onto an HtmlCanvas.
 */
public interface Renderable {

	void renderOn(HtmlCanvas html) throws IOException;
}
