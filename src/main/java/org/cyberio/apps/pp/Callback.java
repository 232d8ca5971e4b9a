/*
 * A single no-argument hook; CallbackTask calls invoke when it is run.
 */
package org.cyberio.apps.pp;

public interface Callback {
	public void invoke();
}
