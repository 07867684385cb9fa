/*
 * One-element list of publish_actions, filled in its constructor and used as FacebookActivity's
 * permission request.
 */
package com.brinetec.key73345482.social.facebook;

import java.util.ArrayList;

@SuppressWarnings("serial")
final class PublishPermissionList extends ArrayList<String> {
	PublishPermissionList() {
		this.add("publish_actions");
	}
}
