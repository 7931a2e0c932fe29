/*
 * A base type that keeps the user id passed to setUserId in a protected field that subclasses can
 * read.
 */
package org.cocos2dx.javascript;

public class SDKBase {

	public void setUserId(String s) {
		_userId = s;
	}

	protected String _userId;
}
