/*
 * Mutable, all-string description of a game role that the game fills and passes to reportRoleSafe
 * and startPay. The tests show roleType deciding whether a report goes out: type "2" after login
 * is sent, while type "1" before login and type "3" after login send nothing and give an empty
 * string.
 */
package com.dralelin.sdk.base;

public class AimiRoleData {
	/**
	 * Sent as the form field type, so "2" goes out as type=2 in the report test.
	 */
	private String roleType;
	private String roleCreateTime;
	/**
	 * Sent as role_id, so "r1" goes out as role_id=r1.
	 */
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	private String level;
	private String zs;
	private String vip;
	private String power;
	private String job;
	private String sex;
	private String balance;
	private String partyName;

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getZs() {
		return zs;
	}

	public void setZs(String zs) {
		this.zs = zs;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
}
