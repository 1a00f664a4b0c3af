/*
 * Serializable holder of a role id, a joint flag and an int permissions value, with plain
 * accessors. The setter for isJoint is named setIsJoint.
 */
package com.ximalaya.ting.android.model.zone;

import java.io.Serializable;

public class RoleInfo implements Serializable {
	private static final long serialVersionUID = 9160475238515393351L;
	private long roleId;
	private boolean isJoint;
	private int permissions;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public boolean isJoint() {
		return isJoint;
	}

	public void setIsJoint(boolean isJoint) {
		this.isJoint = isJoint;
	}

	public int getPermissions() {
		return permissions;
	}

	public void setPermissions(int permissions) {
		this.permissions = permissions;
	}

}
