// Stand-in for the share SDK's exception class: only what this app calls, written for this project.
package com.umeng.api.exp;

public class UMSNSException extends Exception {
	public UMSNSException(String message) {
		super(message);
	}
}
