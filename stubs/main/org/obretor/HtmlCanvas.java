package org.obretor;

/**
 * Stand-in: the HTML output type of an outside rendering library, named only as the type that
 * Renderable writes on. It has no members because the app calls none.
 */
public class HtmlCanvas {
}
