/*
 * Single-method contract through which an implementer returns its layout identifier as an int.
 */
package com.fendario.android.vr.owner.ui.base;

public interface ActivityLayoutProvider {
	int getLayout();
}
