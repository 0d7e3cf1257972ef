// Stand-in for ShareSDK's entry point: records the user's answer to the privacy policy.
package com.mob;

public class MobSDK {
	private static boolean policyGranted;

	public static void submitPolicyGrantResult(boolean granted, Object callback) {
		policyGranted = granted;
	}

	public static boolean isPolicyGranted() {
		return policyGranted;
	}
}
