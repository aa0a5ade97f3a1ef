/*
 * Holds a verification code with an access token and an expiry in minutes, read and written only
 * through plain getters and setters, with no logic of its own.
 */
package com.melrobex.domian;

public class VerifyCode {

	private String verifyCode;
	private String accessToken;
	private int expireMin;
	
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public int getExpireMin() {
		return expireMin;
	}
	public void setExpireMin(int expireMin) {
		this.expireMin = expireMin;
	}
	public String getVerifyCode() {
		return verifyCode;
	}
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	
	
}
