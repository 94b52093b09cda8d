package org.rendersnake;

import java.io.IOException;

/**
 * A Component interface part of the Composite pattern; apply this class every time you create a wrapper around another component.
 */
public abstract class RenderableWrapper implements Renderable {

	protected Renderable component;

	/**
	 * A null component is rejected here, so component is never null right after construction.
	 */
	public RenderableWrapper(Renderable componente) {
		if (componente == null)
			throw new IllegalArgumentException("Attempt to create a wrapper on a null component");
		this.component = componente;
	}

	/**
	 * Subclasses must render the wrapped component themselves.
	 */
	@Override
	public abstract void renderOn(HtmlCanvas html) throws IOException;

}
